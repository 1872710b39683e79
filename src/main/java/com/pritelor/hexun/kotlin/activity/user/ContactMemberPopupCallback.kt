/*
 * Subclasses XPopup's SimpleCallback with no overrides, keeping every base callback.
 */
package com.pritelor.hexun.kotlin.activity.user

import com.lxj.xpopup.interfaces.SimpleCallback

class ContactMemberPopupCallback : SimpleCallback() {
}
