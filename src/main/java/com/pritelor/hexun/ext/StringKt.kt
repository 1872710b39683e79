/*
 * Extension helpers that show error toasts, read and write values in the default MMKV store keyed
 * by the receiver string, toggle view visibility and classify strings. The @JvmName top-level
 * wrappers give Java callers the same behaviour under distinct names. toast rewrites raw error
 * text into short messages. firstUpper builds an index letter from the emoji check, the English
 * check and Pinyin.
 */
package com.pritelor.hexun.ext

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.pritelor.hexun.common.AppContext
import com.github.promeg.pinyinhelper.Pinyin
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.utils.NetWorkUtils

fun String?.toast() {
    // Null input shows nothing, and text containing the phrase checked on the next line is also
    // dropped.
    var error = this ?: return
    if (error.contains("账号涉嫌")) return
    // Branch order matters: a lost connection overrides any text, and the 504/502/404 checks must
    // precede the generic retrofit branch. For example, "retrofit 404" shows the 404 message.
    if (!NetWorkUtils.IsNetWorkEnable(AppContext.getInstance()))
        error = "网络已断开~"
    else if (error.contains("retrofit") && error.contains("504"))
        error = "服务器错误~"
    else if (error.contains("retrofit") && error.contains("502"))
        error = "服务器错误502~"
    else if (error.contains("retrofit") && error.contains("404"))
        error = "服务器错误404~"
    else if (error.contains("Timeout"))
        error = "网络连接超时，请重试"
    else if (error.contains("retrofit"))
        error = "服务器未知错误"
    else if (error.contains("Null") || error.contains("null") || error.contains("NULL") || error.contains("Connect") || error.contains("Failed")) {
        error = "服务器错误~"
    }
    Toast.makeText(AppContext.getInstance(), error, Toast.LENGTH_LONG).show()
}

fun String?.isNotEmpty(): Boolean {
    if (this == null || this == "")
        return false
    return true
}

fun String.getLocStr(defValue: String): String {
    return MMKV.defaultMMKV().getString(this, defValue)!!
}

fun String.setLocStr(value: String) {
    MMKV.defaultMMKV().encode(this, value)
}

fun String.getLocInt(defValue: Int): Int {
    return MMKV.defaultMMKV().getInt(this, defValue)
}

fun String.setLocInt(value: Int) {
    MMKV.defaultMMKV().encode(this, value)
}

@JvmName("getLocIntByKey")
fun getLocInt(key: String, defValue: Int): Int = key.getLocInt(defValue)

@JvmName("toastMsg")
fun toast(msg: String?) = msg.toast()

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View) = view.hide()

/**
 * An empty string returns true because the loop never runs. Character.isDigit also accepts
 * non-ASCII Unicode digits.
 */
fun String.isNumberical(): Boolean {


    for (i in this.length - 1 downTo 0) {
        if (!Character.isDigit(this[i])) {
            return false
        }
    }

    return true



}


fun containsEmoji(source: String): Boolean {

    for (i in source.indices) {
        val codePoint = source[i]
        // A single Char never reaches 0x10000, so surrogate halves fail the check and
        // supplementary-plane emoji count as matches.
        if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情

            return true
        }
    }

    return false



}

/**
 * Examples: "zhang" gives "Z", "5abc" gives "#", and a leading Chinese character gives its
 * uppercased pinyin initial. An empty string gives "#".
 */
fun String.firstUpper(): String {

    if (TextUtils.isEmpty(this)) {
        return "#".toUpperCase()
    }
    val c = this.toLowerCase()[0]
    if (Character.isDigit(c)) { //首字为数字返回#
        return "#".toUpperCase()
    }
    if (containsEmoji(c.toString() + "")) {
        return "#".toUpperCase()
    }
    return if (Pinyin.isChinese(c)) { //首字为汉字，转换为拼音
        val pinyin = Pinyin.toPinyin(c)
        pinyin.toLowerCase()[0].toString().toUpperCase()
    } else if (isEglish(c))
        c.toString().toUpperCase()
    else "#".toUpperCase()


}


fun isEglish(c: Char): Boolean {
    return c in 'A'..'Z' || c in 'a'..'z'
}

private fun isEmojiCharacter(codePoint: Char): Boolean {
    return codePoint.code == 0x0 || codePoint.code == 0x9 || codePoint.code == 0xA || codePoint.code == 0xD || codePoint in ' '..'\uD7FF' || codePoint in '\uE000'..'\uFFFD' || codePoint.code in 0x10000..0x10FFFF
}
