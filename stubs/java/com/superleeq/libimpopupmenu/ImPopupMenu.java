// Stand-in for ImPopupMenu (com.superleeq.libimpopupmenu), not served: called members only.
package com.superleeq.libimpopupmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/** An IM-style dark menu bar shown above a view; a tap on an entry closes it and reports the entry. */
public class ImPopupMenu {
    private final Context context;
    private PopupWindow popupWindow;

    public ImPopupMenu(Context context) {
        this.context = context;
    }

    public void showWithSimpleStyle(View anchor, List<String> items, OnMenuItemClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6333333);
        bg.setCornerRadius(6 * density);
        bar.setBackground(bg);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView entry = new TextView(context);
            entry.setText(items.get(i));
            entry.setTextColor(Color.WHITE);
            entry.setTextSize(14);
            entry.setPadding((int) (14 * density), (int) (8 * density), (int) (14 * density), (int) (8 * density));
            entry.setOnClickListener(v -> {
                popupWindow.dismiss();
                if (listener != null) listener.onMenuItemClick(position, items.get(position));
            });
            bar.addView(entry);
        }
        popupWindow = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (anchor.getWidth() - bar.getMeasuredWidth()) / 2;
        int y = -anchor.getHeight() - bar.getMeasuredHeight();
        popupWindow.showAsDropDown(anchor, x, y);
    }


    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, String item);
    }
}
