/*
 * Searches for a user by the text typed into searchmain_edit and opens UserHomeActivity for the
 * match. Typing toggles the delete button and a search row that echoes the keyword. The keyboard
 * search action or a tap on that row calls getSearchUser, and the reply on searchUserInfoCallBack
 * either navigates or reveals the not-found view. The field takes focus and the soft keyboard is
 * requested as soon as the screen opens.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import kotlinx.android.synthetic.main.activity_seafri.*

class SeaFriActivity : BaseActivity() {
    private lateinit var userInfoViewModel: UserInfoViewModel
    override fun initData() {
    }

    override fun setRes() {
        res = R.layout.activity_seafri

    }

    override fun initView() {
        // Paints the status bar white and pushes top_titlebar below it; if mImmersionBar is null,
        // nothing is applied.
        mImmersionBar?.statusBarColor(android.R.color.white)?.titleBarMarginTop(top_titlebar)?.init()
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        userInfoViewModel.searchUserInfoCallBack.observe(this, Observer {
            hideDialog()
            if (it.code == 2000) {
                // On code 2000 a non-null data means a match: this screen closes, and the user
                // page gets userId as a string under targetId plus remarkScore under remarkSource.
                // A null data, or any other code, hides the search row and shows not-found.
                if (it.data != null) {
                    finish()
                    startActivity(
                        Intent(this, UserHomeActivity::class.java)
                            .putExtra("targetId", "${it.data.userId}")
                            .putExtra("remarkSource",it.data.remarkScore)
                    )
                } else {
                    searchmain_netsea.visibility = View.GONE
                    searchmain_notfound.visibility = View.VISIBLE
                }
            } else {
                searchmain_netsea.visibility = View.GONE
                searchmain_notfound.visibility = View.VISIBLE
                showToastMsg("${it.msg}")
            }
        })
        searchmain_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears an earlier not-found result. Whitespace-only text counts as
                // empty and hides both the delete button and the search row.
                searchmain_notfound.visibility = View.GONE
                if (s.toString().trim().isNotEmpty()) {
                    searchmain_delete.visibility = View.VISIBLE
                    searchmain_keyword.text = s.toString()
                    searchmain_netsea.visibility = View.VISIBLE
                } else {
                    searchmain_delete.visibility = View.GONE
                    searchmain_netsea.visibility = View.GONE
                }
            }

        })

        searchmain_edit?.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (searchmain_edit.text.toString().trim().isNotEmpty()) {
                    showDialog()
                    userInfoViewModel.getSearchUser(searchmain_edit.text.toString())
                } else {
                    showToastMsg("手机号或何讯号不能为空")
                }
                true
            } else {
                false
            }
        }

        searchmain_delete.setOnClickListener {
            searchmain_delete.visibility = View.GONE
            searchmain_edit.setText("")
            searchmain_edit.requestFocus()
            KeyBordUtils.showSoftInput(this, searchmain_edit)
        }
        searchmain_cancel.setOnClickListener {
            finish()
        }

        // There is no blank check here, but the watcher hides this row whenever the trimmed text
        // is empty. The untrimmed text is sent.
        searchmain_netsea.setOnClickListener {
            showDialog()
            userInfoViewModel.getSearchUser(searchmain_edit.text.toString())

        }

        // Focus and keyboard are requested once the view's queue runs this, and again 500 ms
        // later.
        searchmain_edit.post {
            searchmain_edit.requestFocus()
            KeyBordUtils.showSoftInput(this, searchmain_edit)
        }
        searchmain_edit.postDelayed({
            searchmain_edit.requestFocus()
            KeyBordUtils.showSoftInput(this, searchmain_edit)
        }, 500)

    }

}
