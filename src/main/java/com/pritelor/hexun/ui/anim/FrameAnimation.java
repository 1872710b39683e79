package com.pritelor.hexun.ui.anim;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 逐帧动画：按间隔依次把图片设为背景，可循环
 */
public class FrameAnimation {
    private final ImageView mImageView;
    private final int[] mFrameRess;
    private final int mDuration;
    private final boolean mIsRepeat;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AnimationListener mAnimationListener;
    private int mCurrentFrame;
    private boolean mReleased;

    public FrameAnimation(ImageView iv, int[] frameRes, int duration, boolean isRepeat) {
        this.mImageView = iv;
        this.mFrameRess = frameRes;
        this.mDuration = duration;
        this.mIsRepeat = isRepeat;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationStart();
                }
                play();
            }
        });
    }

    private void play() {
        if (mReleased) {
            return;
        }
        if (mCurrentFrame == mFrameRess.length) {
            if (mIsRepeat) {
                mCurrentFrame = 0;
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationRepeat();
                }
            } else {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationEnd();
                }
                return;
            }
        }
        mImageView.setBackgroundResource(mFrameRess[mCurrentFrame]);
        mCurrentFrame++;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, mDuration);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.mAnimationListener = listener;
    }

    /**
     * 停止动画并释放
     */
    public void release() {
        mReleased = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();

        void onAnimationPause();
    }
}
