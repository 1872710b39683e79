/*
 * Builds a dialog fragment that shows a caller-chosen layout resource inside a FrameLayout, sized
 * from width and height values stored in its arguments. The builder collects the layout and close
 * ids. newInstance writes them into the argument bundle from getArgumentBundle, and setView reads
 * them back when the view is created. Back presses and outside touches cannot cancel the dialog,
 * so it has to be dismissed from code. A listener given to setDismiss is held softly and called
 * after the base dismiss handling.
 */
package com.pribefen.ads.chanel.jd.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pribefen.android.custom.view.BaseDialogFragment;
import com.pribefen.android.custom.view.CustomDialog;

import java.lang.ref.SoftReference;

public class JDCustomDialog extends CustomDialog {
    public static final String LAYOUT_ID = "layoutId";
    public static final String CLOSE_ID = "closeId";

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
            return JDCustomDialog.newInstance(this);
        }
    }

    private static JDCustomDialog newInstance(CustomDialogBuilder params) {
        JDCustomDialog fragment = new JDCustomDialog();
        Bundle args = getArgumentBundle(params);
        args.putInt(LAYOUT_ID, params.layoutId);
        args.putInt(CLOSE_ID, params.closeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null and is returned as null when the fragment is not attached to an activity.
        View view = null;
        if (getActivity() != null) {
            FrameLayout mView = new FrameLayout(getActivity().getApplicationContext());
            Bundle bundle = getArguments();
            View layout = LayoutInflater.from(getActivity()).inflate(bundle.getInt(LAYOUT_ID), container, false);
            // Bundle.getInt returns 0 for a missing key, which would give the layout zero width or
            // height.
            int width = bundle.getInt("mWidth");
            int height = bundle.getInt("mHeight");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.topMargin = 1;
            layout.setLayoutParams(lp);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            mView.addView(layout);
            // Binding receives the FrameLayout wrapper, so lookups search the whole inflated
            // layout beneath it.
            if (mDialogBindData != null) {
                mDialogBindData.bindViewData(mView);
            }
            view = mView;
        }
        return view;
    }

    public interface DialogDismiss {

        void onDismiss();
    }

    /**
     * The soft reference can be cleared by the garbage collector, so callers must keep their own
     * strong reference if the callback has to run.
     */
    protected SoftReference<DialogDismiss> mDialogDismiss;

    public JDCustomDialog setDismiss(DialogDismiss mDialogDismiss) {
        this.mDialogDismiss = new SoftReference<>(mDialogDismiss);
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Skips the callback when no listener was set or the referent was already collected.
        if (mDialogDismiss != null && mDialogDismiss.get() != null) {
            mDialogDismiss.get().onDismiss();
        }
    }

}
