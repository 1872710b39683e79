/*
 * Builds a dialog fragment that can't be cancelled and whose content is inflated from a layout
 * resource id and wrapped in a PictureTextAdRootView. CustomDialogBuilder collects the layout and
 * close ids, and build() packs them into the fragment's argument Bundle along with the base
 * arguments; setView later reads the layout id and size back out. Callers attach an
 * RYDialogBindData through bindData and a DialogDismiss through setDismiss. Both are held through
 * soft references, so binding and the dismiss callback happen only while those objects are still
 * reachable.
 */
package com.pribefen.ads.chanel.ry.View;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;
import com.pribefen.android.custom.view.BaseDialogFragment;
import com.pribefen.android.custom.view.CustomDialog;

import java.lang.ref.SoftReference;

public class RYCustomDialog extends CustomDialog {

    public static final String LAYOUT_ID = "layoutId";
    public static final String CLOSE_ID = "closeId";

    /**
     * With soft references, the dialog does not keep the binder or listener alive; if one has been
     * collected, its step is skipped.
     */
    protected SoftReference<RYDialogBindData> mDialogBindData;
    protected SoftReference<RYCustomDialog.DialogDismiss> mDialogDismiss;

    /**
     * The base bundle comes from getArgumentBundle, and the two ids are added to it, so setView
     * can read them from getArguments().
     */
    private static RYCustomDialog newInstance(RYCustomDialog.CustomDialogBuilder builder) {
        RYCustomDialog dialog = new RYCustomDialog();
        Bundle bundle = getArgumentBundle(builder);
        bundle.putInt(LAYOUT_ID, builder.layoutId);
        bundle.putInt(CLOSE_ID, builder.closeId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an attached activity there is no context to inflate with, so no view is
        // returned.
        if (getActivity() == null)
            return null;
        PictureTextAdRootView adRootView
                = new PictureTextAdRootView(getActivity().getApplicationContext());
        Bundle argument = getArguments();
        View customView = LayoutInflater.from(getActivity()).inflate(
                argument.getInt(RYCustomDialog.LAYOUT_ID), container, false
        );
        // These keys are not set in this class; Bundle.getInt returns 0 for a missing key, which
        // would size the view to zero.
        int width = argument.getInt("mWidth");
        int height = argument.getInt("mHeight");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        customView.setLayoutParams(layoutParams);
        // Neither the back key nor a touch outside closes the dialog, so it must be dismissed from
        // code.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        adRootView.addView(customView);
        // Binding happens only if bindData was called before the view was created and the binder
        // has not since been collected.
        if (mDialogBindData != null && mDialogBindData.get()!=null) {
            mDialogBindData.get().bindNViewData(adRootView);
        }
        return adRootView;
    }

    @Override
    public CustomDialog bindData(DialogBindData data) {
        // Other DialogBindData types are ignored and leave any earlier binder in place; the dialog
        // is returned either way for chaining.
        if (data instanceof RYDialogBindData) {
            RYDialogBindData bindData = (RYDialogBindData) data;
            mDialogBindData = new SoftReference<>(bindData);
        }
        return this;
    }

    public RYCustomDialog setDismiss(RYCustomDialog.DialogDismiss dismiss) {
        mDialogDismiss = new SoftReference<>(dismiss);
        return this;
    }

    public static class CustomDialogBuilder extends
            BaseDialogFragment.Builder<RYCustomDialog.CustomDialogBuilder, CustomDialog> {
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

        /**
         * Delegates to newInstance, so each call yields a new RYCustomDialog carrying this
         * builder's ids.
         */
        @Override
        public CustomDialog build() {
            return newInstance(this);
        }
    }

    public interface DialogDismiss {
        void onDismiss();
    }

    public interface RYDialogBindData extends DialogBindData {
        void bindNViewData(PictureTextAdRootView view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Base dismissal runs first, and the listener fires only if it is still reachable.
        if (mDialogDismiss != null && mDialogDismiss.get() != null) {
            mDialogDismiss.get().onDismiss();
        }
    }

}
