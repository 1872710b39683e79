/*
 * A dialog fragment whose content is a caller-chosen layout wrapped in a TanxAdView. The builder
 * collects a layout id and a close id. newInstance stores them in the argument bundle next to the
 * base builder's arguments. setView later reads them back to inflate and size the layout. Data
 * binding and dismiss callbacks are attached through bindData and setDismiss and held only softly,
 * so either may already be cleared when setView or onDismiss runs.
 */
package com.pribefen.ads.chanel.tanx.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.pribefen.android.custom.view.BaseDialogFragment;
import com.pribefen.android.custom.view.CustomDialog;

import java.lang.ref.SoftReference;

public class TanXCustomDialog extends CustomDialog {
    public static final String LAYOUT_ID = "layoutId";
    public static final String CLOSE_ID = "closeId";
    /**
     * Soft references: once a callback is reclaimed, onDismiss and setView skip it instead of
     * failing.
     */
    protected SoftReference<DialogDismiss> mDialogDismiss;
    protected SoftReference<TanXDialogBindData> mDialogBindData;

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
            return TanXCustomDialog.newInstance(this);
        }
    }

    /**
     * Starts from the base builder's bundle so its arguments are kept, then adds the two ids under
     * LAYOUT_ID and CLOSE_ID.
     */
    private static TanXCustomDialog newInstance(CustomDialogBuilder builder) {
        TanXCustomDialog dialog = new TanXCustomDialog();
        Bundle bundle = getArgumentBundle(builder);
        bundle.putInt(LAYOUT_ID, builder.layoutId);
        bundle.putInt(CLOSE_ID, builder.closeId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            TanxAdView view = new TanxAdView(getActivity().getApplicationContext());
            Bundle bundle = getArguments();
            // The layout id comes from the arguments written in newInstance; Bundle.getInt returns
            // 0 for a missing key.
            View layoutView = LayoutInflater.from(getActivity()).inflate(bundle.getInt(LAYOUT_ID), container, false);
            // Size is read under literal keys; when they are missing, width and height are both 0.
            int width = bundle.getInt("mWidth");
            int height = bundle.getInt("mHeight");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutView.setLayoutParams(layoutParams);
            // Outside touches and the back key cannot close the dialog, so it ends only through an
            // explicit dismiss.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            view.addView(layoutView);
            // Binding happens only if bindData received a TanXDialogBindData before the view was
            // created and the reference is still live.
            if (mDialogBindData != null && mDialogBindData.get() != null) {
                mDialogBindData.get().bindNViewData(view);
            }
            return view;
        }

        // With no attached activity there is no context for the TanxAdView, so no content view is
        // returned.
        return null;
    }

    @Override
    public CustomDialog bindData(DialogBindData dialogBindData) {
        // Other DialogBindData types are ignored, and any binder stored earlier is left in place.
        if (dialogBindData instanceof TanXDialogBindData) {
            TanXDialogBindData dialogBindData2 = (TanXDialogBindData) dialogBindData;
            mDialogBindData = new SoftReference<>(dialogBindData2);
        }
        return this;
    }

    public TanXCustomDialog setDismiss(DialogDismiss dismiss) {
        mDialogDismiss = new SoftReference<>(dismiss);
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass handles the dismissal first; the optional callback is notified
        // afterwards.
        super.onDismiss(dialog);
        if (mDialogDismiss != null && mDialogDismiss.get() != null) {
            mDialogDismiss.get().onDismiss();
        }
    }

    public interface DialogDismiss {
        void onDismiss();
    }

    public interface TanXDialogBindData extends DialogBindData {
        void bindNViewData(TanxAdView view);
    }
}
