/*
 * Once it has a drawable, this ImageView takes its width from the width measure spec and derives
 * its height from the drawable's intrinsic aspect ratio. Without a drawable it measures like a
 * plain ImageView.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class RatioImageView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RatioImageView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 2957, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Height follows the drawable's aspect ratio at the measured width
            int size = View.MeasureSpec.getSize(widthMeasureSpec);
            // Rounds up: at width 1000 with a 300x200 drawable, height is ceil(1000 * 200 / 300) =
            // ceil(666.67) = 667. The height measure spec is not consulted on this path.
            setMeasuredDimension(size, (int) Math.ceil((((float) size) * ((float) drawable.getIntrinsicHeight())) / ((float) drawable.getIntrinsicWidth())));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RatioImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RatioImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
