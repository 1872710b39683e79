package com.pritelor.hexun.bean

import com.pritelor.hexun.kotlin.bean.GroupManager
import java.io.Serializable
import java.util.ArrayList

/**
 * Every constructor property, including the mutable selected and isSel flags, feeds equals and
 * hashCode. Changing one while the object sits in a hash set or map key loses it there. Java
 * serialization needs GroupMember and GroupManager to be Serializable as well.
 */
data class GroupData(
    var groupId: Int = 0,//群号
    var inviteRequestId: Int,//adminId(管理员), requestId(申请人id)
    var groupAvatar: String,
    var groupName: String,
    var groupNumber: Int,
    var groupMemberCount: Int,
    var content: String,
    var status: String,//邀请状态：11：邀请中；12 邀请完成；13 已拒绝
    var newGroupName: String,
    var groupQrCodeKey: String,//群二维码 key
    var groupNotice: String?,//群公告
    var freeDisturb: Int,//1、消息免打扰 2、接收消息并提醒 3、接收消息不提醒
    var groupUserNickname: String,//自己的群昵称
    var showGroupNickname: Int,//群聊显示群昵称：0默认关：1开
    var isTop: Int,
    var groupRole: Int,
    var groupMembers: ArrayList<GroupMember>,
    var allForbiddenWords: Int,//0：默认关闭，1：开启；
    var sysForbiddenWords: Int = 0,//系统自动发言禁言标识 0正常，1禁言,2系统自动禁言
    var inviteMasterVerify: Int,//3：群主审核，4:管理员审核，2：群主邀请，1：自由进圈
    var groupType: Int,
    var selected: Int = 0,//是否选中(1: 是; 0: 否)
    var groupInviteCountLimit: Int = 0,
    var groupInviteNeedVerifyLimit: Int = 0,
    var groupChangeGroupNameCountLimit: Int = 0,
    var groupStatus: Int = 10,//群状态 0：已退群(已被解散); 10: 正常,11:群被冻结
    var groupMemberSave: Int = 1,//1:保存到通讯录，0：不保存
    var groupManagerLimit: Int = 30,//群管理员数量上限
    var groupManagerViewList: ArrayList<GroupManager>,//群管理员列表
    var showRedPrice: Int = 0,//红包显示群成员：0默认关：1开
    var redLimit: Int = 0,//红包个数、金额限制设置：1开启，0关闭
    var redLimitDuration: Int = 0,//红包限制距离当前时间秒
    var redLimitTimes: Int = 0,//红包限制限制额度次数
    var redCountLimit: Int = 0,//单个红包限制的个数
    var redNoticeShow: Int = 0,//红包数量和金额通知的群成员：1：仅自己，2：仅自己和管理员，3：仅管理员，4：所有人
    var groupMsgProhibit: Int = 0,//是否被群主禁言(0: 否, 1:是)
    var localRedPower: Int = 0,//红包权限2：仅自己和管理员，3：仅管理员，4：所有人
    var localRedEndAt: Int = 0,//红包权限倒计时
    var totalAmount: Int = 0,//群发红包限制的总金额
    var selfAmount: Double = 0.0,//自己的红包金额
    var localPower: Int = 0,//1、仅自己 2、仅自己和管理员 3、仅管理员 4、所有人
    var forbidQrcode: Int = 0,//0：默认关，1：开，(0、展示，1、不展示)
    var isSel: Int = 0,//群发时的选中状态 0：未选中，1：选中
    var thousandEndAt: Long = 0L,//红包有效时长倒计时
    var violationLevel: Int = 0,//群聊违规等级 0：无
    var violationLevelInfo: String = "",//违规等级说明
    var sentinelFlag: Int = 1,//是否是卫士（0普通群，1卫士群）
    var sentinelEndAt: Long = 0L,//卫士到期时间
    var hasSentinelAuthority: Int = 1,//是否卫士权限（0无权限，1有权限）
    var groupSentinelPrice: String = "",//卫士费用
    var transToMasterFlag: Int,//转群标识（1、可以转群，0、不能转群。）
    var transAmount: Int,
    var masterId: Int
) : Serializable {
    // Display name: newGroupName wins whenever it is non-empty, otherwise groupName is used. For
    // example, groupName "A" with newGroupName "" shows "A", and with newGroupName "B" shows "B".
    // isEmpty is used, not isBlank, so a name of only spaces still replaces groupName.
    val groupNameStr: String
        get() = if (newGroupName.isEmpty())
            groupName
        else
            newGroupName
}
