/*
 * Shows a bottom sheet with a seek bar that previews a text size as the thumb moves. When the
 * thumb is released, it saves the matching font scale to AppContext, recreates the Activity and
 * shows a toast.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.xw.repo.BubbleSeekBar;

public class EditFontScaleDialog extends BottomPopupView {

    private Activity mActivity;
    private static final int FONTSCALE_MULTIPER_BASE = 5;
    private static final int FONTSCALE_MAX = 50;
    private static final int FONTSCALE_MIN = 15;

    public EditFontScaleDialog(Activity context) {
        super(context);
        this.mActivity = context;
    }

    /**
     * Starts at 1 and keeps the last accepted value, so releasing on a step outside 3 to 6 saves
     * the previous scale, or 1 if no step was accepted.
     */
    private float mCustomFontScale = 1;

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_editfontscale;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        final TextView tv_show = findViewById(R.id.tv_show);
        BubbleSeekBar bubbleSeekBar = findViewById(R.id.seekbar_text_size);
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                // Only progress 3 to 6 is used. The text size is i × 5 sp (15 to 30), and the
                // scale is that size divided by 15. For example, 4 gives 20 sp and about 1.33, and
                // 6 gives 30 sp and 2.0.
                if (i > 2 && i < 7) {
                    tv_show.setTextSize(i * FONTSCALE_MULTIPER_BASE);
                    mCustomFontScale = i * FONTSCALE_MULTIPER_BASE / (float) FONTSCALE_MIN;
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
                //保存fontscale
                AppContext.getInstance().setFontScale(mCustomFontScale);
                mActivity.recreate();
                ToastUtil.toastShortMessage("设置成功");
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }
        });
    }

}
