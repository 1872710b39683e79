// Stand-in for XPopup (com.lxj.xpopup), not served: called members only.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** The settings an XPopup.Builder hands to its popup. */
public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean hasStatusBarShadow = false;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean autoOpenSoftInput = false;
    public boolean autoFocusEditText = true;
    public boolean moveUpToKeyboard = true;
    public boolean enableDrag = true;
    public boolean isCenterHorizontal = false;
    public int offsetX;
    public int offsetY;
    public View atView;
    /** null: the popup type's own animation */
    public PopupAnimation popupAnimation;
    public XPopupCallback xPopupCallback;
}
