/*
 * Builds a template ad view with a video surface and a background picture, inflated in initView
 * from a layout looked up by name. Each child is registered with a click-area type: full video for
 * the video, picture for the image. Clicks on each, plus video state changes, are forwarded to the
 * optional TemplateVideoListener; a null listener drops them. adjustLayoutForOrientation swaps the
 * background image's width and height rules between landscape and portrait.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.common.ViewClickHelper;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 模版视频的view
 */
public class TemplateVideoView extends BaseTemplateView {
    /**
     * Patch hook for this class's overridden methods; each anonymous click listener declares its
     * own hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View container;
    private TextureVideoView videoView;
    private ImageView backgroundImageView;

    /**
     * May be set or replaced at any time, since every callback reads it at the moment of the
     * event.
     */
    private TemplateVideoListener listener;

    public TemplateVideoView(Context context) {
        super(context);
    }

    public TemplateVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1410,
                new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        int layout = ResourceIdLookup.findResourceIdByName(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
        // The layout is inflated into this view, and the returned container is the root searched
        // for the children below.
        container = ViewUtils2.inflateContextViewInGroup(context, layout, this);

        // Looked up by resource label and tagged as a full-video click area. The cast requires the
        // layout to use TextureVideoView at that id.
        videoView = (TextureVideoView) ViewUtils2.findChildViewWithClickArea(
                container,
                ResourceIdLookup.findResourceIdByLabel(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "")),
                ClickAreaType.TYPE_FULL_VIDEO);

        // Tagged as a picture click area. adjustLayoutForOrientation later assumes its layout
        // params are FrameLayout.LayoutParams.
        backgroundImageView = (ImageView) ViewUtils2.findChildViewWithClickArea(
                container,
                ResourceIdLookup.findResourceIdByLabel(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "")),
                ClickAreaType.TYPE_PICTURE);

        ViewClickHelper.setOnClickListener(backgroundImageView, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1413,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The listener is read at click time, so one set after initView still receives
                // picture clicks.
                if (listener != null) {
                    listener.onPictureClick(v);
                }
            }
        });

        ViewClickHelper.setOnClickListener(videoView, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1414,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Video clicks go to onVideoClick, separate from picture clicks, so the listener
                // can tell the two areas apart.
                if (listener != null) {
                    listener.onVideoClick(v);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }

    public void setTemplateVideoListener(TemplateVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVideoStateChanged(boolean start) {
        if (PatchProxy.proxy(new Object[]{new Byte(start ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                1412, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Copying the field to a local keeps the null check and the call on the same object even
        // if the listener is replaced in between.
        TemplateVideoListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onVideoStateChanged(start);
        }
    }

    @Override
    public void adjustLayoutForOrientation(int orientation) {
        if (PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 1411,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // The base adjustment runs first, and the background image is then resized on top of it.
        super.adjustLayoutForOrientation(orientation);

        // initView must have run, or backgroundImageView is null.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // In landscape the image fills the height and keeps its width. Any other orientation value
        // falls to the portrait branch, which fills the width instead.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(layoutParams);
    }

    /**
     * Callback contract for this view; all three methods may be called on whichever listener is
     * set at the time of the event.
     */
    public interface TemplateVideoListener {
        void onVideoClick(View view);

        /**
         * Receives the start flag from onVideoStateChanged unchanged.
         */
        void onVideoStateChanged(boolean paused);

        void onPictureClick(View view);
    }
}
