package com.pritelor.hexun.kotlin.activity.wallet

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * 禁用密码输入框的复制、粘贴菜单
 */
class SelectionActionModeCallback : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode?) {
    }
}
