package com.pritelor.hexun.kotlin.activity.user

import com.lxj.xpopup.interfaces.SimpleCallback

/**
 * 新建标签页面 initView 中使用的弹窗回调
 */
class TagStarMemberPopupCallback : SimpleCallback() {
}
