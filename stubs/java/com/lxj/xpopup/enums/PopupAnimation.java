// Stand-in for XPopup (com.lxj.xpopup), not served: called members only.
package com.lxj.xpopup.enums;

/** How a popup comes in and goes out (index 2 is the scale-from-right-top used for menus). */
public enum PopupAnimation {
    ScaleAlphaFromCenter,
    ScaleAlphaFromLeftTop,
    ScaleAlphaFromRightTop,
    TranslateFromBottom,
    NoAnimation
}
