/*
 * Event object that pairs a group id with an isOpen int. They start as an empty string and 0 until
 * the setters run, and nothing here validates either value.
 */
package com.pritelor.hexun.event;

/*
*开启群保护
* */
public class OpenGroupProtect {

    private String groupId="";
    private int isOpen=0;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
