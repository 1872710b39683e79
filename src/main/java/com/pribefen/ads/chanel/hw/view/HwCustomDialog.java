/*
 * Dialog fragment that shows a caller-supplied layout wrapped in a NativeView. The builder gathers
 * the layout and close ids, and newInstance stores them in the fragment arguments. setView later
 * inflates the layout, sizes it, and passes the wrapper to the bind callback. Callbacks are held
 * through SoftReferences, so bindData must be called before the view is created for binding to
 * happen.
 */
package com.pribefen.ads.chanel.hw.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.nativead.NativeView;
import com.pribefen.android.custom.view.BaseDialogFragment;
import com.pribefen.android.custom.view.CustomDialog;

import java.lang.ref.SoftReference;

public class HwCustomDialog extends CustomDialog {

    /**
     * Argument-bundle keys: newInstance writes both, and setView reads LAYOUT_ID to choose the
     * layout to inflate.
     */
    public static final String LAYOUT_ID = "layoutId";
    public static final String CLOSE_ID = "closeId";

    /**
     * setView calls bindNViewData with the NativeView that wraps the inflated content.
     */
    public interface HwDialogBindData extends DialogBindData {
        void bindNViewData(NativeView adView);
    }

    public interface DialogDismiss {
        void onDismiss();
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
            // Routing build through newInstance places the ids in the fragment arguments, which
            // Android restores when it re-creates the fragment.
            return newInstance(this);
        }
    }

    private static HwCustomDialog newInstance(CustomDialogBuilder builder) {
        HwCustomDialog dialog = new HwCustomDialog();
        // The base bundle built from the builder is extended with the two ids.
        Bundle mArgument = getArgumentBundle(builder);
        mArgument.putInt(LAYOUT_ID, builder.layoutId);
        mArgument.putInt(CLOSE_ID, builder.closeId);
        dialog.setArguments(mArgument);
        return dialog;
    }

    @Override
    public View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no attached activity there is no context to inflate from, so no view is produced.
        if (getActivity() == null) {
            return null;
        }
        NativeView nativeView = new NativeView(getActivity().getApplicationContext());
        Bundle args = getArguments();
        View contentView = LayoutInflater.from(getActivity()).inflate(args.getInt(LAYOUT_ID), container, false);
        // Bundle.getInt returns 0 for a missing key, so absent size entries give the content a 0
        // by 0 layout.
        int width = args.getInt("mWidth");
        int height = args.getInt("mHeight");

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                width, height);
        contentView.setLayoutParams(layoutParams);

        // Neither an outside touch nor back closes the dialog, so it closes only through an
        // explicit dismiss.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        nativeView.addView(contentView);
        // The soft reference may have been cleared by garbage collection, in which case binding is
        // silently skipped.
        if (mDialogBindData != null && mDialogBindData.get() != null) {
            mDialogBindData.get().bindNViewData(nativeView);
        }

        return nativeView;
    }

    /**
     * These stay null until bindData or setDismiss is called. Each null check below treats a
     * missing or collected callback as a no-op.
     */
    protected SoftReference<HwDialogBindData> mDialogBindData;
    protected SoftReference<DialogDismiss> mDialogDismiss;

    @Override
    public CustomDialog bindData(DialogBindData dialogBindData) {
        // Binders that are not HwDialogBindData are ignored, and any earlier binder stays in
        // place.
        if (dialogBindData instanceof HwDialogBindData) {
            HwDialogBindData hdata = (HwDialogBindData) dialogBindData;
            mDialogBindData = new SoftReference<>(hdata);
        }
        return this;
    }

    public HwCustomDialog setDismiss(DialogDismiss dismiss) {
        mDialogDismiss = new SoftReference<>(dismiss);
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, then the caller's dismiss callback, if it is still
        // reachable.
        super.onDismiss(dialog);
        if (mDialogDismiss != null && mDialogDismiss.get() != null) {
            mDialogDismiss.get().onDismiss();
        }
    }

}
