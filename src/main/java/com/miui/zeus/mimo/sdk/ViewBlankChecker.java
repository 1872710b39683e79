/*
 * Decides whether a view, or a whole view tree, would draw nothing visible. isBlankView counts a
 * view as blank when it is not VISIBLE, or when its text color is all zero and its relevant
 * drawable is absent or a fully zero ColorDrawable. isBlankGroup applies that test to the group
 * itself and then recursively to every non-null child. Each method returns the PatchProxy result
 * instead when that result is supported.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public final class ViewBlankChecker {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isBlankGroup(ViewGroup group) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{group}, null, changeQuickRedirect, true, 2612, new Class[]{ViewGroup.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if(!isBlankView(group)){
            return false;
        }
        int childCount = group.getChildCount();
        // A blank group with no children is blank; for example, an empty FrameLayout with no
        // background returns true here.
        if (childCount <= 0) {
            return true;
        }
        View child;
        for (int i = 0; i < childCount; i++) {
            child = group.getChildAt(i);
            // Null children are skipped, and the first non-blank descendant ends the walk with
            // false.
            if (child != null) {
                if (child instanceof ViewGroup) {
                    if (!isBlankGroup((ViewGroup) child)) {
                        return false;
                    }
                } else {
                    if (!isBlankView(child)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static boolean isBlankView(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2613, new Class[]{View.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // GONE and INVISIBLE both count as blank, and for a group this also covers its children,
        // because isBlankGroup checks the group first.
        if(view.getVisibility() != View.VISIBLE){
            return true;
        }
        Drawable backgroundDrawable;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            TextPaint paint = text.getPaint();
            if(paint != null) {
                int textColor = paint.getColor();
                int a = Color.alpha(textColor);
                int r = Color.red(textColor);
                int g = Color.green(textColor);
                int b = Color.blue(textColor);
                // Text counts as drawn unless its paint color is exactly 0x00000000. For example,
                // 0x00FF0000 (transparent red) returns false because red is nonzero. Whether any
                // text is set is not checked.
                if (a > 0 || r > 0 || g > 0 || b > 0) {
                    return false;
                }
            }
            backgroundDrawable = view.getBackground();
        } else if(view instanceof ImageView){
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            // An image's own drawable takes precedence; the background is checked only when no
            // image drawable is set.
            backgroundDrawable = drawable != null ? drawable : view.getBackground();
        }else{
            backgroundDrawable = view.getBackground();
        }
        if (backgroundDrawable == null) {
            return true;
        }

        if (backgroundDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) backgroundDrawable;
            int color = colorDrawable.getColor();
            int colorAlpha = colorDrawable.getAlpha();
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            // Only alpha 0 with zero red, green and blue is blank, as with Color.TRANSPARENT; any
            // nonzero channel, such as in Color.WHITE, is not.
            if (colorAlpha == 0 && r == 0 && g == 0 && b == 0) {
                return true;
            } else {
                return false;
            }
        }

        // Any other drawable type, such as a bitmap or a gradient, is treated as drawing
        // something.
        return false;
    }

}
