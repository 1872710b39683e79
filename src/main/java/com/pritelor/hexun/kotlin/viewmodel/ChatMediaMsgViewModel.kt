/*
 * Holds a lazily created LiveData list of chat media messages for observers of this ViewModel.
 */
package com.pritelor.hexun.kotlin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pritelor.hexun.kotlin.bean.ChatMediaMessage

class ChatMediaMsgViewModel : ViewModel() {
    val chatMediaMsgData: MutableLiveData<List<ChatMediaMessage>> by lazy {
        MutableLiveData<List<ChatMediaMessage>>()
    }
}
