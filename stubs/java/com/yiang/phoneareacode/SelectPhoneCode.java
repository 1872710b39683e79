// Stand-in for PhoneAreaCode (com.yiang.phoneareacode), not served: called members only.
package com.yiang.phoneareacode;

import android.app.Activity;
import android.content.Intent;

/** Opens PickActivity for a result (request code 4368, extra "AreaCodeModel"). */
public class SelectPhoneCode {

    public static final int REQUEST_CODE = 4368;

    private final Activity activity;
    private String title = "";
    private String stickHeaderColor = "#FFFFFF";
    private String titleBgColor = "#FFFFFF";
    private String titleTextColor = "#333333";

    private SelectPhoneCode(Activity activity) {
        this.activity = activity;
    }

    public static SelectPhoneCode with(Activity activity) {
        return new SelectPhoneCode(activity);
    }

    public SelectPhoneCode setTitle(String title) {
        this.title = title;
        return this;
    }

    public SelectPhoneCode setStickHeaderColor(String color) {
        this.stickHeaderColor = color;
        return this;
    }

    public SelectPhoneCode setTitleBgColor(String color) {
        this.titleBgColor = color;
        return this;
    }

    public SelectPhoneCode setTitleTextColor(String color) {
        this.titleTextColor = color;
        return this;
    }

    public void select() {
        Intent intent = new Intent(activity, PickActivity.class)
                .putExtra(PickActivity.EXTRA_TITLE, title)
                .putExtra(PickActivity.EXTRA_STICK_HEADER_COLOR, stickHeaderColor)
                .putExtra(PickActivity.EXTRA_TITLE_BG_COLOR, titleBgColor)
                .putExtra(PickActivity.EXTRA_TITLE_TEXT_COLOR, titleTextColor);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
