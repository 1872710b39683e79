package com.pritelor.hexun.utils.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的横竖间隔线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHorSize;
    private final int mVerSize;
    private final boolean mShowLastDivider;

    private GridItemDecoration(Builder builder) {
        mPaint.setColor(ContextCompat.getColor(builder.context, builder.colorRes));
        mHorSize = builder.horSize;
        mVerSize = builder.verSize;
        mShowLastDivider = builder.showLastDivider;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int spanCount = spanCount(parent);
        int column = position % spanCount;
        boolean lastRow = position >= count - (count % spanCount == 0 ? spanCount : count % spanCount);
        outRect.left = column * mHorSize / spanCount;
        outRect.right = mHorSize - (column + 1) * mHorSize / spanCount;
        outRect.bottom = (lastRow && !mShowLastDivider) ? 0 : mVerSize;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect r = new Rect();
            getItemOffsets(r, child, parent, state);
            c.drawRect(child.getLeft() - r.left, child.getBottom(), child.getRight() + r.right, child.getBottom() + r.bottom, mPaint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + r.right, child.getBottom(), mPaint);
            c.drawRect(child.getLeft() - r.left, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
        }
    }

    public static class Builder {
        private final Context context;
        private int colorRes = android.R.color.transparent;
        private int horSize;
        private int verSize;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public Builder horSize(int horSize) {
            this.horSize = horSize;
            return this;
        }

        public Builder verSize(int verSize) {
            this.verSize = verSize;
            return this;
        }

        public Builder showLastDivider(boolean showLastDivider) {
            this.showLastDivider = showLastDivider;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
