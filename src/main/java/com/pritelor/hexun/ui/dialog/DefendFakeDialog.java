/*
 * Shows a full-screen poster over a transparent background, with a button that stays locked until
 * a countdown of viewTimes seconds ends. The CountDownTimer's onTick shows the remaining seconds
 * on the button, and onFinish unlocks it by setting isCanDissmiss. When viewTimes is zero or less,
 * the button is unlocked at once. Pressing the unlocked button stores faketip_view = 1 in the
 * default MMKV store and dismisses, and dismiss also cancels any running timer.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pritelor.hexun.R;
import com.kproduce.roundcorners.RoundTextView;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.tencent.mmkv.MMKV;

public class DefendFakeDialog extends FullScreenPopupView {

    private Activity mContext;
    private String imageUrl = "";
    //停留时间
    private int viewTimes = 10;

    private CountDownTimer countDownTimer;

    //是否可以点击消失
    private int isCanDissmiss = 0;

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_defendfake;
    }

    public DefendFakeDialog(Activity context, String imageUrl, int viewTimes) {
        super(context);
        this.mContext = context;
        this.imageUrl = imageUrl;
        this.viewTimes = viewTimes;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        setBackgroundColor(getResources().getColor(android.R.color.transparent));

        ImageView main_poster = findViewById(R.id.main_poster);

        // With an empty URL no image is loaded, and the poster view keeps whatever the layout
        // gives it.
        if (!imageUrl.equals("")) {
            Glide.with(mContext).load(imageUrl).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(main_poster);
        }

        final RoundTextView ok_btn = findViewById(R.id.ok_btn);

        ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanDissmiss == 1) {
                    MMKV.defaultMMKV().encode("faketip_view", 1);
                    dismiss();
                }
            }
        });

        if (viewTimes > 0) {
            //开启倒计时
            countDownTimer = new CountDownTimer(1000L + viewTimes * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int fold = (int) (millisUntilFinished / 1000);
                    // With under one second left, fold is 0, so the label stays as it is until
                    // onFinish replaces it.
                    if (fold > 0) {
                        ok_btn.setText("已了解（" + fold + "s）");
                    }
                }

                @Override
                public void onFinish() {
                    isCanDissmiss = 1;
                    ok_btn.setBackgroundColor(Color.parseColor("#4A51F0"));
                    ok_btn.setText("已了解");
                }
            }.start();
        } else {
            isCanDissmiss = 1;
            ok_btn.setBackgroundColor(Color.parseColor("#4A51F0"));
            ok_btn.setText("已了解");
        }

    }

    @Override
    public void dismiss() {
        // Cancelling the timer here stops onTick and onFinish from changing the button after the
        // popup is gone. Setting the field to null makes a second dismiss skip this step.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.dismiss();
    }
}
