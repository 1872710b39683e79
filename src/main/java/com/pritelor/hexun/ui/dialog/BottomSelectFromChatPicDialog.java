/*
 * Bottom popup for a chat picture that lists caller-supplied options under an optional title and
 * reports the tapped option's index together with a QR code string through SelectCallBack.
 * onCreate builds the list rows, which report an empty string, and stores the inflater and
 * container. showQrCodeScan and showScanQrcode then append a QR code row that reports index 2 with
 * the string passed in. Both append methods depend on onCreate having run, and showScanQrcode
 * checks this through the inflater.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.utils.MyLog;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.kproduce.roundcorners.RoundRelativeLayout;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 底部选择弹出层
 */
public class BottomSelectFromChatPicDialog extends BottomPopupView {

    private Activity mActivity;
    private List<String> selectLis = new ArrayList<>();
    private String title = "";
    private LayoutInflater inflater;
    private SelectCallBack selectCallBack;
    /**
     * Filled in onCreate; both append methods add their rows here.
     */
    private RoundLinearLayout bottomselect_item;

    public interface SelectCallBack {
        void select(int index,String qrcode);
    }

    public BottomSelectFromChatPicDialog(Activity context, List<String> selectLis, String title, SelectCallBack selectCallBack) {
        super(context);
        mActivity = context;
        this.selectLis = selectLis;
        this.title = title;
        this.selectCallBack = selectCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_bottomselect;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tv_title = (TextView) findViewById(R.id.bottomselect_title);
        // An empty title hides the header row.
        if (!title.equals("")) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }


        bottomselect_item = (RoundLinearLayout) findViewById(R.id.bottomselect_item);

        inflater = mActivity.getLayoutInflater();
        for (int i = 0; i < selectLis.size(); i++) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_bottomselect, bottomselect_item, false);
            TextView tv_item = view.findViewById(R.id.tv_bottomseltit);
            tv_item.setText(selectLis.get(i));
            // The loop variable i cannot be captured by the listener, so the index is stored as
            // text and parsed back in onClick; the first option reports 0.
            tv_item.setContentDescription(i + "");
            tv_item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    if (selectCallBack != null) {
                        // List rows have no QR code to pass, so they report an empty string.
                        selectCallBack.select(Integer.parseInt(v.getContentDescription().toString()),"");
                    }
                }
            });

            View bottomsel_divider = view.findViewById(R.id.bottomsel_divider);
            // Only the last list row hides its divider; rows appended later set their own
            // dividers.
            if (i == selectLis.size() - 1) {
                bottomsel_divider.setVisibility(View.GONE);
            }
            bottomselect_item.addView(view);
        }

        RoundRelativeLayout btn_canle = (RoundRelativeLayout) findViewById(R.id.bottomselect_cancel);
        btn_canle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void showQrCodeScan(String qrcode) {
        try {

            // The row is added on the main thread; when called from it, runOnUiThread runs the
            // action at once, so the catch also covers failures inside run, otherwise only the
            // posting.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_bottomselect, bottomselect_item, false);
                    TextView tv_item = view.findViewById(R.id.tv_bottomseltit);
                    tv_item.setText("识别二维码");
                    tv_item.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismiss();
                            if (selectCallBack != null) {
                                // qrcode is captured from the method parameter and passed along
                                // with the fixed index 2.
                                selectCallBack.select(2,qrcode);
                            }
                        }
                    });

                    View bottomsel_divider = view.findViewById(R.id.bottomsel_divider);
                    bottomsel_divider.setVisibility(View.GONE);

                    bottomselect_item.addView(view);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.print("BottomSelect addView Exception:" + e.toString());
        }
    }

    public void showScanQrcode(String qrcode) {
        // The inflater is set only in onCreate, so a call before that returns without adding the
        // row.
        if(inflater == null){
            return;
        }
        // Unlike showQrCodeScan, this inflates and adds on the calling thread, so it must be
        // called from the main thread.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_bottomselect, bottomselect_item, false);
        TextView tv_item = view.findViewById(R.id.tv_bottomseltit);
        tv_item.setText("识别二维码");
        // The content description "2" is parsed back in onClick, giving the same index 2 that
        // showQrCodeScan passes directly.
        tv_item.setContentDescription("2");
        tv_item.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (selectCallBack != null) {
                    selectCallBack.select(Integer.parseInt(v.getContentDescription().toString()),qrcode);
                }
            }
        });

        View bottomsel_divider = view.findViewById(R.id.bottomsel_divider);
        bottomsel_divider.setVisibility(View.GONE);
        // This row hides its bottom divider and shows its top one, separating it from the list
        // rows above.
        View bottomsel_divider_top = view.findViewById(R.id.bottomsel_divider_top);
        bottomsel_divider_top.setVisibility(View.VISIBLE);

        bottomselect_item.addView(view);
    }

}
