/*
 * Base for showing one ad in a view. A subclass builds its view holder from a Context in
 * createViewHolder and fills it from the ad in bindViewHolder. The adapter also holds a set of
 * observers, and notifyObservers passes change notification to that set. ViewHolder wraps the root
 * view, an optional close-flag view and a click listener.
 */
package com.hihonor.adsdk.base.adapter;

import android.content.Context;
import android.view.View;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.widget.base.AdFlagCloseView;

/**
 * @param <VH> view holder type
 */
public abstract class AdViewAdapter<VH extends AdViewAdapter.ViewHolder> {
    public final BaseAd ad;
    /**
     * Each adapter has its own registry, so observers added to one adapter are never told about
     * changes in another.
     */
    private final ObserverRegistry observers;

    public AdViewAdapter(BaseAd baseAd) {
        this.observers = new ObserverRegistry();
        this.ad = baseAd;
    }

    public abstract void bindViewHolder(VH vh);

    public abstract VH createViewHolder(Context context);

    public void notifyObservers() {
        this.observers.notifyObservers();
    }

    public void removeObserver(AdObserver adObserver) {
        // Removing an observer that was never added does nothing here.
        if (this.observers.contains(adObserver)) {
            ObserverRegistry observerRegistry = this.observers;
            observerRegistry.unregisterObserver(adObserver);
        }
    }

    public void addObserver(AdObserver adObserver) {
        // Adding the same observer twice leaves a single registration.
        if (this.observers.contains(adObserver)) {
            return;
        }
        this.observers.registerObserver(adObserver);
    }

    public static abstract class ViewHolder {
        public AdFlagCloseView closeFlag;
        public View.OnClickListener clickListener;
        public final View itemView;

        public ViewHolder(View view) {
            this.itemView = view;
        }

        public AdFlagCloseView getCloseFlag() {
            return this.closeFlag;
        }

        public View getItemView() {
            return this.itemView;
        }

        /**
         * Returns null instead of throwing when the holder was built with a null root view. T is
         * inferred from the caller's assignment.
         */
        public <T extends View> T findViewById(int i) {
            View view = this.itemView;
            if (view == null) {
                return null;
            }
            return view.findViewById(i);
        }

        public void setClickListener(View.OnClickListener onClickListener) {
            this.clickListener = onClickListener;
        }

        /**
         * Does nothing until setClickListener supplies a listener. The given view is passed to it
         * unchanged.
         */
        public void dispatchClick(View view) {
            View.OnClickListener onClickListener = this.clickListener;
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        }

        /**
         * Empty hooks a subclass may override for work done on bind and unbind.
         */
        public void onBind() {
        }

        public void onUnbind() {
        }
    }
}
