/*
 * Callback that receives a File once it is ready; the handler may throw IOException.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.io.IOException;

public interface FileCallback2 {

	public void onFileReady(File file) throws IOException;
	
}
