/*
 * Handles confirmation of the account-id edit dialog. It first chooses the API base address from
 * MMKV or the built-in default, then shows progress and asks the login view model to verify the
 * entered id.
 */
package com.pritelor.hexun.kotlin.activity

import com.pritelor.hexun.ui.dialog.EditAccountIdDialog
import com.pritelor.hexun.utils.http.RetrofitClient
import com.tencent.mmkv.MMKV

class AccountIdEditCallBack(
    private val loginActivity: LoginActivity
) : EditAccountIdDialog.EditCallBack {

    override fun sure(content: String?) {
        // A null content leaves everything unchanged, but an empty string still goes through.
        if (content != null) {
            loginActivity.isGotoReg = 0
            val urlList = MMKV.defaultMMKV().decodeStringSet("apipri_urllist")
            var isEmpty = false
            if (urlList == null || urlList.isEmpty()) {
                isEmpty = true
            }
            // 没有保存的接口地址时使用默认地址
            if (isEmpty) {
                RetrofitClient.reSet("https://api.backend.example/1/")
            } else {
                // Only the first element of the saved set is used, and which one that is depends
                // on the set's iteration order.
                val url: String? = urlList?.firstOrNull()
                if (url != null) {
                    // A missing trailing slash is appended, so a saved base ending in /1 becomes
                    // /1/.
                    if (url.endsWith("/")) {
                        RetrofitClient.reSet(url)
                    } else {
                        RetrofitClient.reSet("$url/")
                    }
                } else {
                    RetrofitClient.reSet("https://api.backend.example/1/")
                }
            }
            // The base address is reset before this request, so verification goes to the address
            // just chosen.
            loginActivity.showDialog()
            loginActivity.logRegViewModel.vertifyAccountId(content)// 验证账户id
        }
    }

    override fun cancel() {
    }
}
