// Stand-in for PinnedSectionItemDecoration (com.oushangfeng.pinnedsectionitemdecoration), not served: called members only.
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

/** OnHeaderClickListener that ignores both events; subclasses override what they need. */
public abstract class OnHeaderClickAdapter implements OnHeaderClickListener {
    @Override
    public void onHeaderClick(View view, int id, int position) {
    }

    @Override
    public void onHeaderLongClick(View view, int id, int position) {
    }
}
