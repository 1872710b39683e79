// Stand-in for XPopup (com.lxj.xpopup), not served: called members only.
package com.lxj.xpopup.core;

import android.content.Context;

/** A popup whose layout sits in the middle of the window. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
