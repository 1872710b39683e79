/*
 * Implements FileCallback2 with an empty onFileReady, so any file passed in is ignored.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.io.IOException;

public class NoopFileHandler implements FileCallback2 {
    @Override
    public void onFileReady(File file) throws IOException {
    }
}
