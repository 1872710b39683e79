/*
 * Routes Aria download task events to ChatPicPreviewFromChatActivity. setListener stores the
 * activity, and running and completion events go to its running and taskComplete methods.
 */
package com.pritelor.hexun.kotlin.activity.im

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

class `ChatPicPreviewFromChatActivity$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
    /**
     * Because obj is lateinit, setListener must run before any task event; otherwise reading obj
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var obj: ChatPicPreviewFromChatActivity

    override fun onTaskRunning(task: DownloadTask) {
        obj.running(task)
    }

    override fun onTaskComplete(task: DownloadTask) {
        obj.taskComplete(task)
    }

    override fun setListener(obj: Any) {
        this.obj = obj as ChatPicPreviewFromChatActivity
    }
}
