// Stand-in for PinnedSectionItemDecoration (com.oushangfeng.pinnedsectionitemdecoration), not served: called members only.
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

/** Taps on the pinned header: view = the header view, id = its id, position = its adapter position. */
public interface OnHeaderClickListener {
    void onHeaderClick(View view, int id, int position);

    void onHeaderLongClick(View view, int id, int position);
}
