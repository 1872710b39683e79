/*
 * Shows a bottom sheet that lists the given strings as tappable rows, with an optional title and a
 * cancel row. onCreate inflates one row per entry into the item container. Each row keeps its own
 * index in its content description, and a tap dismisses the sheet before passing that index to the
 * callback. The cancel row only dismisses, so the callback is not called then.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.kproduce.roundcorners.RoundRelativeLayout;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectWithHighDialog extends BottomPopupView {

    private Activity mActivity;
    //可选的条目
    private List<String> selectLis = new ArrayList<>();
    private String title = "";
    private LayoutInflater inflater;
    private BottomSelectDialog.SelectCallBack selectCallBack;

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_bottomselect;
    }

    public interface SelectCallBack {
        public void select(int index);
    }

    public BottomSelectWithHighDialog(Activity context, List<String> selectLis, String title, BottomSelectDialog.SelectCallBack selectCallBack) {
        super(context);
        this.mActivity = context;
        this.selectLis = selectLis;
        this.title = title;
        this.selectCallBack = selectCallBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView bottomselect_title = findViewById(R.id.bottomselect_title);
        // An empty title hides the title view with GONE, so it takes no space; any other text is
        // shown.
        if (!title.equals("")) {
            bottomselect_title.setText(title);
            bottomselect_title.setVisibility(View.VISIBLE);
        } else {
            bottomselect_title.setVisibility(View.GONE);
        }
        RoundLinearLayout bottomselect_item = findViewById(R.id.bottomselect_item);
        //渲染数据
        inflater = mActivity.getLayoutInflater();
        for (int i = 0; i < selectLis.size(); i++) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_bottomselect, bottomselect_item, false);
            TextView tv_bottomseltit = view.findViewById(R.id.tv_bottomseltit);
            // Only the first row gets the highlight colour; with three entries, row 0 is red and
            // rows 1 and 2 keep the layout's text colour.
            if (i == 0) {
                tv_bottomseltit.setTextColor(Color.parseColor("#FE474C"));
            }
            tv_bottomseltit.setText(selectLis.get(i));
            // The loop index is stored as text on the row so the click handler can tell which row
            // was tapped; index 2 is stored as "2" and read back with Integer.parseInt.
            tv_bottomseltit.setContentDescription("" + i);
            tv_bottomseltit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the callback runs, so the callback sees the
                    // sheet already closing.
                    dismiss();
                    if (selectCallBack != null)
                        selectCallBack.select(Integer.parseInt(v.getContentDescription().toString()));
                }
            });
            View bottomsel_divider = view.findViewById(R.id.bottomsel_divider);
            // The divider under the last row is hidden; with a single entry, row 0 is both first
            // and last, so it is red and has no divider.
            if (i == selectLis.size() - 1) {
                bottomsel_divider.setVisibility(View.GONE);
            }
            bottomselect_item.addView(view);
        }
        //点击取消
        RoundRelativeLayout bottomselect_cancel = findViewById(R.id.bottomselect_cancel);
        bottomselect_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
