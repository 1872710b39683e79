/*
 * Shows a centered slider-puzzle captcha over a fixed image and forwards its results to the
 * callback. On success it waits one second so the success text stays visible, then reports and
 * closes. An ordinary failure reports the count and resets the piece. Reaching the failure limit
 * reports and closes at once.
 */
package com.pritelor.hexun.ui.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.pritelor.hexun.R;
import com.luozm.captcha.Captcha;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

import java.text.DecimalFormat;

public class VertifySeeBarPopup extends CenterPopupView {

    private final VertifyCallBack vertifyCallBack;
    private final Context mContext;

    public VertifySeeBarPopup(Context context, VertifyCallBack callBack) {
        super(context);
        mContext = context;
        vertifyCallBack = callBack;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Captcha captCha = findViewById(R.id.captCha);

        int bitmapsId = R.mipmap.vertify_logo;
        // The one-element array means index 0 always selects vertify_logo.
        int[] bitmapsIds = new int[]{bitmapsId};
        int bitmapId = bitmapsIds[0];
        captCha.setBitmap(bitmapId);

        // Cancel is wired only if the captcha view exposes a cancel view.
        if (captCha.getCancelView() != null) {
            captCha.getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }



        captCha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {

                // The delay is posted on the captcha view, so success and dismiss run 1000 ms
                // after onAccess returns its message.
                captCha.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (vertifyCallBack!=null) {
                            vertifyCallBack.success();
                        }
                        dismiss();
                    }
                },1000);
                // time is divided by 1000 to one decimal, so 2345 gives "2.3" and 12600 gives
                // "12.6".
                return division(time, 1000) + "s完成拼合,通过验证!";
            }

            @Override
            public String onFailed(int failCount) {
                if (vertifyCallBack!=null) {
                    vertifyCallBack.fail(failCount);
                }
                // Moves the piece back to its start so the user can try again.
                captCha.movePictureStart();
                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                if (vertifyCallBack!=null) {
                    vertifyCallBack.limit();
                }
                dismiss();
                return "验证超过次数";
            }


        });
    }



    /**
     *
     * @param a 被除数
     * @param b 除数
     */
    public String division(long a,long b){
        // Divides as float and formats with one decimal place, e.g. a=12600, b=1000 gives "12.6".
        String result;
        DecimalFormat df = new DecimalFormat("0.0");
        result = df.format((float)a/b);
        return result;
    }



    //滑动验证码回调
    public interface VertifyCallBack {
        void success();

        void fail(int failCount);

        void limit();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_vertifyseebar;
    }

    /**
     * Returning false means this popup view never consumes touch events itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
