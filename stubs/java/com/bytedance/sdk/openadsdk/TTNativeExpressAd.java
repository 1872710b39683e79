// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An express (template) ad: a blank view of the accepted size. Rendered when a listener is set, shown when attached,
 * clicked on tap; a long press opens the dislike choice.
 */
public class TTNativeExpressAd {
    private final BlankAdView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;
    final List<String> dislikeEvents = new ArrayList<>();

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        default void onAdDismiss() {
        }
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        float density = context.getResources().getDisplayMetrics().density;
        int width = slot.expressWidth > 0 ? (int) (slot.expressWidth * density) : slot.imgWidth;
        int height = slot.expressHeight > 0 ? (int) (slot.expressHeight * density) : slot.imgHeight;
        view = new BlankAdView(context, width, height);
        view.onShown = () -> {
            if (listener != null) {
                listener.onAdShow(view, 1);
            }
        };
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(view, 1);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
        main.post(() -> {
            if (this.listener != null) {
                this.listener.onRenderSuccess(view, view.getLayoutParams().width, view.getLayoutParams().height);
            }
        });
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        view.setOnLongClickListener(v -> {
            String reason = "不感兴趣";
            new AlertDialog.Builder(activity)
                    .setItems(new String[]{reason}, (d, which) -> {
                        callback.onSelected(which, reason, false);
                        if (listener != null) {
                            listener.onAdDismiss();
                        }
                    })
                    .setOnCancelListener(d -> callback.onCancel())
                    .show();
            callback.onShow();
            return true;
        });
    }

    public void uploadDislikeEvent(String event) {
        dislikeEvents.add(event);
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
