package com.pritelor.hexun.ui.keybordView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数字键盘：1-9、"."、0、退格（第12个），上方是收起键盘的按钮
 */
public class VirtualKeyboardView extends RelativeLayout {
    private final ArrayList<Map<String, String>> valueList = new ArrayList<>();
    private final GridView gridView;
    private final RelativeLayout layoutBack;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#F2F2F2"));

        layoutBack = new RelativeLayout(context);
        TextView backText = new TextView(context);
        backText.setText("收起");
        backText.setGravity(Gravity.CENTER);
        layoutBack.addView(backText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * density)));
        content.addView(layoutBack, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i = 1; i <= 12; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", ".");
            } else if (i == 11) {
                map.put("name", "0");
            } else {
                map.put("name", "删除");
            }
            valueList.add(map);
        }
        gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setAdapter(new SimpleAdapter(context, valueList, android.R.layout.simple_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1}));
        content.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public GridView getGridView() {
        return gridView;
    }

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }

    /** 1: a whole-number pad (the "." key stays blank) */
    public void setIsNumSoft(int isNumSoft) {
        valueList.get(9).put("name", isNumSoft == 1 ? "" : ".");
        ((SimpleAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }
}
