// Stand-in for XPopup (com.lxj.xpopup), not served: called members only.
package com.lxj.xpopup.interfaces;

/** XPopupCallback that ignores every event; subclasses override what they need. */
public class SimpleCallback implements XPopupCallback {
    @Override
    public void onCreated() {
    }

    @Override
    public void beforeShow() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
