// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: called members only.
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * RecyclerView.OnItemTouchListener (addOnItemTouchListener) that turns taps and long presses on the
 * rows of a BaseQuickAdapter into onSimpleItemClick / onItemLongClick with the data position.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    return dispatch(ev, false);
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    dispatch(ev, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    private boolean dispatch(MotionEvent ev, boolean longPress) {
        View child = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) return false;
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        int position = recyclerView.getChildAdapterPosition(child) - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) return false;
        if (longPress) {
            onItemLongClick(adapter, child, position);
        } else {
            onSimpleItemClick(adapter, child, position);
        }
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
