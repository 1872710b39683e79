package com.pritelor.hexun.kotlin.activity.user

import com.lxj.xpopup.interfaces.SimpleCallback

class AddNewTagActivityInitViewClosure7x1 : SimpleCallback() {
}
