package com.pritelor.hexun.helper;

/**
 * 同意添加好友后的打招呼消息
 */
public class CustomHelloMessage {

    // businessID用来区分是哪种类型的自定义消息
    String businessID = "hello_msg";
    String text = "";
    String name = "";
    int version = 0;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
