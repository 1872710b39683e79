// Stand-in for PinnedSectionItemDecoration (com.oushangfeng.pinnedsectionitemdecoration), not served: called members only.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;

/**
 * Keeps the header row (the rows of the given view type) of the section at the top of the list drawn
 * pinned over the list; the next header pushes it up. Taps on the pinned header go to the listener.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int headerType;
    private final OnHeaderClickListener clickListener;
    private RecyclerView.ViewHolder headerHolder;
    private int headerPosition = -1;
    private int headerTop;
    private RecyclerView attached;

    private PinnedHeaderItemDecoration(Builder builder) {
        headerType = builder.headerType;
        clickListener = builder.clickListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        attachTouch(parent);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) return;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int position = first;
        while (position >= 0 && (position >= adapter.getItemCount() || adapter.getItemViewType(position) != headerType)) position--;
        if (position < 0) {
            headerPosition = -1;
            return;
        }
        if (headerHolder == null || headerHolder.getItemViewType() != headerType) {
            headerHolder = adapter.createViewHolder(parent, headerType);
        }
        if (position != headerPosition) {
            adapter.bindViewHolder(headerHolder, position);
            headerPosition = position;
        }
        View header = headerHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        headerTop = parent.getPaddingTop();
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition > position && childPosition < adapter.getItemCount()
                    && adapter.getItemViewType(childPosition) == headerType) {
                headerTop = Math.min(headerTop, child.getTop() - header.getMeasuredHeight());
                break;
            }
        }
        int save = c.save();
        c.translate(parent.getPaddingLeft(), headerTop);
        header.draw(c);
        c.restoreToCount(save);
    }

    private void attachTouch(RecyclerView parent) {
        if (attached == parent || clickListener == null) return;
        attached = parent;
        GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (!onHeader(e)) return false;
                View header = headerHolder.itemView;
                clickListener.onHeaderClick(header, header.getId(), headerPosition);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (!onHeader(e)) return;
                View header = headerHolder.itemView;
                clickListener.onHeaderLongClick(header, header.getId(), headerPosition);
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return detector.onTouchEvent(e) && onHeader(e);
            }
        });
    }

    private boolean onHeader(MotionEvent e) {
        if (headerHolder == null || headerPosition < 0) return false;
        View header = headerHolder.itemView;
        return e.getY() >= headerTop && e.getY() < headerTop + header.getHeight() && e.getX() < header.getWidth() + attached.getPaddingLeft();
    }

    public static class Builder {
        private final int headerType;
        private OnHeaderClickListener clickListener;

        public Builder(int headerType) {
            this.headerType = headerType;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener listener) {
            clickListener = listener;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
