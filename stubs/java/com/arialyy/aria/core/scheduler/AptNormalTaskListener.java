// Stand-in for Aria (com.arialyy.aria), not served: called members only. Downloads with OkHttp (served).
package com.arialyy.aria.core.scheduler;

/**
 * What Aria's annotation processor generates for a registered object (class name
 * "<its class>$$DownloadListenerProxy"): hands the task events to that object.
 */
public abstract class AptNormalTaskListener<TASK> {
    public void onTaskRunning(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }

    public abstract void setListener(Object obj);
}
