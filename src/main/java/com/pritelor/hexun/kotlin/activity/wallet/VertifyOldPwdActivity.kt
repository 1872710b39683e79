/*
 * Shows a row of password boxes that take digits only from an in-layout keypad, with the system
 * keyboard suppressed and copy, paste and selection blocked. The integer extra "fromType" sets the
 * title and tip and decides which server call ends the flow. The post methods show a shared
 * loading popup, call the API off the main thread and handle the reply on it. On success they post
 * a FinishSetPwdPage event; every registered instance of this screen, this one included, checks
 * the event's type against its own fromType and may close. The screen stays registered with
 * EventBus from initView until onDestroy.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.content.Intent
import android.os.Build
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView.OnItemClickListener
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.ClearLastPwd
import com.pritelor.hexun.event.FinishSetPwdPage
import com.pritelor.hexun.listener.SoftKeyBoardListener
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.keybordView.VirtualKeyboardView
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Field
import java.lang.reflect.Method
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Each instance reads its behaviour from the launching intent, so several instances with different
 * fromType values can be stacked at once and closed together through events.
 */
class VertifyOldPwdActivity : BaseWithSupportBarActivity() {
    private var gridView: GridView? = null
    /**
     * Taken from the keypad view in initView; the item listener force-unwraps it, so key taps must
     * not arrive before initView has run.
     */
    private var valueList: ArrayList<Map<String, String>>? = null
    /**
     * Built once in initView and shared by all four request methods, which show it before the call
     * and dismiss it in both the success and error callbacks.
     */
    private var loadingPopup: BasePopupView? = null

    /**
     * Both animations are loaded by initAnim before any listener that plays them is attached.
     */
    private var enterAnim: Animation? = null
    private var exitAnim: Animation? = null

    override fun setRes() {
        // Supplies the layout id through the inherited res field.
        res = R.layout.activity_vertify_oldpwd
    }

    override fun initData() {}

    /**
     * Closes this screen with result 1003 when the event type matches its fromType: type 3 closes
     * fromType 5 or 6, type 1 closes 4 or 3, type 2 closes 5, type 4 closes 7 or 8, and any other
     * type (for example 0) closes 3 or 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishSetPwdPage: FinishSetPwdPage) {
        if (finishSetPwdPage.type == 3) {
            if (intent.getIntExtra("fromType", 0) == 5 || intent.getIntExtra("fromType", 0) == 6
            ) {
                setResult(1003)
                finish()
            }
        } else if (finishSetPwdPage.type == 1) {
            if (intent.getIntExtra("fromType", 0) == 4 || intent.getIntExtra("fromType", 0) == 3) {
                setResult(1003)
                finish()
            }
        } else if (finishSetPwdPage.type == 2) {
            if (intent.getIntExtra("fromType", 0) == 5) {
                setResult(1003)
                finish()
            }
        } else if (finishSetPwdPage.type == 4) {
            if (intent.getIntExtra("fromType", 0) == 7 || intent.getIntExtra("fromType", 0) == 8) {
                setResult(1003)
                finish()
            }
        } else {
            if (intent.getIntExtra("fromType", 0) == 3 || intent.getIntExtra("fromType", 0) == 2) {
                setResult(1003)
                finish()
            }
        }
    }

    /**
     * Clears all boxes and puts focus back on the first one when another component posts
     * ClearLastPwd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(clearLastPwd: ClearLastPwd) {
        showErrorClear()
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asLoading("正在加载中")


        // 根据 fromType 设置标题和提示语
        if (intent.getIntExtra("fromType", 0) == 4) {
            tv_bar_title.setText("设置新交易密码")
            findViewById<TextView>(R.id.shande_setpwd_tip)
                .text = "请再次确认新密码"
        } else if (intent.getIntExtra("fromType", 0) == 3) {
            tv_bar_title.setText("设置新交易密码")
            findViewById<TextView>(R.id.shande_setpwd_tip)
                .text = "请设置新密码"
        } else if (intent.getIntExtra("fromType", 0) == 6) {
            tv_bar_title.setText("设置新交易密码")
            findViewById<TextView>(R.id.shande_setpwd_tip)
                .text = "请再次确认新密码"
        } else if (intent.getIntExtra("fromType", 0) == 5) {
            tv_bar_title.setText("设置新交易密码")
            findViewById<TextView>(R.id.shande_setpwd_tip)
                .text = "请设置新密码"
        } else if (intent.getIntExtra("fromType", 0) == 2) {
            tv_bar_title.setText("身份认证")
            findViewById<TextView>(R.id.shande_setpwd_tip)
                .text = "请输入交易密码，以验证身份"
        } else if (intent.getIntExtra("fromType", 0) == 7) {
            tv_bar_title.setText("身份认证")
            findViewById<TextView>(R.id.shande_setpwd_tip)
                .text = "请输入交易密码，以验证身份"
        } else if (intent.getIntExtra("fromType", 0) == 1) {
            tv_bar_title.setText("添加银行卡")
            findViewById<TextView>(R.id.shande_setpwd_tip)
                .text = "请输入交易密码，以验证身份"
        } else if (intent.getIntExtra("fromType", 0) == 9) {
            tv_bar_title.setText("设置新交易密码")
            findViewById<TextView>(R.id.shande_setpwd_tip)
                .text = "请再次确认新密码"
        } else if (intent.getIntExtra("fromType", 0) == 8) {
            tv_bar_title.setText("设置新交易密码")
            findViewById<TextView>(R.id.shande_setpwd_tip)
                .text = "请设置新密码"
        } else {
            // Any fromType not listed above, including a missing extra that reads as 0, falls
            // through to this default title and tip.
            tv_bar_title.setText("设置新交易密码")
            findViewById<TextView>(R.id.shande_setpwd_tip)
                .text = "请输入新密码"
        }

        // Must run before the listeners below, which play enterAnim and exitAnim.
        initAnim()

        if (Build.VERSION.SDK_INT <= 10) {
            for (i in 0 until findViewById<LinearLayout>(R.id.shande_pwdparent).childCount) {
                val et = findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(i) as EditText
                // 就是这句实现了原生软键盘的退出
                et.inputType = InputType.TYPE_NULL
            }
        } else {
            // Keeps the system keyboard hidden when the window gains focus, so that only the
            // in-layout keypad is used.
            this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

            try {
                // Looked up by reflection; calling setShowSoftInputOnFocus(false) on each box
                // keeps the system keyboard from opening when that box gains focus.
                val method: Method = EditText::class.java.getMethod(
                    "setShowSoftInputOnFocus",
                    Boolean::class.java
                )
                method.isAccessible = true

                for (i in 0 until findViewById<LinearLayout>(R.id.shande_pwdparent).childCount) {
                    val et = findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(i) as EditText
                    method.invoke(et, false)
                }
            } catch (e: Exception) {
                // If the lookup or the call fails, the exception is only printed and the boxes
                // keep their default keyboard behaviour.
                e.printStackTrace()
            }
        }

        //空白部分触碰监听
        findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).layoutBack.setOnClickListener {
            // Tapping the keypad's back area slides the keypad out and hides it, but only if it is
            // showing.
            if (findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).visibility == View.VISIBLE) {
                findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).startAnimation(exitAnim)
                findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).visibility = View.GONE
            }
        }

        // The grid and its value list belong to the keypad view; key taps are handled here by
        // onItemClickListener, not inside the keypad.
        gridView = findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).gridView
        valueList = findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).valueList
        gridView?.setOnItemClickListener(onItemClickListener)

        //设置各输入框的光标监听
        for (i in 0 until findViewById<LinearLayout>(R.id.shande_pwdparent).childCount) {
            // Every child of shande_pwdparent is cast to EditText, so a child of another type
            // would throw ClassCastException here and in every other loop over this parent.
            val editText = findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(i) as EditText
            disableCopyAndPaste(editText)
            // Sets a masked text input type on each box; on API 10 and below this replaces the
            // TYPE_NULL set above.
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Each box gets its own watcher with its index i and this activity.
            editText.addTextChangedListener(SingleInputTextWatcher(i, this))
            // Gaining focus in any box slides the keypad back in if it was hidden, so moving
            // between boxes keeps the keypad open.
            editText.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    if (findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).visibility == View.GONE) {
                        findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).startAnimation(enterAnim)
                        findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).visibility = View.VISIBLE
                    }
                }
            }

            editText.setOnClickListener {
                editText.requestFocus()
                if (findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).visibility == View.GONE) {
                    findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).startAnimation(enterAnim)
                    findViewById<VirtualKeyboardView>(R.id.setpwd_keybord).visibility = View.VISIBLE
                }
            }
            // Clicking the first box during setup focuses it and shows the keypad as soon as the
            // screen opens.
            if (i == 0) {
                editText.performClick()
            }
        }

        SoftKeyBoardListener.setListener(
            this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                }

                override fun keyBoardHide(height: Int) {
                }
            })

        // Asks again, 500 ms later, for focus on the box with id shande_pwdone.
        findViewById<EditText>(R.id.shande_pwdone).postDelayed({ findViewById<EditText>(R.id.shande_pwdone).requestFocus() }, 500)
    }

    private fun initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in)
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out)
    }

    /**
     * 禁用复制、粘贴、长按
     */
    fun disableCopyAndPaste(editText: EditText?) {
        // A null box is ignored, so callers may pass the result of a lookup directly.
        if (editText == null) return
        try {
            //禁用长按
            editText.setOnLongClickListener { true }
            // The long-click listener consumes the event by returning true, and long-click is also
            // switched off, so no text menu opens on a long press.
            editText.isLongClickable = false


            //禁用Selection ActionMode
            editText.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Runs on every touch-down, so the editor's handles are switched off again
                    // each time the box is touched.
                    setInsertionDisabled(editText);
                }
                // Returning false leaves the touch unconsumed, so the normal handling of focus and
                // clicks still runs after this listener.
                false
            }
            editText.customSelectionActionModeCallback = SelectionActionModeCallback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setInsertionDisabled(editText: EditText) {
        try {
            // Reads TextView's private mEditor object by reflection, then turns off its insertion
            // and selection controllers, which hides the cursor handle and the selection handles.
            val editorField = TextView::class.java.getDeclaredField("mEditor")
            editorField.isAccessible = true
            val editorObject = editorField.get(editText)
            // 获取 Editor 类的 Class 对象
            val editorClass: Class<*> = Class.forName("android.widget.Editor")
            // 获取 mInsertionControllerEnabled 字段并设置其可访问性
            val mInsertionControllerEnabledField: Field =
                editorClass.getDeclaredField("mInsertionControllerEnabled")
            mInsertionControllerEnabledField.isAccessible = true
            mInsertionControllerEnabledField.set(editorObject, false)
            // 获取 mSelectionControllerEnabled 字段并设置其可访问性
            val mSelectionControllerEnabledField: Field =
                editorClass.getDeclaredField("mSelectionControllerEnabled")
            mSelectionControllerEnabledField.isAccessible = true
            mSelectionControllerEnabledField.set(editorObject, false)
        } catch (e: Exception) {
            // If a field is missing or access is refused, the exception is printed and the box
            // behaves as before; copy and paste stay blocked by the listeners set in
            // disableCopyAndPaste.
            e.printStackTrace()
        }
    }

    /**
     * Handles keypad taps by acting on whichever password box currently has focus; keys other than
     * backspace replace that box's content instead of appending to it.
     */
    private val onItemClickListener =
        OnItemClickListener { parent, view, position, id ->
            var et: EditText? = null
            // If no box has focus, et stays null and the safe calls below make digit and backspace
            // taps do nothing, except in the empty-text path.
            for (i in 0 until findViewById<LinearLayout>(R.id.shande_pwdparent).childCount) {
                val child = findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(i) as EditText
                if (child.isFocused) {
                    et = child
                    break
                }
            }
            // Positions 0 to 8 and 10 are value keys, 11 is backspace, and 9 matches neither
            // branch, so it is ignored.
            if (position < 11 && position != 9) {      //点击0-9按钮
                // Replaces the box text with the key's "name" value and moves the cursor to the
                // end; for example, tapping position 10 writes valueList[10]["name"].
                et?.setText(valueList!![position]["name"])
                val text = et?.getText()
                if (text != null) {
                    et!!.setSelection(text.length)
                } else {
                    return@OnItemClickListener
                }
            } else {
                // Backspace first trims leading and trailing characters whose code is at or below
                // the space character, then deletes the last remaining character.
                if (position == 11) {      //点击退格键
                    val str = et?.text.toString()
                    var start = 0
                    var end = str.length - 1
                    var setLeft = false
                    // Trace for " 5": end is 1; at i 0 str[0] is a space so start becomes 1; at i
                    // 1 str[1] is '5', so setLeft turns true; the loop then ends, giving str2 "5".
                    // For empty text end is -1 and the loop does not run.
                    for (i in 0..end) {
                        if ((if (!setLeft) str[start].code <= ' '.code else str[end].code <= ' '.code)) {
                            if (!setLeft) {
                                start++
                            } else {
                                end--
                            }
                        } else if (!setLeft) {
                            setLeft = true
                        } else {
                            break
                        }
                    }
                    // With start 0 and end -1 for empty text, subSequence(0, 0) gives "", which
                    // takes the empty branch below.
                    val str2 = str.subSequence(start, end + 1).toString()
                    if (str2.isNotEmpty()) {
                        // Deleting the only character leaves "", so the box becomes empty but
                        // keeps focus; a further backspace then moves focus back one box.
                        val newStr = str2.substring(0, str2.length - 1)
                        et?.setText(newStr)
                        val currentText = et?.getText()
                        if (currentText != null) {
                            et!!.setSelection(currentText.length)
                        } else {
                            return@OnItemClickListener
                        }
                    } else {
                        //此处空了处理
                        if (findViewById<LinearLayout>(R.id.shande_pwdparent) != null) {
                            // Backspace in an empty box clears it, makes it unfocusable and moves
                            // focus to the previous box, clearing that box too; in the first box
                            // (i 0) nothing changes.
                            for (i in 0 until findViewById<LinearLayout>(R.id.shande_pwdparent).childCount) {
                                val et =
                                    findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(i) as EditText
                                if (et.isFocused) {
                                    if (i > 0) {
                                        et.setText("")
                                        et.isFocusableInTouchMode = false
                                        et.isFocusable = false
                                        et.clearFocus()
                                        val preEt = findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(i - 1) as EditText
                                        preEt.setText("")
                                        preEt.isFocusable = true
                                        preEt.isFocusableInTouchMode = true
                                        preEt.requestFocus()
                                        preEt.setSelection(preEt.getText().toString().length)

                                    }
                                    // Stops at the first focused box, so each tap moves back by at
                                    // most one box.
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }

    /**
     * For fromType 3 or 5 the user must confirm leaving; every other fromType leaves at once with
     * result 1003, and super.onBackPressed is not called.
     */
    override fun onBackPressed() {
        if (intent.getIntExtra("fromType", 0) == 3 || intent.getIntExtra("fromType", 0) == 5
        ) {
            XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(
                    CommonSecondSureDialog(
                        this, "提示",
                        "确定放弃设置交易密码？", "取消", "确定", "#004CFF",
                        object : CommonSecondSureDialog.SecondSureCallBack {
                            // Confirming posts type 3 when fromType is 5, which closes instances
                            // with fromType 5 or 6, and otherwise type 1, which closes instances
                            // with fromType 4 or 3; this instance receives its own event as well.
                            override fun sure() {
                                if (intent.getIntExtra("fromType", 0) == 5) {
                                    val event = FinishSetPwdPage()
                                    event.type = 3
                                    EventBus.getDefault().post(event)
                                } else {
                                    val event = FinishSetPwdPage()
                                    event.type = 1
                                    EventBus.getDefault().post(event)
                                }
                                // The event above may already have finished this screen, so the
                                // result is set and finish called only if the activity is not yet
                                // destroyed.
                                if (!isDestroyed()) {
                                    setResult(1003)
                                    finish()
                                }
                            }

                            // Cancelling leaves the screen as it was.
                            override fun cancel() {
                            }
                        }
                    )
                )
                .show()
        } else {
            setResult(1003)
            finish()
        }
    }

    /**
     * 密码错误需要清除展示层的数据以及输入层的数据，然后重新监听
     */
    fun showErrorClear() {
        // Empties every box and leaves only the first one focusable, so the entry starts again
        // from the first box.
        for (i in 0 until findViewById<LinearLayout>(R.id.shande_pwdparent).childCount) {
            val et = findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(i) as EditText
            et.setText("")
            if (i == 0) {
                et.isFocusable = true
                et.isFocusableInTouchMode = true
                et.requestFocus()
                et.setSelection(et.getText().toString().length)
            } else {
                // The later boxes are made unfocusable, so a tap cannot place focus past the first
                // box.
                et.isFocusable = false
                et.isFocusableInTouchMode = false
            }
        }
        val edText = findViewById<LinearLayout>(R.id.shande_pwdparent).getChildAt(0) as EditText
        // Focuses the first box again and puts the cursor at its end after 300 ms.
        edText.postDelayed(Runnable {
            edText.isFocusable = true
            edText.isFocusableInTouchMode = true
            edText.requestFocus()
            edText.setSelection(edText.getText().toString().length)
        }, 300)
    }

    /**
     * Sends the entered password with the intent's "groupId"; an absent extra is passed on as
     * null.
     */
    fun postSetPwd(pwdres: String) {
        this.loadingPopup?.show()
        // The request runs on the IO scheduler and the callbacks run on the main thread, so they
        // may update views and call finish.
        RetrofitClient.api()
            .postSetPayPwd(intent.getStringExtra("groupId"), pwdres)
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    loadingPopup?.dismiss()
                    // Only reply code 2000 shows the success toast and closes the screen; any
                    // other code shows the server's message and keeps the entered password.
                    if (data.code == 2000) {
                        showToastMsg("设置密码成功")
                        val event = FinishSetPwdPage()
                        event.type = 0
                        // Type 0 falls into the default branch of Event, closing every open
                        // instance with fromType 3 or 2.
                        EventBus.getDefault().post(event)
                        setResult(1003)
                        finish()
                    } else {
                        showToastMsg(data.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Unlike postSetPwd, also sends the "oldPwd" extra, which postVertifyPwdAndEdit places in the
     * intent of the next screen.
     */
    fun postEditPwd(pwdres: String) {   //修改密码
        this.loadingPopup?.show()
        RetrofitClient.api()
            .postEditPayPwd(
                intent.getStringExtra("groupId"),
                intent.getStringExtra("oldPwd"),
                pwdres
            )
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    loadingPopup?.dismiss()
                    if (data.code == 2000) {
                        showToastMsg("修改密码成功")
                        val event = FinishSetPwdPage()
                        event.type = 0
                        EventBus.getDefault().post(event)
                        setResult(1003)
                        finish()
                    } else {
                        showToastMsg(data.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Calls the same endpoint as postSetPwd but posts type 4, which closes instances with fromType
     * 7 or 8 instead of 3 or 2.
     */
    fun postForgetPwd(pwdres: String) {   //忘记密码 直接修改
        this.loadingPopup?.show()
        RetrofitClient.api()
            .postSetPayPwd(
                intent.getStringExtra("groupId"),
                pwdres
            )
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    loadingPopup?.dismiss()
                    if (data.code == 2000) {
                        showToastMsg("设置密码成功")
                        val event = FinishSetPwdPage()
                        event.type = 4
                        EventBus.getDefault().post(event)
                        setResult(1003)
                        finish()
                    } else {
                        showToastMsg(data.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Checks the entered password against the server; reply code 2000 moves on to a new instance,
     * and code 2001 clears the boxes and offers retry or the forgotten-password path.
     */
    fun postVertifyPwdAndEdit(pwdres: String) {
        this.loadingPopup?.show()
        RetrofitClient.api()
            .veritifyPayPwd(intent.getStringExtra("groupId"), pwdres)
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    loadingPopup?.dismiss()
                    if (data.code == 2000) { //去个5仅用作修改密码的跳转
                        // The new instance gets fromType 5, which shows the "请设置新密码" tip, and
                        // carries the verified password as "oldPwd" along with the same "groupId".
                        this@VertifyOldPwdActivity.startActivity(
                            Intent(
                                this@VertifyOldPwdActivity,
                                VertifyOldPwdActivity::class.java
                            )
                                .putExtra("fromType", 5)
                                .putExtra("oldPwd", pwdres)
                                .putExtra("groupId", intent.getStringExtra("groupId"))
                        )
                        // This screen closes right after starting the next one, so backing out of
                        // the next screen does not return here.
                        setResult(1003)
                        finish()
                    } else if (data.code == 2001) {
                        // Clears the boxes before the dialog opens, so choosing retry returns to
                        // an empty first box.
                        showErrorClear()

                        XPopup.Builder(this@VertifyOldPwdActivity)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(
                                CommonSecondSureDialog(
                                    this@VertifyOldPwdActivity, "提示",
                                    "交易密码错误，请重试", "重试", "忘记密码", "#004CFF",
                                    RetryOrForgetCallBack(this@VertifyOldPwdActivity)
                                )
                            )
                            .show()
                    } else {
                        // Any code other than 2000 or 2001 only shows the server message; the
                        // boxes keep their content.
                        showToastMsg(data.msg)
                    }
                }

                // Network or parse failures dismiss the loader and show the message, leaving the
                // entered password in place.
                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from reaching a destroyed activity and releases
        // EventBus's reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
