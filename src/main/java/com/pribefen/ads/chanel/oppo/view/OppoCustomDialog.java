/*
 * Dialog fragment that shows a layout, inflated from a builder-supplied resource, inside an SDK
 * NativeAdvanceContainer. CustomDialogBuilder collects the layout and close ids, and build()
 * stores them with the base builder's arguments in the fragment's Bundle. When the view is
 * created, setView reads those arguments back, sizes the inflated view, wraps it in the container
 * and lets an OppoDialogBindData callback bind ad data to it. bindData must run before the view is
 * created for that binding to happen, and both callbacks are held softly, so they are skipped if
 * already cleared.
 */
package com.pribefen.ads.chanel.oppo.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.pribefen.android.custom.view.BaseDialogFragment;
import com.pribefen.android.custom.view.CustomDialog;

import java.lang.ref.SoftReference;

/**
 * <p>Title: OppoCustomDialog </p>
 **/
public class OppoCustomDialog extends CustomDialog {

    /**
     * Bundle keys under which newInstance stores the builder's layout resource and close id.
     */
    public final static String LAYOUT_ID = "layoutId";
    public final static String CLOSE_ID = "closeId";

    /**
     * Read through get() with a null check each time, so a cleared reference skips the callback.
     */
    protected SoftReference<OppoDialogBindData> mDialogBindData;
    protected SoftReference<DialogDismiss> mDialogDismiss;

    private static OppoCustomDialog newInstance(CustomDialogBuilder builder) {
        OppoCustomDialog dialog = new OppoCustomDialog();
        // Starts from the base builder's arguments, then adds this builder's two ids on top.
        Bundle bundle = getArgumentBundle(builder);
        bundle.putInt(LAYOUT_ID, builder.layoutId);
        bundle.putInt(CLOSE_ID, builder.closeId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            NativeAdvanceContainer nativeAdContainer = new NativeAdvanceContainer(getActivity().getApplicationContext());
            Bundle arguments = getArguments();
            View adView = LayoutInflater.from(getActivity()).inflate(arguments.getInt(LAYOUT_ID),
                    container, false);
            // These keys are not written in this class; Bundle.getInt returns 0 for a missing key.
            int width = arguments.getInt("mWidth");
            int height = arguments.getInt("mHeight");
            adView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            // The dialog cannot be closed by back press or an outside touch, only by an explicit
            // dismiss.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            nativeAdContainer.addView(adView);
            // Native打底的话内部添加SDK的AdvanceContainer
            if (mDialogBindData != null && mDialogBindData.get() != null) {
                // The container already holds the inflated layout here, so the callback can bind
                // ad data to the full view.
                mDialogBindData.get().bindNViewData(nativeAdContainer);
            }
            return nativeAdContainer;
        }
        // With no attached activity, no view is created for the dialog.
        return null;
    }

    @Override
    public CustomDialog bindData(DialogBindData dialogBindData) {
        // Any other DialogBindData type is ignored and leaves an earlier binding in place.
        if (dialogBindData instanceof OppoDialogBindData) {
            OppoDialogBindData bindData = (OppoDialogBindData) dialogBindData;
            this.mDialogBindData = new SoftReference<>(bindData);
        }
        return this;
    }

    public OppoCustomDialog setDismiss(DialogDismiss dialogDismiss) {
        this.mDialogDismiss = new SoftReference<>(dialogDismiss);
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, then the optional callback.
        super.onDismiss(dialog);
        if (mDialogDismiss != null && mDialogDismiss.get() != null) {
            mDialogDismiss.get().onDismiss();
        }
    }

    /**
     * <p>Title: CustomDialogBuilder </p>
     **/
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
            // Unset layoutId or closeId reach the arguments as 0.
            return OppoCustomDialog.newInstance(this);
        }

    }

    /**
     * <p>Title: OppoDialogBindData </p>
     **/
    public interface OppoDialogBindData extends DialogBindData {
        /**
         * Called from setView with the container that becomes the dialog's root view.
         */
        void bindNViewData(NativeAdvanceContainer container);
    }

    /**
     * <p>Title: DialogDismiss </p>
     **/
    public interface DialogDismiss {
        void onDismiss();
    }

}
