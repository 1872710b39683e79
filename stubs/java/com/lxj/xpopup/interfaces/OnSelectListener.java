// Stand-in for XPopup (com.lxj.xpopup), not served: called members only.
package com.lxj.xpopup.interfaces;

/** A row of a list popup (asAttachList) was picked. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
