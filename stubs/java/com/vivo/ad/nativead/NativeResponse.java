// Stand-in for the vivo ad SDK (com.vivo.mobilead / com.vivo.ad), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.ad.model.AppElement;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * One native ad: an image ad (material mode 2) with no image and empty texts, not a download (ad type 1).
 * registerView makes the click view report clicks and the container report the show.
 */
public class NativeResponse {
    private final NativeAdListener listener;
    int winPrice;
    int lossPrice;

    public NativeResponse(NativeAdListener listener) {
        this.listener = listener;
    }

    public int getMaterialMode() {
        return 2;
    }

    public List<String> getImgUrl() {
        return new ArrayList<>();
    }

    public String getTitle() {
        return "";
    }

    public String getDesc() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public int getAdType() {
        return 1;
    }

    public AppElement getAppMiitInfo() {
        return new AppElement();
    }

    public int getPrice() {
        return 0;
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int reason, int price) {
        lossPrice = price;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        if (clickView != null) {
            clickView.setOnClickListener(v -> listener.onClick(this));
        }
        container.setOnShown(() -> listener.onAdShow(this));
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        registerView(container, clickView);
    }
}
