/*
 * Single-method hook that is given the Application so an implementation can do process-level
 * setup.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

public interface ApplicationInitializer {
    void init(Application application);
}
