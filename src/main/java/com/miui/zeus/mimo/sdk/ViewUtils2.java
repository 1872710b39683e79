/*
 * Static helpers for finding and inflating views, tagging views with a click-area type or a
 * boolean flag, and testing whether a view is visible on screen. Both tags are stored as strings
 * under tag keys that ResourceIdLookup resolves by label on each access. setClickAreaType pairs
 * with getClickAreaType, and setBooleanTag pairs with getBooleanTag. The find and inflate variants
 * all go through findActivityView, findChildView, inflateViewInGroupFull or
 * inflateContextViewInGroupWithClickArea. The click-area variants tag the result only when both
 * the view and the type are non-null. Each public method first offers the call to the patch proxy
 * and returns the proxy's result when supported.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class ViewUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Find the component with resourId {@param resourceId}
     * Will return null if not found.
     */
    public static <T extends View> T findActivityView(Activity activity, int resourceId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, new Integer(resourceId)}, null, changeQuickRedirect, true, 2626, new Class[]{Activity.class, Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // The cast to T is unchecked. A view of another class shows up as a ClassCastException at
        // the caller's assignment, and an unknown id gives null.
        return (T) activity.findViewById(resourceId);
    }

    /**
     * Get the tag value as boolean, the default tag value is false,
     * If the tag is set, will parse it as String
     */
    public static <T extends View> boolean getBooleanTag(T view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2633, new Class[]{View.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (view == null) {
            return false;
        }
        // Any tag that is not a String, including no tag at all, counts as false.
        Object tag = view.getTag(ResourceIdLookup.findResourceIdByLabel(StringDecoder.decode(new byte[]{}, "")));
        if (!(tag instanceof String)) {
            return false;
        }
        try {
            // parseBoolean gives true only for the text true, in any letter case. Any other string
            // gives false without throwing.
            return Boolean.parseBoolean((String) tag);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * On API 19 and above the framework's attachment flag is used. Older releases treat a non-null
     * window token as attached.
     */
    private static boolean isAttached(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2635, new Class[]{View.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        }
        return view.getWindowToken() != null;
    }

    /**
     * Find the component with resourceId {@param resourceId}
     * and will set the view type with {@param clickAreaType}
     * Will return null if not found
     */
    public static <T extends View> T findActivityViewWithClickArea(Activity activity,
                                                                   int resourceId,
                                                                   ClickAreaType clickAreaType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, new Integer(resourceId), clickAreaType}, null, changeQuickRedirect, true, 2627, new Class[]{Activity.class, Integer.TYPE, ClickAreaType.class}, View.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // Tagging happens only when both the view and the type exist, so a null type leaves any
        // existing tag untouched.
        T view = findActivityView(activity, resourceId);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    /**
     * Find the child view with id {@param resourceId}
     * Will return null if not found
     */
    public static <T extends View> T findChildView(View parentView, int resourceId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parentView, new Integer(resourceId)}, null, changeQuickRedirect, true, 2628, new Class[]{View.class, Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // findViewById checks parentView itself as well as its descendants. parentView must not be
        // null.
        return (T) parentView.findViewById(resourceId);
    }

    /**
     * Find the component and set the view type in the parent view
     * Will return null if not found
     */
    public static <T extends View> T findChildViewWithClickArea(View parentView,
                                                                int resourceId,
                                                                ClickAreaType clickAreaType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parentView, new Integer(resourceId), clickAreaType}, null, changeQuickRedirect, true, 2629, new Class[]{View.class, Integer.TYPE, ClickAreaType.class}, View.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // Uses the same tagging rule as findActivityViewWithClickArea, but searches only within
        // parentView's subtree.
        T view = findChildView(parentView, resourceId);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    /**
     * Wrap the component type with the view,
     * When get the view, we know the view type
     */
    public static <T extends View> void setClickAreaType(T view, ClickAreaType clickAreaType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, clickAreaType}, null, changeQuickRedirect, true, 2630, new Class[]{View.class, ClickAreaType.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        } else if (null != view && null != clickAreaType) {
            // The stored value is clickAreaType.getTag(). getClickAreaType reads it back only when
            // it is a String.
            view.setTag(ResourceIdLookup.findResourceIdByLabel(StringDecoder.decode(new byte[]{}, "")), clickAreaType.getTag());
        }
    }

    /**
     * get the area types for the view
     */
    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2631, new Class[]{View.class}, ClickAreaType.class);
        if (proxy.isSupported) {
            return (ClickAreaType) proxy.result;
        } else if (null == view) {
            return null;
        }
        // A missing or non-String tag gives null rather than a default type.
        Object tag = view.getTag(ResourceIdLookup.findResourceIdByLabel(StringDecoder.decode(new byte[]{}, "")));
        if (!(tag instanceof String)) {
            return null;
        }
        // The string stored by setClickAreaType is turned back into a type through
        // ClickAreaType.typeOf.
        return ClickAreaType.typeOf((String) tag);
    }

    /**
     * set the boolean tag for the view.
     */
    public static <T extends View> void setBooleanTag(T view, boolean value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2632, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Stored as the string true or false so that getBooleanTag can parse it. Unlike the
        // getter, this method needs a non-null view.
        view.setTag(ResourceIdLookup.findResourceIdByLabel(StringDecoder.decode(new byte[]{}, "")), String.valueOf(value));
    }

    /**
     * check and return  whether the view is visibleEnough,
     * False, if the view is not attached to the {@link android.view.Window}
     * set the threshold to determine whether the view is visibleEnough
     * when at least this fraction (in the range 0-1.0) of the view's height is visible
     */
    public static boolean isVisibleEnough(View view, double percent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, new Double(percent)}, null, changeQuickRedirect, true, 2634, new Class[]{View.class, Double.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (view == null) {
            return false;
        }

        // view is visible and attached
        boolean isAttachedToWindow;
        // Both branches require the window to be VISIBLE and the view to be attached. Before API
        // 19, attachment falls back to the window-token test in isAttached.
        if (Build.VERSION.SDK_INT >= 19) {
            // Return true if this view is currently visible to the user.
            boolean isVisible = view.getWindowVisibility() == View.VISIBLE;
            // Return true if this view is currently attached to a window.
            isAttachedToWindow = view.isAttachedToWindow();
            isAttachedToWindow = isVisible && isAttachedToWindow;
        } else {
            isAttachedToWindow = view.getWindowVisibility() == View.VISIBLE && isAttached(view);
        }

        if (!isAttachedToWindow) {
            return false;
        }

        // check if the amount of the view visible area is above the requested threshold
        Rect rect = new Rect();
        // getGlobalVisibleRect fills rect with the on-screen part of the view. It returns false
        // when no part of the view is visible.
        boolean isVisibleEnough = view.getGlobalVisibleRect(rect);
        if (!isVisibleEnough) {
            return false;
        }

        // visible height over threshold
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        // A view that has not been measured, or has a zero measured size, is never visible enough.
        // This also avoids comparing against a zero height.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return false;
        }
        // Only height is compared. Example: a measured height of 200 and percent 0.5 need at least
        // 100 visible pixels. A visible rect from top 40 to bottom 120 is 80 tall, so the result
        // is false.
        isVisibleEnough = rect.bottom - rect.top >= viewHeight * percent;
        return isVisibleEnough;
    }

    public static View inflateViewInGroup(ViewGroup container, int layoutId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(layoutId)}, null, changeQuickRedirect, true, 2636, new Class[]{ViewGroup.class, Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // The container supplies only the layout parameters: the view is not added to it, and no
        // click area is tagged.
        boolean attachToRoot = false;
        final ClickAreaType clickAreaType = null;
        return inflateViewInGroupFull(container, layoutId, attachToRoot, clickAreaType);
    }

    public static View inflateViewInGroupWithClickArea(ViewGroup container, int layoutId,
                                                       ClickAreaType clickAreaType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(layoutId), clickAreaType}, null, changeQuickRedirect, true, 2637, new Class[]{ViewGroup.class, Integer.TYPE, ClickAreaType.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Inflates the same way as inflateViewInGroup, but the inflated root is also tagged with
        // clickAreaType.
        boolean attachToRoot = false;
        return inflateViewInGroupFull(container, layoutId, attachToRoot, clickAreaType);
    }

    public static View inflateViewInGroupAttach(ViewGroup container, int layoutId, boolean attachToRoot) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(layoutId), new Byte(attachToRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2638, new Class[]{ViewGroup.class, Integer.TYPE, Boolean.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // With attachToRoot true, the inflater adds the layout to container and returns container
        // itself rather than the inflated root.
        final ClickAreaType clickAreaType = null;
        return inflateViewInGroupFull(container, layoutId, attachToRoot, clickAreaType);
    }

    public static View inflateViewInGroupFull(ViewGroup container, int layoutId,
                                              boolean attachToRoot,
                                              ClickAreaType clickAreaType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(layoutId), new Byte(attachToRoot ? (byte) 1 : (byte) 0), clickAreaType}, null, changeQuickRedirect, true, 2639, new Class[]{ViewGroup.class, Integer.TYPE, Boolean.TYPE, ClickAreaType.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // The inflater is taken from container's context, so container must be non-null.
        LayoutInflater inflater = LayoutInflater.from(
                container.getContext()
        );

        // With attachToRoot false, container still supplies LayoutParams for the root. With true,
        // the returned view, and so the tagged view, is container.
        View view = inflater.inflate(layoutId, container, attachToRoot);
        if (view != null
                && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }

        return view;
    }

    public static View inflateContextView(Context context,
                                          int layoutId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(layoutId)}, null, changeQuickRedirect, true, 2640, new Class[]{Context.class, Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // There is no parent, so the inflated root gets no LayoutParams from a container and is
        // returned detached.
        ViewGroup container = null;
        ClickAreaType type = null;
        return inflateContextViewInGroupWithClickArea(
                context,
                layoutId,
                container,
                type
        );
    }

    public static View inflateContextViewWithClickArea(Context context,
                                                       int layoutId,
                                                       ClickAreaType clickAreaType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(layoutId), clickAreaType}, null, changeQuickRedirect, true, 2641, new Class[]{Context.class, Integer.TYPE, ClickAreaType.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        ViewGroup container = null;
        // Inflates detached, as inflateContextView does, but the returned root is tagged.
        return inflateContextViewInGroupWithClickArea(context, layoutId, container, clickAreaType);
    }


    public static View inflateContextViewInGroup(Context context,
                                                 int layoutId,
                                                 ViewGroup group) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(layoutId), group}, null, changeQuickRedirect, true, 2642, new Class[]{Context.class, Integer.TYPE, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // A non-null group makes the two-argument inflate attach the layout to group and return
        // group.
        ClickAreaType clickAreaType = null;
        return inflateContextViewInGroupWithClickArea(
                context,
                layoutId,
                group,
                clickAreaType
        );
    }

    public static View inflateContextViewInGroupWithClickArea(Context context,
                                                              int layoutId,
                                                              ViewGroup group,
                                                              ClickAreaType clickAreaType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(layoutId), group, clickAreaType}, null, changeQuickRedirect, true, 2643, new Class[]{Context.class, Integer.TYPE, ViewGroup.class, ClickAreaType.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }

        // The inflater comes from the given context rather than from group's context.
        LayoutInflater inflater = LayoutInflater.from(context);
        // The two-argument inflate attaches when group is non-null and then returns group, so the
        // click-area tag lands on group. With a null group, the new root is returned and tagged.
        View view = inflater.inflate(layoutId, group);
        if (view != null
                && null != clickAreaType) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

}
