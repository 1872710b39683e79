// Stand-in for the AndroidProject "base" module (com.hjq.base), unpublished: called members only.
package com.hjq.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

/** A dialog made by a Builder (content view, cancelable, cancel on touch outside). */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /** Collects the content and settings; create() makes the dialog, subclasses add their own setters. */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {
        private final Context mContext;
        private View mContentView;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public B setContentView(int layoutId) {
            return setContentView(LayoutInflater.from(mContext).inflate(layoutId, null, false));
        }

        public B setContentView(View view) {
            mContentView = view;
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            return mContentView == null ? null : mContentView.findViewById(id);
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return (B) this;
        }

        public BaseDialog create() {
            BaseDialog mDialog = new BaseDialog(mContext);
            if (mContentView != null) mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            return mDialog;
        }
    }
}
