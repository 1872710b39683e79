/*
 * A Gson data holder for the group owner change payload. Gson creates it through the no-arg
 * constructor, so the field defaults below fill any key missing from the JSON, and toString is
 * used in the controller's log lines.
 */
package com.pritelor.hexun.helper;

public class TransferMasterMessage {
    /**
     * The default equals the accepted ID, so a payload without this key still matches.
     */
    String businessID = "transferMaster";      //业务ID
    String newMasterName = "";               //新群主昵称
    /**
     * Compared with the stored "user_id" to choose the notice text; it is 0 when the key is
     * absent.
     */
    int newMasterId;                         //新群主ID
    /**
     * Appears in toString.
     */
    int version = 0;
    int oldMasterId;                         //原群主ID



    public TransferMasterMessage() {
    }

    public int getOldMasterId() {
        return oldMasterId;
    }

    public void setOldMasterId(int oldMasterId) {
        this.oldMasterId = oldMasterId;
    }

    public String getNewMasterName() {
        return newMasterName;
    }

    public void setNewMasterName(String newMasterName) {
        this.newMasterName = newMasterName;
    }

    public int getNewMasterId() {
        return newMasterId;
    }

    public void setNewMasterId(int newMasterId) {
        this.newMasterId = newMasterId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // businessID is not included in this text.
        return "TransferMasterMessage{" +
                "oldMasterId=" + oldMasterId +
                ", newMasterName='" + newMasterName + '\'' +
                ", newMasterId=" + newMasterId +
                ", version=" + version +
                '}';
    }
}
