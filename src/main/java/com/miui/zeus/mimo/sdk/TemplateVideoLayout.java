/*
 * Template view that inflates a layout holding a root container, a texture video view and a
 * background image. It forwards clicks and playback state to a single TemplateVideoListener.
 * initViews, an override from BaseTemplateView, finds the children by resource name and label
 * through ResourceIdLookup and tags the video and image with click-area types, and the overridden
 * getters expose those views. Orientation changes reshape the background image to fill the height
 * in landscape and the width otherwise. Listener callbacks are skipped while no listener is set.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.common.ViewClickHelper;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import mimo_1011.strings.codec.StringDecoder;

public class TemplateVideoLayout extends BaseTemplateView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View contentView;

    private ImageView backgroundImage;

    private TextureVideoView videoView;

    private View rootView;

    /**
     * Only one listener is kept; setting another replaces it, and null silences all three
     * callbacks.
     */
    private TemplateVideoListener templateListener;

    /**
     * Receives the picture and video clicks wired in initViews and the state changes passed on by
     * onVideoStateChanged.
     */
    public interface TemplateVideoListener {

        void onPictureClick(View view);

        void onVideoClick(View view);

        void onVideoStateChanged(boolean isPaused);
    }

    public void setTemplateVideoListener(TemplateVideoListener templateVideoListener) {
        this.templateListener = templateVideoListener;
    }

    public TemplateVideoLayout(Context context) {
        super(context);
    }

    public TemplateVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 700, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The child lookups below all search under contentView, so it must be inflated first.
        contentView = ViewUtils2.inflateContextViewInGroup(context, ResourceIdLookup.findResourceIdByName(StringDecoder.decode(new byte[]{}, "")), this);
        rootView = ViewUtils2.findChildView(contentView, ResourceIdLookup.findResourceIdByLabel(StringDecoder.decode(new byte[]{}, "")));
        // The video view is fetched with TYPE_VIDEO as its click area; setClickArea can later pass
        // a different type for the same view to ViewUtils2.setClickAreaType.
        videoView = (TextureVideoView) ViewUtils2.findChildViewWithClickArea(contentView, ResourceIdLookup.findResourceIdByLabel(StringDecoder.decode(new byte[]{}, "")), ClickAreaType.TYPE_VIDEO);
        // The casts here and above throw ClassCastException if the layout's views are of other
        // types.
        backgroundImage = (ImageView) ViewUtils2.findChildViewWithClickArea(contentView, ResourceIdLookup.findResourceIdByLabel(StringDecoder.decode(new byte[]{}, "")), ClickAreaType.TYPE_PICTURE);
        // Each click listener reads templateListener at click time, so a listener set after
        // initViews still receives clicks.
        ViewClickHelper.setClickListener(backgroundImage, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 705, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (TemplateVideoLayout.this.templateListener != null) {
                    TemplateVideoLayout.this.templateListener.onPictureClick(v);
                }
            }
        });
        ViewClickHelper.setClickListener(videoView, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 706, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (TemplateVideoLayout.this.templateListener != null) {
                    TemplateVideoLayout.this.templateListener.onVideoClick(v);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }

    @Override
    public void onVideoStateChanged(boolean paused) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy call.
        if (PatchProxy.proxy(new Object[]{new Byte(paused ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 704, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (templateListener != null) {
            templateListener.onVideoStateChanged(paused);
        }
    }

    public void setRootBackgroundColor(int backgroundColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(backgroundColor)}, this, changeQuickRedirect, false, 703, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing if initViews has not yet found the root view or the lookup returned null.
        if (rootView != null) {
            rootView.setBackgroundColor(backgroundColor);
        }
    }

    public void setClickArea(ClickAreaType areaType) {
        if (PatchProxy.proxy(new Object[]{areaType}, this, changeQuickRedirect, false, 702, new Class[]{ClickAreaType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the video view's click area can be changed here; the background image keeps
        // TYPE_PICTURE.
        ViewUtils2.setClickAreaType(videoView, areaType);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 701, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The base class handles the change first; after that, only the background image's size is
        // adjusted here.
        super.onOrientationChanged(orientation);
        // Requires that initViews has run and that the image's params are FrameLayout params;
        // otherwise the null image or the cast throws.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        // Example: in landscape the image becomes WRAP_CONTENT wide and MATCH_PARENT tall, so it
        // spans the full height. Portrait, or any other value such as ORIENTATION_UNDEFINED, takes
        // the else branch and spans the full width.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Setting the params again is what makes the changed size take effect in a new layout
        // pass.
        backgroundImage.setLayoutParams(params);
    }
}
