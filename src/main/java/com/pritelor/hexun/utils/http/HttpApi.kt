package com.pritelor.hexun.utils.http

//接口类
object HttpApi {
    //测试地址
    const val API_TEST = "http://apitest.messenger-test.example/"

    //生产地址
    const val API_PRODUCE = "https://app.messenger.example/"

    //生产链接方式
    //获取接口列表
    @JvmField
    val CHOICE_APIURLLIST = System.getProperty("hexun.api.url")?.trimEnd('/')?.plus("/v1/systemSetting/getUrlList")
        ?: "http://203.0.113.35:9002/v1/systemSetting/getUrlList"
    /******************相关页面H5******************/
    //功能说明
    const val WAP_HELPFUC = "https://web.messenger.example/web/HxGroupCloneInfo.html"
    //用户协议
    const val WAP_USERDEAL = "https://web.messenger.example/web/HxServiceInfo.html"
    //隐私协议
    const val WAP_PRIVATEDEAL = "https://web.messenger.example/web/HxPrivacyAgreement.html"
    //机器人说明
    const val WAP_ROBOTDOC = "https://web.messenger.example/web/robot.html"
    //赞赏页面
    const val WAP_ZANSHANG = "https://web.messenger.example/web/hxSupport.html"
    //杉德充值页面
    const val WAP_SHANDESAVE = "https://web.messenger.example/web/HxSdAddPayProd.html?userId="
    //支持银行
    const val WAP_SUPPORTBANK = "https://web.messenger.example/web/bankInfo.html"
    //常见问题
    const val WAP_COMMONPROBLEM = "https://web.messenger.example/web/helpCenter.html"

    /*****************首页相关*****************/
    //获取配置项
    const val CONTROL_CONFIG = "v1/system/params"
    //按key获取配置项
    const val CONTROL_KEY = "v1/systemSetting/getValueByKey"
    //获取充值入口开关
    const val PAY_CONFIG = "v1/rechargeRecord/checkPlatformUse"

    //获取附近VIP列表
    const val GET_REC_PRICEDATA = "v1/nearby/nearbyVipList"
    //获取反馈内容
    const val GET_FEEDBACK_CONTENT = "v1/system/params"
    /**
     * Holds the same path as CONTROL_CONFIG and GET_FEEDBACK_CONTENT, so all three reach one
     * endpoint. Changing the text of one does not change the other two.
     */
    const val GET_SAVEURL = "v1/system/params"
    //举报
    const val POST_JUBAO = "v1/userFeedback/addFeedback"
    //清空群成员账单
    const val POST_CLEAR_MEMBERMONEY = "v1/groupAmountRecord/clearGroupMemberBill"


    /*****************设置密码*****************/
    //设置支付密码
    const val POST_SET_PAYPWD = "v1/groupAmountRecord/addPassword"
    /**
     * Stays under the v1/groupAmountRecord prefix together with POST_SET_PAYPWD. GET_SETPWD_URL
     * below goes to v1/sdPay, so password setting is split across two server prefixes.
     */
    const val POST_EDIT_PAYPWD = "v1/groupAmountRecord/changePassword"
    /**
     * The only password constant in this block under v1/sdPay. Its GET_ name is a label only,
     * because the HTTP method is chosen by the caller and not by this object.
     */
    const val GET_SETPWD_URL = "v1/sdPay/savePayPassword"
    //验证支付密码
    const val VERITIFY_PAYPWD = "v1/groupAmountRecord/checkPayPassword"
    //发送绑定手机验证码
    const val POST_SEND_BINDCODE = "v1/sdPay/sendVerifyCode"

    /*****************新增群钱包*****************/
    //查询是否设置支付密码
    const val CHECK_HASPWD = "v1/groupAmountRecord/checkHasPassword"
    //获取收款方信息
    const val GET_CHARGE_INFO = "v1/sdPay/getTransferInfoByOrderNo"
    //转账
    const val SEND_CHARGENEW = "v1/groupAmountRecord/sendTransfer"
    //获取红包详情
    const val GET_GROUPREDPACKET_DETAILNEW = "v1/groupAmountRecord/getTransInfo"
    //发群红包
    const val POST_SEND_GROUPREDPACKETNEW = "v1/groupAmountRecord/sendGroupRed"
    /**
     * In this block, each name ending in NEW uses v1/groupAmountRecord, while the plain-named
     * counterpart uses v1/sdPay with the same final segment, for example sendGroupRed here.
     */
    const val POST_SEND_GROUPREDPACKET = "v1/sdPay/sendGroupRed"
    //新增私聊红包
    const val POST_SEND_PRIVATEREDPACKETNEW = "v1/groupAmountRecord/sendPersonRed"
    /**
     * Pairs with POST_SEND_PRIVATEREDPACKETNEW: the same sendPersonRed segment, but under v1/sdPay
     * instead of v1/groupAmountRecord.
     */
    const val POST_SEND_PRIVATEREDPACKET = "v1/sdPay/sendPersonRed"
    //开启群红包
    const val POST_OPEN_GROUPREDPACKETNEW = "v1/groupAmountRecord/receiveRed"
    /**
     * Pairs with POST_OPEN_GROUPREDPACKETNEW under v1/sdPay. OPEN_PRIVATE_REDPACKET on the next
     * line holds exactly the POST_SEND_PRIVATEREDPACKETNEW path (groupAmountRecord/sendPersonRed),
     * so those two reach the same endpoint.
     */
    const val POST_OPEN_GROUPREDPACKET = "v1/sdPay/receiveRed"
    //开启红包
    const val OPEN_PRIVATE_REDPACKET = "v1/groupAmountRecord/sendPersonRed"
    //获取群红包记录
    const val GET_NEW_MONEYCOST = "v1/groupAmountRecord/getAmountRecord"

    //绑定邀请码
    const val POST_BIND_INVITOR = "v1/groupAmountRecord/bindGroupAgent"
    //获取绑定邀请码团队
    const val GET_SAMEGROUPLIST = "v1/groupAmountRecord/getFriendSameGroupAmountInfo"

    //金额整理
    const val GET_MONEYLEVEL = "v1/groupAmountRecord/getGroupLevelInfo"

    //获取充值金额数据
    const val GET_PAYMONEY_PRICE = "v1/groupAmountRecord/applyRecharge"

    //发送自动语音
    const val SEND_VIDEOMSG = "v1/video/sendCount"

    //获取开启的私聊红包记录
    const val GET_PRIVATEREDPACKET_DETAIL = "v1/sdPay/receivePersonRed"
    //开通钱包账户
    const val CREATE_WALLET_ACCOUNT = "v1/sdPay/register"


    //批量领取红包
    const val GET_ALL_REDPACKET = "v1/sdPay/batchReceiveRed"
    //获取群聊红包
    const val GET_ALL_REDPACKETNEW = "v1/sdPay/queryGroupManagerRedList"
    /**
     * Holds the same queryGroupManagerRedList path as GET_ALL_REDPACKETNEW, so both names reach
     * one endpoint.
     */
    const val GET_CANET_REDMSG = "v1/sdPay/queryGroupManagerRedList"
    //重置二维码
    const val UPDATE_QRCODE = "v1/users/resetQrcode"
    //获取充值数据
    const val GET_SAVE_INFO = "v1/sdPay/getAddData"
    //设置免打扰、置顶
    const val GET_CONVERSATION_FREE = "v1/users/saveFreeDisturb"
    /**
     * The pinned-to-top flag has its own saveIsTop endpoint, separate from saveFreeDisturb above,
     * so each of the two settings is sent on its own.
     */
    const val GET_CONVERSATION_TOP = "v1/users/saveIsTop"
    //获取免打扰好友
    const val GET_FREEUSERIDS = "v1/users/getFreeDisturb"
    /**
     * Differs from GET_FREEUSERIDS only by the "New" in the last segment, so the two names reach
     * separate endpoints.
     */
    const val GET_NEW_FREE_DISTURB = "v1/users/getNewFreeDisturb"
    //批量领取额度
    const val GET_LIMIT_MONEY = "v1/systemSetting/batchReceiveAmount"
    //提现
    const val GET_MONEY = "v1/sdPay/withDraw"
    //提现确认
    const val GET_MONEYSURE = "v1/sdPay/moneyConfirm"
    //账单
    const val GET_MONEYCOST = "v1/sdPay/billList"
    //银行列表
    const val GET_BANKLIST = "v1/sdPay/bankList"
    //绑定银行卡
    const val POST_BIND_CARD = "v1/sdPay/bindBankInfo"
    //绑定银行卡二次确认
    const val POST_BIND_CARDCONFIRM = "v1/sdPay/bindBankConfirm"
    //解绑银行卡
    const val POST_DELBIND_CARD = "v1/sdPay/removeBankBind"
    //上传证件
    const val POST_UPLOAD_IDCARD = "v1/sdPay/papersUpload"
    /**
     * Uses the v1/video prefix, unlike the v1/sdPay upload paths around it, and shares that prefix
     * with SEND_VIDEOMSG.
     */
    const val UPCLOUD_PARAMS = "v1/video/getUpyVideoUploadKeys"
    //聊天处获取个人信息
    //获取聊天详情
    const val GET_CHATDETAIL = "v1/users/userChatSettingPageInfo"
    /**
     * Holds the same getFriendChatInfo path as GET_GLOBAL_TIP on the next line.
     */
    const val GET_CHATRELATIONSHIP = "v1/userFriend/getFriendChatInfo"
    /**
     * Holds the same path as GET_CHATRELATIONSHIP, so both reach one endpoint.
     */
    const val GET_GLOBAL_TIP = "v1/userFriend/getFriendChatInfo"
    //获取issettop
    const val GET_CONTACTSNEW = "v1/userFriend/getUserFriendList"
    //点击联系人id头像跳转信息
    const val USER_SIMPLEINFO = "v1/userFriend/getFriendInfos"
    //查询用户是否可以普通注册
    const val LOGIN_ISREG = "sms/checkCellphoneRegister"
    //发送验证码
    const val LOGIN_SENDCODE = "sms/sendVerifyCode"
    //验证手机验证码
    const val VERTIFY_CODE = "sms/validVerifyCode"
    //完善信息
    const val PERFECT_INFO = "v1/users/register"
    //验证账号ID是否可用
    const val VERTIFY_ACCOUNTID = "v1/users/checkPrivateCode"
    //登陆
    const val LOGIN_ACCOUNT = "v1/users/login"
    //更新密码
    const val UPDATE_PWD = "login/sendSms"
    //更新用户信息
    const val POST_UPDATE_PWD = "v1/users/updateUserInfo"
    //更新通知设置状态
    const val UPDATE_NOTIFYSET = "v1/users/changeUsePrivacyConfig"
    //更改手机
    const val UPDATE_PHONE = "v1/users/changeCellphone"
    //更新userToken
    const val USER_USERTOKEN = "v1/users/getUserSig"
    //添加好友
    const val POST_ADDFRI = "v1/userFriend/sendVerifyMsg2"
    //获取联系人
    const val GET_CONTACTS = "v1/userFriend/getUserFriendList"
    //接受好友请求
    const val POST_ACCEPT_FRIREQ = "v1/userFriend/agreeRequest"
    //拒接好友请求
    const val POST_DEL_FRIREQ = "v1/userFriend/agreeRequest"
    //获取好友请求
    const val GET_NREFRILIST = "v1/userFriend/getFriendRequestList"
    //上报app版本
    const val POST_PUSHTOKEN = "v1/system/version"
    //修改用户信息
    const val EDIT_INFO = "v1/users/updateUserInfo"
    //删除好友
    const val POST_DELFRI = "v1/userFriend/removeUserFriend"
    //添加单人标签 -完
    const val POST_ADDSINGLETAG = "v1/userTags/createTag"
    //添加标签/设置标签好友 -完
    const val POST_ADDTAG_FORFRI = "v1/userTags/addUserFriendTag"
    //获取用户标签 -完
    const val GET_ALLTAGS = "v1/userTags/getList"
    //获取标签好友列表  -完
    const val GET_TAGUSERBYID = "v1/userTags/getTagFriendList"
    //删除标签 -完
    const val POST_DELTAG = "v1/userTags/removeTagById"
    //添加多人标签 -完
    const val POST_ADDTAGWITHMUTIUSER = "v1/userTags/addFriends"
    //获取附近的人信息
    const val GET_NEARBY_USER = "v1/nearby/pageList"
    //设置附近用户信息
    const val POST_NEARBY_USERINFO = "v1/nearby/saveNearby"
    //设置是否隐身
    const val POST_NEARBY_HIDESHOW = "v1/nearby/hideOrShow"
    //更新星标
    const val POST_UPDATESTAR= "v1/friend/updateStar"
    //更新备注
    const val POST_UPDATEREMARK= "v1/friend/updateRemarks"
    //更新黑名单
    const val POST_UPDATEBLACK= "v1/black/updateUserBlack"
    /**
     * The read side of POST_UPDATEBLACK. Both use the v1/black prefix, while star and remark
     * updates use v1/friend.
     */
    const val GET_BLACKLIST= "v1/black/getUserBlackList"
    //搜索用户 -完
    const val GET_SEARCHUSER = "v1/users/searchUser"
    /**
     * Holds the same getUserIdByOpenId path as POST_SEARCHUSERFROMSCAN on the next line.
     */
    const val GET_SEARCHUSERBYSCAN = "v1/users/getUserIdByOpenId"
    /**
     * Holds the same path as GET_SEARCHUSERBYSCAN, so both names reach one endpoint.
     */
    const val POST_SEARCHUSERFROMSCAN = "v1/users/getUserIdByOpenId"
    //主页信息 -完
    const val USER_MINEUSERINFO = "v1/users/getUserHomePageInfo"
    //修改群头像
    const val EDIT_GROUP_AVATAR = "v1/group/updateGroupInfo"
    //获取未读信息数量
    const val GET_TOTALMSG="v1/userFriend/getUnReadCount"
    //管理员转账
    const val POST_SENDTRANS = "v1/sdPay/sendTransfer"

    //获取配置
    const val GET_SIGN_URL = "v1/sdPay/protocolSign"

    /**
     * Under v1/sdPay, like the other wallet calls, while JUSTIFY_WALLET_ISREG checks whether the
     * wallet can be used through checkWalletCanUse.
     */
    const val GET_WALLET_INFO ="v1/sdPay/getAccount"
    //获取vip信息数据
    const val GET_VIPFUC_INFO ="v1/users/getVipPageInfo"
    //验证钱包注册状态
    const val JUSTIFY_WALLET_ISREG ="v1/sdPay/checkWalletCanUse"
    //私聊转群
    const val POST_CLONE_GROUP = "v1/group/cloneGroup"
    //清除私聊未读
    const val POST_CONVERSATION_UNREAD = "v1/userFriend/clearUnReadCount"
    /**
     * Holds the same clearUnReadCount path as POST_CONVERSATION_UNREAD, so both names reach one
     * endpoint.
     */
    const val POST_CONVERSATION_READ = "v1/userFriend/clearUnReadCount"
    //收藏接口
    const val GET_COLLECTION_LIST = "v1/collect/getCollectList"
    /*****************联系人*****************/

    //删除 退群
    const val GET_GROUP_REMOVE ="v1/group/removeGroup"

    //获取群邀请信息
    const val GET_INVITE_INFO ="v1/group/getInviteInfo"
    //获取群邀请确认
    const val GET_CHECK_BEFORE_INVITE ="v1/group/checkBeforeInvite"
    //同意群邀请
    const val POST_AGREE_INVITE = "v1/group/agreeInvite"
    //拒绝群邀请
    const val POST_REFUSE_GROUP_INVITE = "v1/group/refuseInvite"

    /*****************群聊*****************/
    /***************群列表模块*****************/
    //扫码加入群聊
    const val POST_JOIN_GROUP = "v1/group/joinGroup"
    //创建群
    const val POST_CREATE_GROUP = "v1/group/createGroup"
    //邀请加群
    const val POST_INVITE_GROUP = "v1/group/inviteGroup"
    //获取群列表
    const val GET_GROUP_LIST = "v1/group/getGroupList"
    //获取群加入审核记录
    const val GET_GROUP_APPLY_RECORD = "v1/group/getGroupApplyRecord"
    //群加入审核通过邀请
    const val POST_AGREE_GROUP_APPLY_RECORD = "v1/group/agreeGroupApplyRecord"
    //判断是否群加入审核 - 在创建群和邀请群之前   - 完
    const val GET_GROUP_CHECK_CAN_CREATE = "v1/group/checkCanCreate"
    //清空群申请列表
    const val POST_CLEAR_GROUP_APPLY_RECORD = "v1/group/clearGroupApplyRecord"
    //设置群红包配置
    const val SET_REDSETTING = "v1/group/saveGroupRedConfig"
    //设置红包禁言用户列表
    const val SELECT_RED_FORBIDDENLIST = "v1/group/saveRedProhibitMembers"
    //获取个人群红包流水
    const val GET_GROUPREDPACKET_DETAIL = "v1/groupAmountRecord/receivePersonRed"
    //获取禁言列表
    const val GET_GROUP_FORBIDDENLSIT = "v1/group/getGroupProhibitMsgUsers"
    //获取群红包禁言列表
    const val GET_RED_FORBIDDENLIST = "v1/group/getRedProhibitMembers"
    //移除群禁言列表
    const val POST_DEL_FORBIDDENMEMBER = "v1/group/removeGroupProhibitMsg"
    //移除群红包禁言列表
    const val REMOVE_RED_FORBIDDENLIST = "v1/group/removeRedProhibitMember"
    /*****************群聊*****************/
    //查询群机器人
    const val GET_GROUP_ROBOTINFO = "v1/groupRobot/checkHasRobot"
    //创建群机器人
    const val POST_OPEN_GROUPROBOT = "v1/groupRobot/createRobot"
    //重置secretKey
    const val POST_RESET_GROUPROBOT = "v1/groupRobot/resetRobotKey"
    //完善群机器人KEY
    const val POST_SET_GROUPROBOTINFO = "v1/groupRobot/updateRobotInfo"
    //删除群机器人
    const val POST_REMOVE_GROUPROBOT = "v1/groupRobot/removeRobot"
    //获取群聊详情
    const val GET_GROUP_INFO = "v1/group/getGroupInfo"
    /**
     * A separate endpoint from GET_GROUP_INFO. It takes an open id, in the same way that
     * GET_SEARCHUSERBYSCAN looks up users by open id.
     */
    const val GET_GROUP_INFO_BY_OPEN_ID_FOR_APP = "v1/group/getGroupInfoByOpenIdForApp"
    //更新群信息
    const val POST_UPDATE_GROUP_INFO = "v1/group/updateGroupInfo"
    //获取群成员
    const val GET_GROUP_MEMBERS_BY_GROUPID = "v1/group/getGroupMembersByGroupId"
    //获取群成员金额
    const val GET_GROUP_SINGLEAMOUNT = "v1/group/getGroupMemberAmount"
    //获取群入群退群记录
    const val GET_GROUP_JOINREC = "v1/group/getGroupLogList"
    //获取群公告
    const val GET_GROUP_NOTICE = "v1/group/getGroupNotice"
    //更新群公告
    const val POST_SAVE_GROUP_NOTICE = "v1/group/saveGroupNotice"
    //添加管理员
    const val POST_ADD_MANAGER = "v1/group/addGroupManager"
    //删除管理员
    const val POST_DEL_MANAGER = "v1/group/removeGroupManager"
    //转让群
    const val POST_TRANSFER_MASTER = "v1/group/transferMaster"
    //踢出群成员
    const val POST_GROUP_REMOVE_MEMBERS = "v1/group/removeMembers"
    //主动退出群聊
    const val POST_QUIT_GROUP_BY_SELF = "v1/group/quiteBySelf"
    //设置群禁言用户列表
    const val POST_ADD_FORBIDDENMEMBER = "v1/group/saveGroupProhibitMsgUsers"
    /*****************公告*****************/
    //查询公告列表
    const val GET_NOTICELIST = "v1/notice/queryList"
    //查询未读公告数量
    const val GET_NOTICEUNREAD = "v1/notice/queryNoReadCount"

    /*****************敏感词*****************/
    //敏感词列表
    const val WARNING_TIP="v1/sensitiveWord/list"

    /********************统计相关*******************/
    //更新日志
    const val UPDATELOG_INFO="v1/system/updateOpenLog"
    /**
     * Holds the same v1/system/version path as POST_PUSHTOKEN, so the version report and the
     * version query share one endpoint.
     */
    const val VERSION_INFO="v1/system/version"
    /**
     * Goes to the logOff endpoint under v1/users. The name DELETE_ACCOUNT carries no HTTP method,
     * because the method is set by the caller.
     */
    const val DELETE_ACCOUNT="v1/users/logOff"
    /**
     * Together with POST_LOGINPC_SCAN, one of the two H5 login paths under v1/users. This one goes
     * to H5Logout.
     */
    const val EXIT_LOGINPC_SCAN="v1/users/H5Logout"
    /**
     * Goes to makeSureH5Login, the confirming half of the H5 login pair with EXIT_LOGINPC_SCAN.
     */
    const val POST_LOGINPC_SCAN="v1/users/makeSureH5Login"
    /*******************AI聊天*********************/
    const val POST_TRIGGER_AIANS="v1/aiChatLog/saveAiChatLog"
    /**
     * Shares the v1/aiChatLog prefix with POST_TRIGGER_AIANS above. That one calls saveAiChatLog
     * and this one calls updateAiChatLog.
     */
    const val POST_THINK_AIREPLY="v1/aiChatLog/updateAiChatLog"
    /**
     * Uses v1/chatErrorLog, a prefix that no other constant uses, and not the sensitiveWord prefix
     * of WARNING_TIP.
     */
    const val POST_SENSTIVE_KEYWORDMSG="v1/chatErrorLog/saveInfo"
    /*******************ADDSOMEANS***********************/
    const val GET_QUICKREPLY="v1/fastMsg/getInfo"
    /*******************QUICKREPLY***********************/
    const val POST_QUICKREPLY="v1/newFastMsg/saveMsg"
    /**
     * Belongs to the v1/newFastMsg group with POST_QUICKREPLY. GET_QUICKREPLY above uses
     * v1/fastMsg instead, so the two quick-reply groups reach different endpoints.
     */
    const val GET_QUICKREPLYLIST="v1/newFastMsg/getListByUserId"
    /**
     * Sends a new order for the quick-reply list through changeSort under v1/newFastMsg.
     */
    const val ORDER_QUICKREPLYLIST="v1/newFastMsg/changeSort"
    /**
     * Deletes a quick reply through deleteById under v1/newFastMsg. The caller adds the id.
     */
    const val DEL_QUICKREPLYLIST="v1/newFastMsg/deleteById"
    /**
     * Updates a quick reply through updateMsg. Creating one goes through saveMsg in
     * POST_QUICKREPLY.
     */
    const val EDIT_QUICKREPLYLIST="v1/newFastMsg/updateMsg"
    /***************钱包短信、微信、充值*************/
    const val POST_SEND_WALLETCODE="v1/sdPay/sendRegisterSms"

    /**
     * The first of three paths under v1/userWechat: saveInfo binds an account.
     */
    const val POST_BIND_WX="v1/userWechat/saveInfo"
    /**
     * Unbinds through offBind under v1/userWechat.
     */
    const val POST_UNBIND_WX="v1/userWechat/offBind"
    /**
     * Goes to the check endpoint under v1/userWechat.
     */
    const val POST_LOGIN_WX="v1/userWechat/check"
    /**
     * The path ends in wechatPayRequest under v1/rechargeRecord, the same prefix as PAY_CONFIG.
     */
    const val POST_ALIPAY_WECHAT="v1/rechargeRecord/wechatPayRequest"
    /**
     * The path ends in aliPayRequest under v1/rechargeRecord. Together with POST_ALIPAY_WECHAT
     * above, these are the two payment-request paths in this object.
     */
    const val POST_ALIPAY_VIP="v1/rechargeRecord/aliPayRequest"
}
