/*
 * Declares option constants 1, 2 and 256, a tag getter, and a DialogLauncher setter.
 */
package com.hihonor.adsdk.base.constant.dialog;

public interface DialogHandler {

    int OPTION_1 = 1;

    int OPTION_2 = 2;

    int OPTION_3 = 256;

    String getTag();

    void setLauncher(DialogLauncher launcher);
}
