/*
 * Measures how much of an Android View is on screen and whether siblings with a higher child
 * index, which draw later, cover it. Visibility compares the view's global visible rect with its
 * full width and height; covering is found by walking up the parent chain and scanning later
 * siblings at each level. isViewVisible and isVisibleEnough give a thresholded answer, the
 * isViewUnobstructed methods return true when the view is not visible enough or a later visible
 * sibling overlaps it, and getVisibleRatio returns a fraction optionally reduced by the covered
 * part.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class ViewVisibilityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断指定view是否足够可视
     * @param view 需要判断的目标view
     * @param visiblePercentDecimal 可视比例(取值:0.0~1.0之间)
     * @return 返回是否可视的结果
     */
    public static boolean isViewVisible(View view, float visiblePercentDecimal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, Float.valueOf(visiblePercentDecimal)}, null, changeQuickRedirect, true, 2616, new Class[]{View.class, Float.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // No rect is supplied, so isVisibleEnough allocates a throwaway one.
        return isVisibleEnough(view, null, visiblePercentDecimal);
    }

    /**
     * 检查View是否被覆盖，即在当前展示中View是否有较多区域被遮挡。
     * @param view 需要判断的目标view
     * @return 返回是否被覆盖的结果
     */
    public static boolean isViewUnobstructed(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2618, new Class[]{View.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Delegates with no stop type, so the walk continues to the topmost ViewGroup parent, and
        // with a zero overlap threshold.
        return isViewUnobstructedUntil(view, null);
    }

    /**
     * Returns false for a null view, a view whose isShown is false, or one with no on-screen part.
     * Otherwise the ratio is (visible height / height) × (visible width / width); a 200×100 view
     * showing 200×50 gives 1.0 × 0.5 = 0.5, which passes a threshold of 0.5. A non-null tempRect
     * is left holding the global visible rect for the caller.
     */
    public static boolean isVisibleEnough(View view, Rect tempRect, float visiblePercentDecimal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, tempRect, Float.valueOf(visiblePercentDecimal)}, null, changeQuickRedirect, true, 2617, new Class[]{View.class, Rect.class, Float.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (view == null) {
            return false;
        } else {
            if (!view.isShown()) {
                return false;
            }
            Rect rect = tempRect == null ? new Rect() : tempRect;
            if (!view.getGlobalVisibleRect(rect)) {
                return false;
            }
            if ((((float) rect.height()) / ((float) view.getHeight())) * (((float) rect.width()) / ((float) view.getWidth())) >= visiblePercentDecimal) {
                return true;
            }
            return false;
        }
    }

    public static boolean isViewUnobstructedUntil(View targetView, Class<?> disqualifyingParentType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetView, disqualifyingParentType}, null, changeQuickRedirect, true, 2619, new Class[]{View.class, Class.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Overlap threshold 0 means the view must be fully visible and any positive overlap by a
        // later sibling counts.
        return isViewUnobstructedUntil(targetView, disqualifyingParentType, 0.0f);
    }

    // 判断view是否被其后绘制的兄弟view遮挡
    public static boolean isViewUnobstructedUntil(View targetView, Class<?> disqualifyingParentType, float minOverlapThreshold) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetView, disqualifyingParentType, Float.valueOf(minOverlapThreshold)}, null, changeQuickRedirect, true, 2620, new Class[]{View.class, Class.class, Float.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        Rect rect = new Rect();
        // The required visible fraction is 1 − threshold, so 0.2 needs at least 0.8 visible;
        // failing that returns true. rect is filled here and used as the overlap target below.
        if (!isVisibleEnough(targetView, rect, 1.0f - minOverlapThreshold)) {
            return true;
        }
        Rect candidateRect = new Rect();
        View prevView = targetView;
        // 循环遍历view及其父view
        while (prevView != null && prevView.getParent() != null && prevView.getParent() instanceof ViewGroup) {

            // 获取父view
            ViewGroup group = (ViewGroup) prevView.getParent();
            // 获取view在父view中的位置
            int myPos = group.indexOfChild(prevView);
            // A view not found among its parent's children returns true.
            if (myPos < 0) {
                return true;
            }
            // 遍历当前view同级别的其他view，判断其是否可见、并与target view是否有重合
            for (int i = myPos + 1; i < group.getChildCount(); i++) {
                // Only children after the view's own index are scanned; visibility 0 is
                // View.VISIBLE, and overlap must exceed the threshold.
                View child = group.getChildAt(i);
                if (!(child.getVisibility() != 0 || !child.getGlobalVisibleRect(candidateRect) || !hasOverlap(rect, candidateRect, minOverlapThreshold))) {
                    return true;
                }
            }
            // The stop type is tested after this group's children are scanned, so an overlap
            // inside the matching group still returns true; otherwise the walk ends with false.
            if (disqualifyingParentType != null && disqualifyingParentType.isInstance(group)) {
                return false;
            }
            prevView = group;
        }
        // Reaching a parent that is not a ViewGroup with no overlap found returns false.
        return false;
    }

    /**
     * Intersection area over lhs area, compared strictly; lhs 100×100 with a 50×40 overlap gives
     * 2000 / 10000 = 0.2, which exceeds 0.1 but not 0.2.
     */
    private static boolean hasOverlap(Rect lhs, Rect rhs, float thresholdArea) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{lhs, rhs, Float.valueOf(thresholdArea)}, null, changeQuickRedirect, true, 2621, new Class[]{Rect.class, Rect.class, Float.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (lhs != null && rhs != null && Rect.intersects(lhs, rhs)) {
            return ((float) ((Math.min(lhs.right, rhs.right) - Math.max(lhs.left, rhs.left)) * (Math.min(lhs.bottom, rhs.bottom) - Math.max(lhs.top, rhs.top)))) / (((float) lhs.width()) * ((float) lhs.height())) > thresholdArea;
        } else {
            return false;
        }
    }

    /**
     * 计算 View 当前的可见比例
     * @param view 需要判断的目标view
     * @param includeOverlap 是否需要考虑重叠覆盖
     * @return 返回view当前可见范围
     */
    public static float getVisibleRatio(View view, boolean includeOverlap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, Byte.valueOf(includeOverlap ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2622, new Class[]{View.class, Boolean.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        } else if (view == null) {
            return 0.0f;
        } else {
            Rect globalVisibleRect = new Rect();
            if (!view.getGlobalVisibleRect(globalVisibleRect)) {
                return 0.0f;
            }
            // Ratio of visible area to full area, without the isShown check that isVisibleEnough
            // makes.
            float visibleRatio = (((float) globalVisibleRect.height()) * ((float) globalVisibleRect.width())) / (((float) view.getHeight()) * ((float) view.getWidth()));
            if (!includeOverlap) {
                return visibleRatio;
            }
            // Visible 0.8 and covered 0.3 give min(0.8, 0.7) = 0.7.
            return Math.min(visibleRatio, 1.0f - getCoveredRatio(view, globalVisibleRect));
        }
    }

    /**
     * Walks at most five ancestor levels and returns the ratio of the first visible, non-ignored
     * later sibling that overlaps; overlaps are not summed or compared.
     */
    private static float getCoveredRatio(View targetView, Rect targetGlobalRect) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetView, targetGlobalRect}, null, changeQuickRedirect, true, 2623, new Class[]{View.class, Rect.class}, Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        Rect sibling = new Rect();
        int maxDepth = 5;
        View currentView = targetView;
        while (currentView.getParent() instanceof ViewGroup && maxDepth > 0) {
            ViewGroup parent = (ViewGroup) currentView.getParent();
            int selfIndex = parent.indexOfChild(currentView);
            if (selfIndex < 0) {
                return 0.0f;
            }
            for (int i = selfIndex + 1; i < parent.getChildCount(); i++) {
                View sib = parent.getChildAt(i);
                if (sib.getVisibility() == 0 && !isIgnoredView(sib)) {
                    boolean globalVisibleRect = sib.getGlobalVisibleRect(sibling);
                    float overlapRatio = getOverlapRatio(targetGlobalRect, sibling);
                    // A sibling whose getGlobalVisibleRect returns false is skipped, even though
                    // overlapRatio was already computed from the rect.
                    if (globalVisibleRect && overlapRatio > 0.0f) {
                        return overlapRatio;
                    }
                }
            }
            currentView = parent;
            maxDepth--;
        }
        return 0.0f;
    }

    /**
     * Intersection area over target area, clamped to the range 0 to 1.
     */
    private static float getOverlapRatio(Rect target, Rect sibling) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target, sibling}, null, changeQuickRedirect, true, 2624, new Class[]{Rect.class, Rect.class}, Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        } else if (target == null || sibling == null || !Rect.intersects(target, sibling)) {
            return 0.0f;
        } else {
            float inter = (float) ((Math.min(target.right, sibling.right) - Math.max(target.left, sibling.left)) * (Math.min(target.bottom, sibling.bottom) - Math.max(target.top, sibling.top)));
            return Math.min(Math.max(inter / (((float) target.width()) * ((float) target.height())), 0.0f), 1.0f);
        }
    }

    // tag与指定值相同的view不参与遮挡计算
    private static boolean isIgnoredView(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2625, new Class[]{View.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            // A non-String tag makes the cast throw ClassCastException, which is caught and
            // logged, and the view is not ignored; a null tag simply fails equals.
            if (StringDecoder.decode(new byte[]{}, "").equals((String) view.getTag())) {
                return true;
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, ""), e.getMessage());
        }
        return false;
    }
}
