/*
 * A dialog fragment that shows an inflated layout inside a VivoNativeAdContainer.
 * CustomDialogBuilder collects the layout and close ids, and build() goes through newInstance,
 * which adds them to the base builder's argument bundle. setView inflates the layout, sizes it
 * from the arguments, makes the dialog non-cancelable, and hands the container to the bound data
 * callback. The bind-data and dismiss callbacks are held as SoftReferences, so they may be cleared
 * under memory pressure and are then skipped.
 */
package com.pribefen.ads.chanel.vivo.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.pribefen.android.custom.view.BaseDialogFragment;
import com.pribefen.android.custom.view.CustomDialog;

import java.lang.ref.SoftReference;

public class ViVoCustomDialog extends CustomDialog {

    protected SoftReference<ViVoDialogBindData> mDialogBindData;
    protected SoftReference<DialogDismiss> mDialogDismiss;

    public static final String LAYOUT_ID = "layoutId";
    public static final String CLOSE_ID = "closeId";
    /**
     * The builder's ids go into the fragment arguments, so setView reads them from the arguments
     * rather than from the builder.
     */
    private static ViVoCustomDialog newInstance(final CustomDialogBuilder builder) {
        ViVoCustomDialog customDialog = new ViVoCustomDialog();
        Bundle argumentBundle = BaseDialogFragment.getArgumentBundle(builder);
        argumentBundle.putInt(LAYOUT_ID, builder.layoutId);
        argumentBundle.putInt(CLOSE_ID, builder.closeId);
        customDialog.setArguments(argumentBundle);
        return customDialog;
    }

    @Override
    public View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            // The container uses the application context, while the layout is inflated with the
            // activity's inflater.
            VivoNativeAdContainer vivoNativeAdContainer = new VivoNativeAdContainer(getActivity().getApplicationContext());
            Bundle argumentsBundle = getArguments();
            View view = LayoutInflater.from(getActivity()).inflate(argumentsBundle.getInt(LAYOUT_ID), container, false);
            // Size keys missing from the arguments read as 0 through Bundle.getInt.
            int mWidth = argumentsBundle.getInt("mWidth");
            int mHeight = argumentsBundle.getInt("mHeight");
            view.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));
            // Back presses and outside touches do not close the dialog.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            vivoNativeAdContainer.addView(view);
            // Binding runs after the layout is added, so the callback sees the full view tree
            // inside the container.
            if (mDialogBindData != null && mDialogBindData.get() != null) {
                mDialogBindData.get().bindNViewData(vivoNativeAdContainer);
            }
            return vivoNativeAdContainer;
        }
        // With no attached activity, no view is built and null is returned.
        return null;
    }

    @Override
    public CustomDialog bindData(DialogBindData dialogBindData) {
        // Only a ViVoDialogBindData is stored; any other kind is ignored, and this dialog is
        // returned either way.
        if (dialogBindData instanceof ViVoDialogBindData){
            ViVoDialogBindData dialogBindData1 = (ViVoDialogBindData) dialogBindData;
            mDialogBindData = new SoftReference<>(dialogBindData1);
        }

        return this;
    }

    public ViVoCustomDialog setDismiss(DialogDismiss dismiss) {
        mDialogDismiss = new SoftReference<>(dismiss);
        return this;
    }

    public interface ViVoDialogBindData extends CustomDialog.DialogBindData{
        void bindNViewData(VivoNativeAdContainer vivoNativeAdContainer);
    }

    public interface DialogDismiss {
        void onDismiss();
    }


    public static class CustomDialogBuilder extends BaseDialogFragment.Builder<CustomDialogBuilder, CustomDialog> {

        public int layoutId, closeId;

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
            return ViVoCustomDialog.newInstance(this);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismiss callback runs after the base dismissal, and only if its reference has not
        // been cleared.
        if (mDialogDismiss != null && mDialogDismiss.get() != null) {
            mDialogDismiss.get().onDismiss();
        }
    }

}
