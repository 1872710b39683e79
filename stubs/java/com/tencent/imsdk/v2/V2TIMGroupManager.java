// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Groups are the service's; the logged-in user's groups are those it has messages in or has set. */
public class V2TIMGroupManager {
    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    private final V2TIMManager im = V2TIMManager.getInstance();

    V2TIMGroupManager() {
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        if (groupIDList == null || groupIDList.isEmpty()) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "groupIDList is empty");
            return;
        }
        List<V2TIMGroupInfoResult> list = new ArrayList<>();
        synchronized (im) {
            for (String id : groupIDList) {
                list.add(new V2TIMGroupInfoResult(im.group(id).copy()));
            }
        }
        V2TIMManager.postValue(callback, list);
    }

    /** The logged-in user's groups whose ID or name holds one of the keywords. */
    public void searchGroups(V2TIMGroupSearchParam param, V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (param.getKeywordList() == null || param.getKeywordList().isEmpty()) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "keywordList is empty");
            return;
        }
        List<V2TIMGroupInfo> list = new ArrayList<>();
        synchronized (im) {
            for (String id : a.groups) {
                V2TIMGroupInfo g = im.group(id);
                for (String k : param.getKeywordList()) {
                    String key = k.toLowerCase(Locale.ROOT);
                    if ((param.isSearchGroupID() && id.toLowerCase(Locale.ROOT).contains(key))
                            || (param.isSearchGroupName() && g.getGroupName() != null && g.getGroupName().toLowerCase(Locale.ROOT).contains(key))) {
                        list.add(g.copy());
                        break;
                    }
                }
            }
        }
        V2TIMManager.postValue(callback, list);
    }

    /** Changes the fields that info sets (name, face, all-muted ...). */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (info == null || info.getGroupID() == null || info.getGroupID().isEmpty()) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no groupID");
            return;
        }
        synchronized (im) {
            im.group(info.getGroupID()).mergeFrom(info);
            a.groups.add(info.getGroupID());
        }
        V2TIMManager.postSuccess(callback);
        im.fireConversationChanged("group_" + info.getGroupID());
    }

    /** The service's own side (its server API, which the app's backend calls): a group's name as its members see it. */
    public static void serviceSetGroupName(String groupID, String name) {
        synchronized (INSTANCE.im) {
            INSTANCE.im.group(groupID).setGroupName(name);
        }
    }

    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        if (groupID == null || info == null || info.getUserID() == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no group or member");
            return;
        }
        if (info.getNameCard() != null) {
            im.setNameCard(groupID, info.getUserID(), info.getNameCard());
        }
        V2TIMManager.postSuccess(callback);
    }
}
