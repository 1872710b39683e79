/*
 * Converts between dp, px and sp using the context's display density, and keeps a button above the
 * soft keyboard by adding global layout listeners to a root view's tree observer. Each keyboard
 * helper treats the keyboard as open when the part of the decor view below the visible display
 * frame is more than a third of the decor view's height. When the button's bottom edge is covered,
 * it scrolls root so that edge sits 20dp above the visible bottom, and it scrolls back to 0 when
 * the keyboard closes. The listener, its observer and the scroll amount are locals captured by the
 * listener object, so every call registers a new, independent listener.
 */
package com.pritelor.hexun.kotlin.utils.screen

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import kotlin.math.roundToInt

/**
 * Holds no state; all helpers sit in the companion object and are called as ScreenUtil.dpToPx and
 * so on.
 */
class ScreenUtil {

    companion object {
        /**
         * dp转px
         *
         */
        fun dpToPx(mAc: Context, dp: Int): Int {
            val displayMetrics = mAc.resources.displayMetrics
            // Multiplies by density and rounds to the nearest pixel, e.g. 20dp at density 2.75
            // gives 55px.
            return (dp * displayMetrics.density).roundToInt()
        }

        /**
         * px转dp
         *
         */
        fun px2dp(context: Context, pxValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5f before truncating rounds half up for non-negative values, e.g. 100px at
            // density 3 gives 33.33 + 0.5, which becomes 33. For negative input, toInt truncates
            // toward zero instead.
            return (pxValue / scale + 0.5f).toInt()
        }

        /**
         * px转sp
         *
         */
        fun px2sp(context: Context, pxValue: Float): Int {
            // scaledDensity includes the user's font size setting, so the same pixel value gives a
            // different sp after that setting changes.
            val fontScale = context.resources.displayMetrics.scaledDensity
            return (pxValue / fontScale + 0.5f).toInt()
        }

        /**
         * 键盘弹出时上移布局，使button距离键盘20dp
         *
         */
        fun buttonBeyondKeyboardLayout(mAc: Activity, root: View, button: View) {
            // These locals are captured by the listener. Once mListener is null, later passes
            // never try removal again, so a listener not removed on that pass stays registered.
            var mListener: ViewTreeObserver.OnGlobalLayoutListener? = null
            var mTreeObserver: ViewTreeObserver? = null
            var mButtonHeight = 0
            mListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val r = Rect()
                    mAc.window.decorView.getWindowVisibleDisplayFrame(r)
                    // Keyboard heuristic, e.g. decor height 2400 and visible bottom 1400 gives
                    // 1000 > 800, so open. A visible bottom of 2300 gives 100, so closed.
                    if (mAc.window.decorView.height - r.bottom > mAc.window.decorView.height / 3) {
                        val location = IntArray(2)
                        button.getLocationInWindow(location)
                        val buttonBottom = location[1] + button.height
                        if (r.bottom > buttonBottom) {
                            //键盘没有覆盖Button
                            if (mListener != null && mTreeObserver!!.isAlive && root.scrollY == 0) {
                                mTreeObserver!!.removeOnGlobalLayoutListener(this)
                            }
                            mListener = null
                            return
                        }
                        // Example: buttonBottom 1500, r.bottom 1400 and 20dp at density 3 (60px)
                        // give an offset of 160.
                        mButtonHeight = buttonBottom - r.bottom + dpToPx(mAc, 20)
                        // scrollTo sets an absolute offset. After this scroll, the next pass sees
                        // the button above r.bottom and returns without changing the scroll,
                        // because scrollY is no longer 0.
                        root.scrollTo(0, mButtonHeight)
                    } else {
                        root.scrollTo(0, 0)
                    }
                }
            }
            mTreeObserver = root.viewTreeObserver
            mTreeObserver?.addOnGlobalLayoutListener(mListener!!)
        }

        /**
         * 按钮顶到布局上移
         *
         */
        fun buttonBeyondKeyboardLayoutByRec(mAc: Activity, root: View, button: View) {
            var mListener: ViewTreeObserver.OnGlobalLayoutListener? = null
            var mTreeObserver: ViewTreeObserver? = null
            var mButtonHeight = 0
            mListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val r = Rect()
                    mAc.window.decorView.getWindowVisibleDisplayFrame(r)
                    if (mAc.window.decorView.height - r.bottom > mAc.window.decorView.height / 3) {
                        val location = IntArray(2)
                        button.getLocationInWindow(location)
                        val buttonBottom = location[1] + button.height
                        if (r.bottom > buttonBottom) {
                            //键盘没有覆盖Button
                            if (mListener != null && mTreeObserver!!.isAlive && root.scrollY == 0) {
                                mTreeObserver!!.removeOnGlobalLayoutListener(this)
                            }
                            mListener = null
                            return
                        }
                        mButtonHeight = buttonBottom - r.bottom + dpToPx(mAc, 20)
                        // scrollBy adds to the current offset instead of replacing it, so each
                        // pass that still finds the button covered scrolls further by the new gap
                        // plus 20dp.
                        root.scrollBy(0, mButtonHeight)
                    } else {
                        // Any pass with the keyboard closed resets root to the top, whatever
                        // offset earlier passes built up.
                        root.scrollTo(0, 0)
                    }
                }
            }
            mTreeObserver = root.viewTreeObserver
            mTreeObserver?.addOnGlobalLayoutListener(mListener!!)
        }

        /**
         * 增加bottom_view（参数传入）隐藏
         *
         */
        fun buttonBeyondKeyboardLayoutAdd(
            mAc: Activity,
            root: View,
            button: View,
            hideView: View,
            hideTime: Int
        ) {
            var mListener: ViewTreeObserver.OnGlobalLayoutListener? = null
            var mTreeObserver: ViewTreeObserver? = null
            var mButtonHeight = 0
            mListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val r = Rect()
                    mAc.window.decorView.getWindowVisibleDisplayFrame(r) //获取窗口可视区域

                    if (mAc.window.decorView.height - r.bottom > mAc.window.decorView.height / 3) {

                        val location = IntArray(2)
                        button.getLocationInWindow(location) // 获取Button相对于窗口的(x, y)坐标

                        val buttonBottom = location[1] + button.height
                        if (r.bottom > buttonBottom) {
                            //键盘没有覆盖Button
                            if (mListener != null && mTreeObserver!!.isAlive && root.scrollY == 0 && hideTime == 1) {
                                mTreeObserver!!.removeOnGlobalLayoutListener(this)
                            }
                            mListener = null
                        } else {
                            mButtonHeight = buttonBottom - r.bottom + dpToPx(mAc, 20)
                            root.scrollTo(0, mButtonHeight)
                        }
                        // No early return here, so hideView is hidden on every keyboard-open pass,
                        // whether or not root was scrolled.
                        hideView.visibility = View.GONE
                    } else {
                        root.scrollTo(0, 0)
                        // With the keyboard closed, hideTime 1 keeps hideView gone; any other
                        // value makes it visible again.
                        if (hideTime == 1) {
                            hideView.visibility = View.GONE
                        } else {
                            hideView.visibility = View.VISIBLE
                        }
                    }
                }
            }

            mTreeObserver = root.viewTreeObserver
            mTreeObserver?.addOnGlobalLayoutListener(mListener!!)
        }


        /**
         * 增加bottom_view（list传入）隐藏
         *
         */
        fun buttonBeyondKeyboardLayoutList(
            mAc: Activity, root: View,
            button: View, hideView: List<View>,
            hideTime: Int
        ) {
            var mListener: ViewTreeObserver.OnGlobalLayoutListener? = null
            var mTreeObserver: ViewTreeObserver? = null
            var mButtonHeight = 0
            mListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val r = Rect()
                    mAc.window.decorView.getWindowVisibleDisplayFrame(r) //获取窗口可视区域

                    if (mAc.window.decorView.height - r.bottom > mAc.window.decorView.height / 3) {

                        val location = IntArray(2)
                        button.getLocationInWindow(location) // 获取Button相对于窗口的(x, y)坐标

                        val buttonBottom = location[1] + button.height
                        if (r.bottom > buttonBottom) {
                            //键盘没有覆盖Button
                            if (mListener != null && mTreeObserver!!.isAlive && root.scrollY == 0 && hideTime == 1) {
                                mTreeObserver!!.removeOnGlobalLayoutListener(this)
                            }
                            mListener = null
                        } else {
                            mButtonHeight = buttonBottom - r.bottom + dpToPx(mAc, 20)
                            root.scrollTo(0, mButtonHeight)
                        }

                        // Applies the same rule as the single-view variant to each list item. With
                        // an empty list, only the scrolling takes effect.
                        for (hd in hideView) {
                            hd.visibility = View.GONE
                        }
                    } else {
                        root.scrollTo(0, 0)
                        for (hd in hideView) {
                            if (hideTime == 1) {
                                hd.visibility = View.GONE
                            } else {
                                hd.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            mTreeObserver = root.viewTreeObserver
            mTreeObserver?.addOnGlobalLayoutListener(mListener!!)
        }

        /**
         * 键盘弹出时隐藏hideView，收起时显示
         *
         */
        fun observeKeyboardLayoutHideView(mAc: Activity, root: View, hideView: View) {
            // Only toggles visibility and never removes itself, so it runs on every layout pass of
            // root's tree for as long as that observer is alive.
            val listener: ViewTreeObserver.OnGlobalLayoutListener =
                object : ViewTreeObserver.OnGlobalLayoutListener {

                    override fun onGlobalLayout() {
                        val r = Rect()
                        mAc.window.decorView.getWindowVisibleDisplayFrame(r)
                        if (mAc.window.decorView.height - r.bottom > mAc.window.decorView.height / 3) {
                            hideView.visibility = View.GONE
                        } else {
                            hideView.visibility = View.VISIBLE
                        }
                    }
                }
            val treeObserver: ViewTreeObserver? = root.viewTreeObserver
            treeObserver?.addOnGlobalLayoutListener(listener)
        }


        fun getScreenWidth(mAc: Activity): Int {
            val r = Rect()
            mAc.window.decorView.getWindowVisibleDisplayFrame(r)
            // Returns the decor view's width in pixels, which is 0 until the decor view has been
            // laid out.
            return mAc.window.decorView.width
        }

        fun getScreenHeight(mAc: Activity): Int {
            val r = Rect()
            mAc.window.decorView.getWindowVisibleDisplayFrame(r)
            // Decor view height in pixels, including the area behind the keyboard; 0 before the
            // first layout.
            return mAc.window.decorView.height
        }

        fun dpToPxByOld(mAc: Context, dp: Int): Int {
            val displayMetrics = mAc.resources.displayMetrics
            // Math.round on a Float returns an Int and, like roundToInt, rounds ties toward
            // positive infinity, e.g. 3dp at density 1.5 gives 4.5, which becomes 5. So this
            // matches dpToPx.
            return Math.round(dp * displayMetrics.density)
        }

    }


}
