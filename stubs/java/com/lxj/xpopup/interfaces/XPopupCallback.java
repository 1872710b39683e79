// Stand-in for XPopup (com.lxj.xpopup), not served: called members only.
package com.lxj.xpopup.interfaces;

/** Life-cycle callback of a popup, set with XPopup.Builder.setPopupCallback. */
public interface XPopupCallback {
    void onCreated();

    void beforeShow();

    void onShow();

    void onDismiss();

    /** @return true when the callback handled the back key itself (the popup then stays) */
    boolean onBackPressed();

    default void beforeDismiss() {
    }

    default void onShowing() {
    }

    /** A bottom popup is being dragged: value = offset in px, percent = offset / height. */
    default void onDrag(int value, float percent, boolean upOrLeft) {
    }
}
