/*
 * Shows an ad layout inside a non-cancelable dialog fragment, wrapped in a NativeAdContainer. The
 * builder records layout and close ids, build() stores them as fragment arguments, and setView
 * later inflates the layout at the stored width and height. A YlhDialogBindData given to bindData
 * fills the container as the view is created, and a DialogDismiss callback, if registered, fires
 * after dismissal.
 */
package com.pribefen.ads.chanel.ylh.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.pribefen.android.custom.view.BaseDialogFragment;
import com.pribefen.android.custom.view.CustomDialog;

import java.lang.ref.SoftReference;

public class YlhCustomDialog extends CustomDialog {

    public static final String LAYOUT_ID = "layoutId";
    public static final String CLOSE_ID = "closeId";
    /**
     * Soft references let the collector clear a listener that nothing else holds; the binding or
     * dismiss step is then silently skipped unless the caller keeps its own reference.
     */
    protected SoftReference<YlhDialogBindData> mDialogBindData;
    protected SoftReference<DialogDismiss> mDialogDismiss;

    private static YlhCustomDialog newInstance(CustomDialogBuilder builder) {
        YlhCustomDialog dialog = new YlhCustomDialog();
        // Starts from the base builder's argument bundle and adds the two ids, so they survive
        // fragment recreation through setArguments.
        Bundle args = getArgumentBundle(builder);
        args.putInt(LAYOUT_ID, builder.layoutId);
        args.putInt(CLOSE_ID, builder.closeId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        // When the fragment is detached from an activity, no view is built and null is returned.
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            NativeAdContainer dialogAdView = new NativeAdContainer(applicationContext);
            Bundle args = getArguments();
            View view = LayoutInflater.from(getActivity())
                    .inflate(args.getInt(LAYOUT_ID), container, false);
            // A missing width or height key reads as 0 here.
            int mWidth = args.getInt("mWidth");
            int mHeight = args.getInt("mHeight");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
            view.setLayoutParams(layoutParams);
            // Neither outside touches nor the back key can dismiss it; only code that closes the
            // dialog ends it.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            
            dialogAdView.addView(view);
     
            // Binding runs only if bindData was called before the view was created and the
            // reference is still live.
            if(mDialogBindData!=null&&mDialogBindData.get()!=null){
                mDialogBindData.get().bindNViewData(dialogAdView);
            }
            
            return dialogAdView;
        }
        return null;
    }

    @Override
    public CustomDialog bindData(DialogBindData dialogBindData) {
        // Other DialogBindData types are ignored, leaving any earlier binding in place.
        if(dialogBindData instanceof YlhDialogBindData){
            mDialogBindData = new SoftReference<>((YlhDialogBindData)dialogBindData);
        }
        return this;
    }

    public YlhCustomDialog setDismiss(DialogDismiss dialogDismiss){
        mDialogDismiss = new SoftReference<>(dialogDismiss);
        return this;
    }

    public static class CustomDialogBuilder extends BaseDialogFragment.Builder<CustomDialogBuilder, CustomDialog> {

        public int layoutId;
        public int closeId;

        public CustomDialogBuilder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public CustomDialogBuilder setCloseId(int closeId) {
            this.closeId = closeId;
            return this;
        }

        @Override
        public CustomDialog build() {
            return YlhCustomDialog.newInstance(this);
        }

    }
    
    public interface YlhDialogBindData extends DialogBindData{
        void bindNViewData(NativeAdContainer adContainer);
    }

    public interface DialogDismiss{
        void onDismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs before the caller's callback.
        super.onDismiss(dialog);
        if (mDialogDismiss != null && mDialogDismiss.get() != null) {
            mDialogDismiss.get().onDismiss();
        }
    }

}
