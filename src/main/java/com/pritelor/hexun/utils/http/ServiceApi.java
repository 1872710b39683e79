package com.pritelor.hexun.utils.http;

import com.pritelor.hexun.bean.AliPayGroupMoney;
import com.pritelor.hexun.bean.AliPayGroupMoneyNew;
import com.pritelor.hexun.bean.AliPayVip;
import com.pritelor.hexun.bean.AllTags;
import com.pritelor.hexun.bean.BlackList;
import com.pritelor.hexun.bean.CanGetRedRec;
import com.pritelor.hexun.bean.ChatDetail;
import com.pritelor.hexun.bean.CollectionList;
import com.pritelor.hexun.bean.ConMutiUserInfo;
import com.pritelor.hexun.bean.Contacts;
import com.pritelor.hexun.bean.ControlConfig;
import com.pritelor.hexun.bean.CreateGroupResponse;
import com.pritelor.hexun.bean.CreateTagCallBack;
import com.pritelor.hexun.bean.FeedBackBottomTxt;
import com.pritelor.hexun.bean.ForbiddenWdMember;
import com.pritelor.hexun.bean.GetInfo;
import com.pritelor.hexun.bean.GetSavePwdUrl;
import com.pritelor.hexun.bean.GetUserSign;
import com.pritelor.hexun.bean.GroupApplyRecordResponse;
import com.pritelor.hexun.bean.GroupData;
import com.pritelor.hexun.bean.GroupInviteInfo;
import com.pritelor.hexun.bean.GroupListData;
import com.pritelor.hexun.bean.GroupMemberListResponse;
import com.pritelor.hexun.bean.GroupNotice;
import com.pritelor.hexun.bean.GroupRobotInfo;
import com.pritelor.hexun.bean.GroupSimpleData;
import com.pritelor.hexun.bean.HttpNoData;
import com.pritelor.hexun.bean.HttpWithData;
import com.pritelor.hexun.bean.HttpWithNumberData;
import com.pritelor.hexun.bean.InviteGroupResponse;
import com.pritelor.hexun.bean.JoinGroupRec;
import com.pritelor.hexun.bean.LogUserInfo;
import com.pritelor.hexun.bean.MineUserInfo;
import com.pritelor.hexun.bean.MoneyLevelInfo;
import com.pritelor.hexun.bean.MutiCombineData;
import com.pritelor.hexun.bean.MutiIntData;
import com.pritelor.hexun.bean.NearByUser;
import com.pritelor.hexun.bean.NewFri;
import com.pritelor.hexun.bean.NewPayBankCardList;
import com.pritelor.hexun.bean.OfficalNoticeList;
import com.pritelor.hexun.bean.PayMoneyPrice;
import com.pritelor.hexun.bean.QuickReplyData;
import com.pritelor.hexun.bean.QuickReplyList;
import com.pritelor.hexun.bean.QuitGroupRec;
import com.pritelor.hexun.bean.RedForbiddenList;
import com.pritelor.hexun.bean.RedPackInfo;
import com.pritelor.hexun.bean.SameGroupList;
import com.pritelor.hexun.bean.SaveInfo;
import com.pritelor.hexun.bean.SearchUserInfo;
import com.pritelor.hexun.bean.SearchUserInfoByScan;
import com.pritelor.hexun.bean.SendGroupRedPack;
import com.pritelor.hexun.bean.TagUserById;
import com.pritelor.hexun.bean.TotalMsg;
import com.pritelor.hexun.bean.UpCloudParams;
import com.pritelor.hexun.bean.UpdateUserRemark;
import com.pritelor.hexun.bean.UserHomePageInfo;
import com.pritelor.hexun.bean.VersionInfo;
import com.pritelor.hexun.bean.VertifyCodeCallBack;
import com.pritelor.hexun.bean.VipFucInfo;
import com.pritelor.hexun.bean.WalletCost;
import com.pritelor.hexun.bean.WalletInfo;
import com.pritelor.hexun.bean.WxPay;
import com.pritelor.hexun.event.FreeDisturbReponseBean;
import com.pritelor.hexun.kotlin.bean.ChatRelationShip;
import com.pritelor.hexun.kotlin.bean.RecPriceData;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 接口定义：路径见 HttpApi；查询用 GET（参数在 query），改动数据用表单 POST，带文件用 Multipart POST
 */
public interface ServiceApi {

    /*****************登录注册*****************/
    @FormUrlEncoded
    @POST(HttpApi.LOGIN_ISREG)
    Observable<HttpNoData> loginIsReg(@Field("zone") String zone, @Field("cellphone") String phone);

    @FormUrlEncoded
    @POST(HttpApi.LOGIN_SENDCODE)
    Observable<HttpNoData> sendCode(@Field("zone") String zone, @Field("cellphone") String phone, @Field("sceneCode") int sceneCode);

    @FormUrlEncoded
    @POST(HttpApi.VERTIFY_CODE)
    Observable<VertifyCodeCallBack> vertifyCode(@Field("zone") String zone, @Field("cellphone") String phone, @Field("code") String code, @Field("sceneCode") int sceneCode);

    @Multipart
    @POST(HttpApi.PERFECT_INFO)
    Observable<LogUserInfo> perfectInfo(@PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST(HttpApi.LOGIN_ACCOUNT)
    Observable<LogUserInfo> login(@Field("zone") String zone, @Field("cellphone") String phone, @Field("password") String password, @Field("sceneCode") String sceneCode, @Field("loginType") int loginType);

    @FormUrlEncoded
    @POST(HttpApi.LOGIN_ACCOUNT)
    Observable<LogUserInfo> loginWithPriCode(@Field("zone") String zone, @Field("cellphone") String phone, @Field("password") String password, @Field("sceneCode") String sceneCode, @Field("loginType") int loginType, @Field("privateCode") String privateCode);

    @FormUrlEncoded
    @POST(HttpApi.VERTIFY_ACCOUNTID)
    Observable<HttpWithData<String>> vertifyAccountId(@Field("privateCode") String privateCode);

    @FormUrlEncoded
    @POST(HttpApi.POST_LOGIN_WX)
    Observable<LogUserInfo> loginWx(@Field("unionid") String unionid);

    @FormUrlEncoded
    @POST(HttpApi.POST_LOGIN_WX)
    Observable<LogUserInfo> loginWxWithUserId(@Field("unionid") String unionid, @Field("userId") int userId);

    @FormUrlEncoded
    @POST(HttpApi.UPDATE_PWD)
    Observable<LogUserInfo> updatePwd(@Field("cellphone") String phone, @Field("passwordHash") String pwd, @Field("sceneCode") String sceneCode);

    @FormUrlEncoded
    @POST(HttpApi.POST_UPDATE_PWD)
    Observable<HttpNoData> updatePwd(@Field("passwordHash") String pwd);

    @FormUrlEncoded
    @POST(HttpApi.UPDATE_PHONE)
    Observable<HttpNoData> updatePhone(@Field("zone") String zone, @Field("code") String code, @Field("type") String type, @Field("cellphone") String phone);

    @GET(HttpApi.USER_USERTOKEN)
    Observable<GetUserSign> getUserTokenAsync();

    @GET(HttpApi.GET_NEW_FREE_DISTURB)
    Observable<FreeDisturbReponseBean> getNewFreeDisturb();

    @GET
    Observable<HttpWithData<List<String>>> getChoiceApiUrlList(@Url String url);

    @GET(HttpApi.USER_USERTOKEN)
    Call<GetUserSign> getUserTokenSync();

    /*****************用户信息*****************/
    @GET(HttpApi.USER_MINEUSERINFO)
    Observable<MineUserInfo> getMineUserInfo();

    @GET(HttpApi.USER_MINEUSERINFO)
    Observable<UserHomePageInfo> getUserHomePageInfo(@Query("userId") String userId, @Query("groupId") Integer groupId);

    @GET(HttpApi.USER_SIMPLEINFO)
    Observable<ConMutiUserInfo> getUserSimpleInfo(@Query("userIds") String userIds);

    @Multipart
    @POST(HttpApi.EDIT_INFO)
    Observable<HttpWithData<String>> editUserInfo(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(HttpApi.EDIT_INFO)
    Observable<HttpWithData<Integer>> editUserInfoWithInt(@PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST(HttpApi.UPDATE_QRCODE)
    Observable<HttpWithData<String>> updateQrCode(@Field("qrcode") String x);

    @FormUrlEncoded
    @POST(HttpApi.DELETE_ACCOUNT)
    Observable<HttpWithData<Integer>> postDeleteAccount(@Field("type") int type);

    @GET(HttpApi.VERSION_INFO)
    Observable<VersionInfo> getVersionInfo();

    @FormUrlEncoded
    @POST(HttpApi.POST_PUSHTOKEN)
    Observable<VersionInfo> postPushToken(@Field("token") String token);

    @FormUrlEncoded
    @POST(HttpApi.UPDATE_NOTIFYSET)
    Observable<HttpWithData<MutiIntData>> updateNotifyRemind(@Field("openNotice") int res);

    @FormUrlEncoded
    @POST(HttpApi.UPDATE_NOTIFYSET)
    Observable<HttpWithData<MutiIntData>> updateNotifyDetail(@Field("showNoticeInfo") int res);

    @FormUrlEncoded
    @POST(HttpApi.UPDATE_NOTIFYSET)
    Observable<HttpWithData<MutiIntData>> updateNotifyVoice(@Field("openVoice") int res);

    @FormUrlEncoded
    @POST(HttpApi.UPDATE_NOTIFYSET)
    Observable<HttpWithData<MutiIntData>> updateNotifyShake(@Field("openShock") int res);

    @FormUrlEncoded
    @POST(HttpApi.UPDATE_NOTIFYSET)
    Observable<HttpWithData<MutiIntData>> updateAddFriWayPhone(@Field("fromCellphone") int res);

    @FormUrlEncoded
    @POST(HttpApi.UPDATE_NOTIFYSET)
    Observable<HttpWithData<MutiIntData>> updateAddFriWayUserName(@Field("fromUsername") int res);

    @FormUrlEncoded
    @POST(HttpApi.UPDATE_NOTIFYSET)
    Observable<HttpWithData<MutiIntData>> updateAddFriWayQrcode(@Field("fromQrcode") int res);

    @FormUrlEncoded
    @POST(HttpApi.UPDATE_NOTIFYSET)
    Observable<HttpWithData<MutiIntData>> updateAddFriWayProfile(@Field("fromVisitingCard") int res);

    @FormUrlEncoded
    @POST(HttpApi.UPDATE_NOTIFYSET)
    Observable<HttpWithData<MutiIntData>> updateAddFriIsVertify(@Field("needVerify") int res);

    @FormUrlEncoded
    @POST(HttpApi.UPDATE_NOTIFYSET)
    Observable<HttpWithData<MutiIntData>> updateIsHideReadIsVertify(@Field("hideRead") int res);

    @FormUrlEncoded
    @POST(HttpApi.POST_LOGINPC_SCAN)
    Observable<HttpNoData> loginPcByScan(@Field("openId") String openId);

    @FormUrlEncoded
    @POST(HttpApi.EXIT_LOGINPC_SCAN)
    Observable<HttpNoData> exitLoginPcByScan(@Field("openId") String openId);

    @FormUrlEncoded
    @POST(HttpApi.POST_BIND_WX)
    Observable<HttpNoData> bindWx(@Field("code") String code);

    @FormUrlEncoded
    @POST(HttpApi.POST_UNBIND_WX)
    Observable<HttpNoData> unBindWx(@Field("unionid") String x);

    @GET(HttpApi.GET_VIPFUC_INFO)
    Observable<VipFucInfo> getVipFucInfo();

    @GET(HttpApi.GET_FEEDBACK_CONTENT)
    Observable<FeedBackBottomTxt> getFeedBackContent();

    @GET(HttpApi.CONTROL_CONFIG)
    Observable<ControlConfig> getControlConfig();

    @Multipart
    @POST(HttpApi.POST_JUBAO)
    Observable<HttpNoData> postJubao(@PartMap Map<String, RequestBody> map);

    @GET(HttpApi.GET_COLLECTION_LIST)
    Observable<CollectionList> getCollectionList(@Query("page") int page);

    @GET(HttpApi.GET_NOTICELIST)
    Observable<OfficalNoticeList> getOfficalNotice();

    /*****************好友*****************/
    @GET(HttpApi.GET_SEARCHUSER)
    Observable<SearchUserInfo> getSearchUser(@Query("phoneNum") String phoneNum);

    @GET(HttpApi.GET_SEARCHUSERBYSCAN)
    Observable<SearchUserInfoByScan> getSearchUserByScan(@Query("openId") String targetId);

    @FormUrlEncoded
    @POST(HttpApi.POST_ADDFRI)
    Observable<HttpNoData> postAddFri(@Field("data") String rsaJson);

    @FormUrlEncoded
    @POST(HttpApi.POST_ADDFRI)
    Observable<HttpNoData> postAddFriWithGroupId(@Field("data") String rsaJson);

    @FormUrlEncoded
    @POST(HttpApi.POST_ADDFRI)
    Observable<HttpWithData<String>> postAddReply(@Field("data") String rsaJson);

    @GET(HttpApi.GET_NREFRILIST)
    Observable<NewFri> getNewFriList(@Query("page") int page);

    @FormUrlEncoded
    @POST(HttpApi.POST_ACCEPT_FRIREQ)
    Observable<HttpWithData<MutiCombineData>> postAcceptFriReq(@Field("friendUserId") String friendUserId, @Field("remarkScore") int remarkScore, @Field("requestId") int requestId);

    @FormUrlEncoded
    @POST(HttpApi.POST_DEL_FRIREQ)
    Observable<HttpWithData<Integer>> postDelReq(@Field("requestId") String requestId);

    @GET(HttpApi.GET_CONTACTS)
    Observable<Contacts> getContacts(@Query("type") int type, @Query("page") int page);

    @GET(HttpApi.GET_CONTACTSNEW)
    Observable<Contacts> getContactsNew(@Query("type") int type, @Query("page") int page);

    @FormUrlEncoded
    @POST(HttpApi.POST_DELFRI)
    Observable<HttpNoData> postDelFri(@Field("targetId") String targetId);

    @FormUrlEncoded
    @POST(HttpApi.POST_UPDATEBLACK)
    Observable<HttpWithData<MutiCombineData>> postUpdateBlack(@Field("targetId") String targetId, @Field("isBlack") int isBlack);

    @GET(HttpApi.GET_BLACKLIST)
    Observable<BlackList> getBlackList();

    @FormUrlEncoded
    @POST(HttpApi.POST_UPDATESTAR)
    Observable<HttpWithData<MutiCombineData>> postUpdateStar(@Field("targetId") String targetId, @Field("isStar") int isStar);

    @FormUrlEncoded
    @POST(HttpApi.POST_UPDATEREMARK)
    Observable<HttpWithData<UpdateUserRemark>> postUpdateRemark(@Field("targetId") String targetId, @Field("remark") String remark, @Field("des") String des, @Field("tagId") String tagId, @Field("tags") String tags);

    @GET(HttpApi.GET_CHATDETAIL)
    Observable<ChatDetail> getChatDetail(@Query("targetId") String targetId);

    @GET(HttpApi.GET_CHATRELATIONSHIP)
    Observable<ChatRelationShip> getChatRelationShip(@Query("targetId") String targetId);

    @GET(HttpApi.GET_TOTALMSG)
    Observable<TotalMsg> getTotalMsgNum();

    @FormUrlEncoded
    @POST(HttpApi.GET_CONVERSATION_TOP)
    Observable<HttpWithData<MutiIntData>> postConversationTop(@Field("targetId") String targetId, @Field("convType") int convType, @Field("isTop") int res);

    @FormUrlEncoded
    @POST(HttpApi.GET_CONVERSATION_FREE)
    Observable<HttpWithData<MutiIntData>> postConversationFree(@Field("targetId") String targetId, @Field("convType") int convType, @Field("freeDisturb") int res);

    /*****************标签*****************/
    @GET(HttpApi.GET_ALLTAGS)
    Observable<AllTags> getAllTags();

    @FormUrlEncoded
    @POST(HttpApi.POST_ADDSINGLETAG)
    Observable<CreateTagCallBack> postSingleTag(@Field("tag") String tag);

    @FormUrlEncoded
    @POST(HttpApi.POST_ADDSINGLETAG)
    Observable<HttpNoData> postSingleTagForFri(@Field("tag") String tag, @Field("friendUserIds") String friendUserIds);

    @FormUrlEncoded
    @POST(HttpApi.POST_ADDTAG_FORFRI)
    Observable<HttpNoData> postAddTagForFri(@Field("targetId") String targetId, @Field("tagId") String tagId, @Field("tag") String tagName);

    @GET(HttpApi.GET_TAGUSERBYID)
    Observable<TagUserById> getTaguserById(@Query("tagId") String tagId);

    @FormUrlEncoded
    @POST(HttpApi.POST_ADDTAGWITHMUTIUSER)
    Observable<HttpNoData> postAddTagWithMutiUser(@Field("id") int id, @Field("friendUserIds") String friendUserIds, @Field("tag") String tagName);

    @FormUrlEncoded
    @POST(HttpApi.POST_DELTAG)
    Observable<HttpWithData<Integer>> postDelTag(@Field("tagId") int tagId);

    /*****************快捷回复*****************/
    @GET(HttpApi.GET_QUICKREPLY)
    Observable<HttpWithData<QuickReplyData>> getQuickReply();

    @Multipart
    @POST(HttpApi.POST_QUICKREPLY)
    Observable<HttpWithData<String>> postQuickReply(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(HttpApi.EDIT_QUICKREPLYLIST)
    Observable<HttpWithData<String>> postEditQuickReply(@PartMap Map<String, RequestBody> map);

    @GET(HttpApi.GET_QUICKREPLYLIST)
    Observable<QuickReplyList> getQuickReplyList();

    @FormUrlEncoded
    @POST(HttpApi.ORDER_QUICKREPLYLIST)
    Observable<HttpNoData> orderQuickReplyList(@Field("ids") String ids, @Field("sorts") String sorts);

    @FormUrlEncoded
    @POST(HttpApi.DEL_QUICKREPLYLIST)
    Observable<HttpNoData> delQuickReplyList(@Field("id") int id);

    @FormUrlEncoded
    @POST(HttpApi.POST_THINK_AIREPLY)
    Observable<HttpNoData> postThinkReply(@Field("id") int msgId, @Field("type") int type);

    /*****************附近的人*****************/
    @FormUrlEncoded
    @POST(HttpApi.POST_NEARBY_USERINFO)
    Observable<HttpNoData> postNearByUserInfo(@Field("gender") int sex, @Field("lat") float lat, @Field("lng") float lng);

    @GET(HttpApi.GET_NEARBY_USER)
    Observable<NearByUser> getNearByUser(@Query("lat") float lat, @Query("lng") float lng);

    @FormUrlEncoded
    @POST(HttpApi.POST_NEARBY_HIDESHOW)
    Observable<HttpWithData<Integer>> postNearByHideShow(@Field("status") int status);

    @GET(HttpApi.GET_REC_PRICEDATA)
    Observable<RecPriceData> getRecPriceData();

    /*****************充值、会员*****************/
    @FormUrlEncoded
    @POST(HttpApi.POST_ALIPAY_VIP)
    Observable<AliPayVip> postAliPayVip(@Field("vipPackageId") int vipPackageId);

    @FormUrlEncoded
    @POST(HttpApi.POST_ALIPAY_VIP)
    Observable<AliPayVip> postAliPayVipInGroup(@Field("vipPackageId") int vipPackageId, @Field("groupId") String groupId);

    @FormUrlEncoded
    @POST(HttpApi.POST_ALIPAY_VIP)
    Observable<AliPayGroupMoney> postAliPayGroupMoney(@Field("rType") int rType, @Field("groupId") String groupId);

    @FormUrlEncoded
    @POST(HttpApi.POST_ALIPAY_VIP)
    Observable<AliPayGroupMoneyNew> postAliPayGroupMoneyNew(@Field("rType") int rType, @Field("groupId") String groupId);

    @FormUrlEncoded
    @POST(HttpApi.POST_ALIPAY_WECHAT)
    Observable<WxPay> postWxPayVip(@Field("vipPackageId") int vipType);

    @FormUrlEncoded
    @POST(HttpApi.POST_ALIPAY_WECHAT)
    Observable<WxPay> postWxPayVipInGroup(@Field("vipPackageId") int vipPackageId, @Field("groupId") String groupId);

    @FormUrlEncoded
    @POST(HttpApi.POST_ALIPAY_WECHAT)
    Observable<WxPay> postWxPayGroupMoney(@Field("rType") int rType, @Field("groupId") String groupId);

    /*****************钱包*****************/
    @GET(HttpApi.JUSTIFY_WALLET_ISREG)
    Observable<HttpNoData> justifyWalletIsReg();

    @GET(HttpApi.GET_SIGN_URL)
    Observable<HttpWithData<String>> getSingUrl(@Query("url") String url);

    @GET(HttpApi.GET_SETPWD_URL)
    Observable<GetSavePwdUrl> getSetPwdUrl(@Query("url") String url);

    @GET(HttpApi.GET_WALLET_INFO)
    Observable<WalletInfo> getWalletInfo();

    @GET(HttpApi.GET_BANKLIST)
    Observable<NewPayBankCardList> getMineCard();

    @FormUrlEncoded
    @POST(HttpApi.POST_SEND_WALLETCODE)
    Observable<HttpWithData<String>> postSendWalletCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST(HttpApi.CREATE_WALLET_ACCOUNT)
    Observable<HttpNoData> postCreateAccout(@Field("name") String name, @Field("phone") String phone, @Field("idCard") String idCard, @Field("smsCode") String smsCode, @Field("serialNumber") String serialNumber);

    @Multipart
    @POST(HttpApi.POST_UPLOAD_IDCARD)
    Observable<HttpNoData> postUploadIdCard(@PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST(HttpApi.POST_SEND_BINDCODE)
    Observable<HttpNoData> postSendBindCode(@Field("phone") String phone, @Field("zone") String zone);

    @FormUrlEncoded
    @POST(HttpApi.POST_BIND_CARD)
    Observable<HttpWithData<String>> postBindCard(@Field("phone") String phone, @Field("cardNo") String cardNo);

    @FormUrlEncoded
    @POST(HttpApi.POST_BIND_CARDCONFIRM)
    Observable<HttpWithData<String>> postBindCardConfirm(@Field("bindData") String bindData, @Field("smsCode") String smsCode);

    @FormUrlEncoded
    @POST(HttpApi.POST_DELBIND_CARD)
    Observable<HttpNoData> postDelBindCard(@Field("cardNo") String cardNo);

    @FormUrlEncoded
    @POST(HttpApi.GET_MONEY)
    Observable<GetInfo> postGetMoney(@Field("amount") String amount, @Field("cardNo") String cardNo);

    @FormUrlEncoded
    @POST(HttpApi.GET_MONEYSURE)
    Observable<GetInfo> postGetMoneySure(@Field("orderNo") String orderNo, @Field("type") int type, @Field("code") String codeOrPwd);

    @GET(HttpApi.GET_SAVEURL)
    Observable<FeedBackBottomTxt> getSaveUrl();

    @FormUrlEncoded
    @POST(HttpApi.GET_SAVE_INFO)
    Observable<SaveInfo> getSaveInfo(@Field("amount") String amount);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postSaveInfoRes(@Url String postUrl, @Field("mid") String mid, @Field("sign") String sign, @Field("signType") String signType, @Field("encryptKey") String encryptKey, @Field("customerOrderNo") String customerOrderNo, @Field("encryptType") String encryptType, @Field("data") String data);

    @FormUrlEncoded
    @POST(HttpApi.POST_SENDTRANS)
    Observable<GetInfo> postSendTrans(@Field("amount") String amount, @Field("targetId") String targetId, @Field("groupId") String groupId, @Field("remark") String remark);

    @GET(HttpApi.CHECK_HASPWD)
    Observable<HttpNoData> checkHasPwd(@Query("groupId") String groupId);

    @FormUrlEncoded
    @POST(HttpApi.POST_SET_PAYPWD)
    Observable<HttpNoData> postSetPayPwd(@Field("groupId") String groupId, @Field("password") String pwd);

    @FormUrlEncoded
    @POST(HttpApi.POST_EDIT_PAYPWD)
    Observable<HttpNoData> postEditPayPwd(@Field("groupId") String groupId, @Field("oldPassword") String oldPwd, @Field("password") String newPwd);

    @FormUrlEncoded
    @POST(HttpApi.VERITIFY_PAYPWD)
    Observable<HttpNoData> veritifyPayPwd(@Field("groupId") String groupId, @Field("password") String pwd);

    @FormUrlEncoded
    @POST(HttpApi.SEND_CHARGENEW)
    Observable<HttpNoData> sendChargeNew(@Field("groupId") String groupId, @Field("toUserId") String targetId, @Field("amount") String amount, @Field("remark") String remark, @Field("password") String pwd, @Field("fromType") int fromType);

    @FormUrlEncoded
    @POST(HttpApi.SEND_CHARGENEW)
    Observable<HttpNoData> sendTea(@Field("groupId") String groupId, @Field("toUserId") String toUserId, @Field("amount") String amount, @Field("remark") String remark, @Field("password") String pwd, @Field("fromType") int fromType, @Field("isTea") int isTea);

    @GET(HttpApi.GET_NEW_MONEYCOST)
    Observable<WalletCost> getNewMoneyCost(@Query("groupId") String groupId, @Query("page") int page, @Query("type") int type, @Query("year") int year, @Query("month") int month);

    @GET(HttpApi.GET_NEW_MONEYCOST)
    Observable<WalletCost> getMemberMoneyCost(@Query("groupId") String groupId, @Query("targetId") String targetId, @Query("page") int page, @Query("type") int type, @Query("year") int year, @Query("month") int month);

    @GET(HttpApi.GET_MONEYLEVEL)
    Observable<HttpWithData<MoneyLevelInfo>> getMoneyLevel(@Query("groupId") String groupId);

    @GET(HttpApi.GET_PAYMONEY_PRICE)
    Observable<HttpWithData<List<PayMoneyPrice>>> getPayMoneyPrice(@Query("groupId") String groupId);

    @FormUrlEncoded
    @POST(HttpApi.POST_BIND_INVITOR)
    Observable<HttpNoData> postBindInvitor(@Field("groupId") String groupId, @Field("code") String code);

    @GET(HttpApi.GET_SAMEGROUPLIST)
    Observable<HttpWithData<List<SameGroupList>>> getSameGroup(@Query("userId") String userId);

    @FormUrlEncoded
    @POST(HttpApi.POST_CLEAR_MEMBERMONEY)
    Observable<HttpNoData> clearMemberMoney(@Field("groupId") String groupId, @Field("type") int type);

    /*****************红包*****************/
    @FormUrlEncoded
    @POST(HttpApi.POST_SEND_GROUPREDPACKET)
    Observable<SendGroupRedPack> postSendGroupRedPacket(@Field("num") String num, @Field("groupId") String groupId, @Field("money") String money, @Field("content") String message);

    @FormUrlEncoded
    @POST(HttpApi.POST_SEND_GROUPREDPACKETNEW)
    Observable<HttpNoData> postSendGroupRedPacketNew(@Field("groupId") String groupId, @Field("money") String money, @Field("num") String num, @Field("content") String content, @Field("type") int type, @Field("password") String pwd);

    @FormUrlEncoded
    @POST(HttpApi.POST_SEND_PRIVATEREDPACKET)
    Observable<SendGroupRedPack> postSendPrivateRedPacket(@Field("targetId") String targetId, @Field("money") String money, @Field("content") String remark);

    @FormUrlEncoded
    @POST(HttpApi.POST_SEND_PRIVATEREDPACKETNEW)
    Observable<HttpNoData> postSendPrivateRedPacketNew(@Field("groupId") String groupId, @Field("money") String money, @Field("targetId") String targetId, @Field("content") String remark, @Field("password") String pwd);

    @FormUrlEncoded
    @POST(HttpApi.OPEN_PRIVATE_REDPACKET)
    Observable<HttpNoData> openPrivateRedPacket(@Field("open") int x);

    @GET(HttpApi.GET_GROUPREDPACKET_DETAILNEW)
    Observable<HttpWithData<RedPackInfo>> getGroupRedDetailNew(@Query("orderNo") String orderNo);

    @FormUrlEncoded
    @POST(HttpApi.GET_PRIVATEREDPACKET_DETAIL)
    Observable<HttpWithData<RedPackInfo>> getPrivateRedDetail(@Field("orderNo") String orderNo);

    @FormUrlEncoded
    @POST(HttpApi.POST_OPEN_GROUPREDPACKET)
    Observable<HttpNoData> postOpenGroupRed(@Field("orderNo") String orderNo);

    @FormUrlEncoded
    @POST(HttpApi.POST_OPEN_GROUPREDPACKETNEW)
    Observable<HttpNoData> postOpenGroupRedNew(@Field("orderNo") String orderNo);

    @GET(HttpApi.GET_CANET_REDMSG)
    Observable<CanGetRedRec> getCanGetRedMsg(@Query("groupId") String groupId, @Query("redStatus") int redStatus);

    @FormUrlEncoded
    @POST(HttpApi.GET_ALL_REDPACKET)
    Observable<HttpNoData> getAllRedPacket(@Field("groupId") String groupId, @Field("redStatus") int redStatus);

    @GET(HttpApi.GET_ALL_REDPACKETNEW)
    Observable<CanGetRedRec> getAllRedPacketNew(@Query("groupId") String groupId, @Query("minNum") int minNum, @Query("maxNum") int maxNum);

    @GET(HttpApi.GET_LIMIT_MONEY)
    Observable<HttpWithData<String>> getLimitMoney();

    @GET(HttpApi.GET_RED_FORBIDDENLIST)
    Observable<RedForbiddenList> getRedForbiddenList(@Query("groupId") String groupId, @Query("page") int page);

    @FormUrlEncoded
    @POST(HttpApi.REMOVE_RED_FORBIDDENLIST)
    Observable<HttpWithData<Integer>> removeRedForbiddenList(@Field("groupId") String groupId, @Field("userId") String userId);

    @FormUrlEncoded
    @POST(HttpApi.SELECT_RED_FORBIDDENLIST)
    Observable<HttpNoData> selectRedForbiddenList(@Field("groupId") String groupId, @Field("userIds") String userIds);

    @FormUrlEncoded
    @POST(HttpApi.SET_REDSETTING)
    Observable<HttpWithData<Integer>> setRedMoneyIsShow(@Field("groupId") String groupId, @Field("showRedPrice") int isShowMoney);

    @FormUrlEncoded
    @POST(HttpApi.SET_REDSETTING)
    Observable<HttpWithData<Integer>> postRedIsNotifyMember(@Field("groupId") String groupId, @Field("redNoticeShow") int isNotifyMember);

    @FormUrlEncoded
    @POST(HttpApi.SET_REDSETTING)
    Observable<HttpWithData<Integer>> postRedLimit(@Field("groupId") String groupId, @Field("redLimit") int isLimit);

    @FormUrlEncoded
    @POST(HttpApi.SET_REDSETTING)
    Observable<HttpWithData<String>> postRedLimitCount(@Field("groupId") String groupId, @Field("redCountLimit") String limitCount);

    @FormUrlEncoded
    @POST(HttpApi.SET_REDSETTING)
    Observable<HttpWithData<String>> postRedLimitTimes(@Field("groupId") String groupId, @Field("redLimitTimes") String isTimerOnOff, @Field("redLimitDuration") String startTime, @Field("isTimer") int x);

    /*****************群聊*****************/
    @FormUrlEncoded
    @POST(HttpApi.POST_CREATE_GROUP)
    Observable<CreateGroupResponse> createGroup(@Field("userIds") String userIds, @Field("groupName") String groupName);

    @GET(HttpApi.GET_GROUP_LIST)
    Observable<HttpWithData<GroupListData>> getGroupList(@Query("page") int page, @Query("type") int type);

    @GET(HttpApi.GET_GROUP_INFO)
    Observable<HttpWithData<GroupData>> getGroupInfo(@Query("groupId") String groupId);

    @GET(HttpApi.GET_GROUP_INFO_BY_OPEN_ID_FOR_APP)
    Observable<HttpWithData<GroupSimpleData>> getGroupInfoByOpenIdForApp(@Query("openId") String openId);

    @FormUrlEncoded
    @POST(HttpApi.POST_UPDATE_GROUP_INFO)
    Observable<HttpNoData> updateGroupInfo(@Field("groupId") String groupId, @Field("groupName") String groupName, @Field("inviteVerify") Integer inviteVerify, @Field("isForbidden") Integer isForbidden, @Field("groupNickName") String groupNickName, @Field("showGroupNickName") Integer showGroupNickName, @Field("groupIntroduce") String groupIntroduce);

    @FormUrlEncoded
    @POST(HttpApi.POST_UPDATE_GROUP_INFO)
    Observable<HttpNoData> updateTeaStateInfo(@Field("groupId") String groupId, @Field("teaFeeState") Integer teaFeeState);

    @FormUrlEncoded
    @POST(HttpApi.POST_UPDATE_GROUP_INFO)
    Observable<HttpNoData> updateTeaAmount(@Field("groupId") String groupId, @Field("teaAmount") String amount);

    @FormUrlEncoded
    @POST(HttpApi.POST_UPDATE_GROUP_INFO)
    Observable<HttpNoData> updateGroupForbidQrcodeInfo(@Field("groupId") String groupId, @Field("forbidQrcode") Integer forbidQrcode);

    @FormUrlEncoded
    @POST(HttpApi.POST_UPDATE_GROUP_INFO)
    Observable<HttpWithData<Integer>> updateGroupProtect(@Field("groupId") String groupId, @Field("sentinelFlag") Integer isEnable);

    @Multipart
    @POST(HttpApi.EDIT_GROUP_AVATAR)
    Observable<HttpWithData<String>> editGroupAvatar(@PartMap Map<String, RequestBody> map);

    @GET(HttpApi.GET_GROUP_APPLY_RECORD)
    Observable<HttpWithData<GroupApplyRecordResponse>> getGroupApplyRecord(@Query("page") int page);

    @FormUrlEncoded
    @POST(HttpApi.POST_AGREE_GROUP_APPLY_RECORD)
    Observable<HttpNoData> agreeGroupApplyRecord(@Field("applyId") int applyId, @Field("status") int status);

    @POST(HttpApi.POST_CLEAR_GROUP_APPLY_RECORD)
    Observable<HttpNoData> clearGroupApplyRecord();

    @FormUrlEncoded
    @POST(HttpApi.POST_SAVE_GROUP_NOTICE)
    Observable<HttpNoData> postSaveGroupNotice(@Field("groupId") int groupId, @Field("content") String content);

    @GET(HttpApi.GET_GROUP_NOTICE)
    Observable<HttpWithData<GroupNotice>> getGroupNotice(@Query("groupId") int groupId);

    @GET(HttpApi.GET_GROUP_MEMBERS_BY_GROUPID)
    Observable<GroupMemberListResponse> getGroupMembersByGroupId(@Query("groupId") int groupId);

    @FormUrlEncoded
    @POST(HttpApi.POST_GROUP_REMOVE_MEMBERS)
    Observable<HttpNoData> postGroupRemoveMembers(@Field("groupId") int groupId, @Field("memberIds") String memberIds);

    @FormUrlEncoded
    @POST(HttpApi.POST_INVITE_GROUP)
    Observable<InviteGroupResponse> inviteGroup(@Field("groupId") int groupId, @Field("inviteUserIds") String inviteUserIds);

    @FormUrlEncoded
    @POST(HttpApi.GET_GROUP_REMOVE)
    Observable<HttpNoData> removeGroup(@Field("groupId") int groupId);

    @Multipart
    @POST(HttpApi.GET_GROUP_REMOVE)
    Observable<HttpNoData> postDelGroupWithReason(@PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST(HttpApi.POST_TRANSFER_MASTER)
    Observable<HttpNoData> postTranseferGroupMaster(@Field("groupId") int groupId, @Field("userId") int userId);

    @FormUrlEncoded
    @POST(HttpApi.POST_QUIT_GROUP_BY_SELF)
    Observable<HttpNoData> postQuitGroupBySelf(@Field("groupId") int groupId);

    @FormUrlEncoded
    @POST(HttpApi.POST_JOIN_GROUP)
    Observable<HttpNoData> joinGroup(@Field("groupId") int groupId, @Field("inviteUserId") int inviteUserId);

    @GET(HttpApi.GET_INVITE_INFO)
    Observable<HttpWithData<GroupInviteInfo>> groupInviteInfo(@Query("inviteRequestId") int inviteRequestId);

    @FormUrlEncoded
    @POST(HttpApi.POST_AGREE_INVITE)
    Observable<HttpNoData> agreeGroupInvite(@Field("inviteRequestId") int inviteRequestId);

    @GET(HttpApi.GET_GROUP_CHECK_CAN_CREATE)
    Observable<HttpWithNumberData> groupCheckCanCreate();

    @GET(HttpApi.GET_GROUP_ROBOTINFO)
    Observable<GroupRobotInfo> getGroupRobotInfo(@Query("groupId") int groupId);

    @FormUrlEncoded
    @POST(HttpApi.POST_OPEN_GROUPROBOT)
    Observable<GroupRobotInfo> postOpenGroupRobot(@Field("groupId") int groupId);

    @Multipart
    @POST(HttpApi.POST_SET_GROUPROBOTINFO)
    Observable<HttpWithData<String>> postSetGroupRobotAvatar(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(HttpApi.POST_SET_GROUPROBOTINFO)
    Observable<HttpWithData<String>> postSetGroupRobotName(@PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST(HttpApi.POST_RESET_GROUPROBOT)
    Observable<HttpWithData<String>> postResetGroupRobot(@Field("groupId") int groupId);

    @FormUrlEncoded
    @POST(HttpApi.POST_REMOVE_GROUPROBOT)
    Observable<HttpNoData> postRemoveGroupRobot(@Field("groupId") int groupId);

    @FormUrlEncoded
    @POST(HttpApi.POST_DEL_MANAGER)
    Observable<HttpWithData<String>> postDelManagerIds(@Field("groupId") String groupId, @Field("managerIds") String managerIds);

    @FormUrlEncoded
    @POST(HttpApi.POST_ADD_MANAGER)
    Observable<HttpWithData<String>> postAddManagerIds(@Field("groupId") String groupId, @Field("managerIds") String managerIds);

    @GET(HttpApi.GET_GROUP_JOINREC)
    Observable<JoinGroupRec> getGroupJoinRec(@Query("groupId") String groupId, @Query("page") int page, @Query("type") int type);

    @GET(HttpApi.GET_GROUP_JOINREC)
    Observable<QuitGroupRec> getGroupQuitRec(@Query("groupId") String groupId, @Query("page") int page, @Query("type") int type);

    @GET(HttpApi.GET_GROUP_FORBIDDENLSIT)
    Observable<ForbiddenWdMember> getGroupForbiddenMember(@Query("groupId") String groupId, @Query("page") int page);

    @FormUrlEncoded
    @POST(HttpApi.POST_ADD_FORBIDDENMEMBER)
    Observable<HttpNoData> addForbiddenMember(@Field("groupId") String groupId, @Field("userIds") String userIds);

    @FormUrlEncoded
    @POST(HttpApi.POST_DEL_FORBIDDENMEMBER)
    Observable<HttpWithData<String>> postDelForbiddenMember(@Field("groupId") String groupId, @Field("userId") String userId);

    @GET(HttpApi.GET_GROUP_SINGLEAMOUNT)
    Observable<HttpWithData<Integer>> getGroupSingleAmount(@Query("groupId") int groupId, @Query("toUserId") String toUserId);

    @FormUrlEncoded
    @POST(HttpApi.POST_CLONE_GROUP)
    Observable<HttpNoData> postCloneGroup(@Field("fromGroupId") String fromGroupId, @Field("toGroupId") String toGroupId);

    /*****************聊天页：视频消息*****************/
    @GET(HttpApi.UPCLOUD_PARAMS)
    Observable<UpCloudParams> getUpCloudParams();

    @FormUrlEncoded
    @POST(HttpApi.SEND_VIDEOMSG)
    Observable<HttpNoData> sendVideoMsg(@Field("targetId") String targetId, @Field("videoUrl") String videoUrl, @Field("picUrl") String picUrl, @Field("duration") int duration);
}
