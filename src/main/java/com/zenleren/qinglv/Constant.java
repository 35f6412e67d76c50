/*
 * Holds the app's shared constants as static fields of one class: server action names (mostly bare
 * "name.open" strings), base URLs, integer result codes grouped by request, and timeouts,
 * separators and limits. The one method, getSessionAction, reads the current user from
 * LoveApplication and appends that user's session id to an action name. Final fields set to
 * literals are compile-time constants that Java copies into every class reading them, so changing
 * one means recompiling those readers. The fields built with EvnConfig.host are final but not
 * compile-time constants, and are evaluated once when Constant initializes. Fields without final,
 * such as the host and endpoint URLs, can be reassigned at run time by any code.
 */
package com.zenleren.qinglv;

public class Constant {

    public static final String CMD = "reqCode";
    public static final String CMD_DATA = "data";
    /**
     * Page size is kept as the text "15" rather than an int, so it can be placed into a string
     * parameter as is; code that needs a count must parse it, e.g. Integer.parseInt(PAGE_SIZE)
     * gives 15.
     */
    public static final String PAGE_SIZE = "15";//page_size
    // Only this app holds it (AndroidManifest.xml): below API 33 the receivers of the app's own
    // broadcasts ask it of the sender, as RECEIVER_NOT_EXPORTED does from API 33.
    public static final String APP_BROADCAST_PERMISSION = "com.zenleren.qinglv.permission.APP_BROADCAST";

    /**
     * Four distinct codes, 300 to 303, one per result kind named; each must stay unique among the
     * four for a switch on them to tell the kinds apart.
     */
    public static final int RETURN_JSONOBJECT = 300;
    public static final int RETURN_BITMAP = 301;
    public static final int RETURN_XML = 302;
    public static final int RETURN_JSONARRAY = 303;

    /*for oss oss相关*/
    public static String OSS_ENDPOINT_IMAGE = "http://img-cn-qingdao.aliyuncs.com";
    /**
     * These endpoint strings are not final, so unlike the final literals they are read from the
     * field on every access and reflect any run-time reassignment.
     */
    public static String OSS_ENDPOINT_OUT = "http://oss-cn-qingdao.aliyuncs.com";
    public static String OSS_ENDPOINT_IN = "http://oss-cn-qingdao-internal.aliyuncs.com";
    /**
     * OSS_BASE is whatever EvnConfig.host returns for this literal, computed once when Constant is
     * first initialized; because it comes from a method call, readers get the stored result
     * instead of an inlined copy of the literal.
     */
    public static final String OSS_BASE = EvnConfig.host("https://oss.couple-app.example/");
    public static String OSS_CALLABCKURL = "http://www.couple-app.example/";
    // 应用服务器提供STS服务
    public static final String STS_TOKEN_OSS = "/stsToken.open";
    /**
     * SUBMIT_DIARY_OSS has no leading slash, while the STS and album-add paths next to it do;
     * check how an action is joined to its base URL before moving a name between the two forms.
     */
    public static final String SUBMIT_DIARY_OSS = "submitDiaryOss.open";

    /**
     * ALBUM_ADD_OSS pairs with the success and failure codes 1000 and 1001 that follow it.
     */
    public static final String ALBUM_ADD_OSS = "/albumAdd.open";
    public static final int ALBUM_ADD_OSS_SUCCESS = 1000;
    public static final int ALBUM_ADD_OSS_FAIL = 1001;
    /******************************************************************/

    public static String HOST_URL_PRD = "http://www.couple-app.example/";
    /**
     * HOST_URL_PRD, HOST_URL_SIT and HOST_URL hold the same string, and none is final, so a reader
     * sees whichever value was last assigned at run time.
     */
    public static String HOST_URL_SIT = "http://www.couple-app.example/";
    public static String HOST_URL = "http://www.couple-app.example/";
    public static String HOST_FAXIAN = "http://h5.couple-app.example/lab/app/index.php/Index/index/device/1";
    public static String HOST_FAXIAN_DETAIL = "";
    public static String HOST_PING_PP = "https://h5.couple-app.example/lab/app/index.php/Shop/payApp/";
    public static String HOST_LIWUCANG = "https://h5.koudaitong.com/v2/showcase/homepage?alias=d7g55dqi&amp;redirect_count=1";
    public static String PAY_SET = "https://h5.couple-app.example/lab/app/index.php/Shop/paySet";
    /**
     * Ends in a path segment followed by a slash, so a caller appends the user id directly;
     * appending 42 yields a URL ending in userid/42.
     */
    public static String HOME_520="https://h5.couple-app.example/lab/app/index.php/Shop/index/userid/";

    public static String SHARE_URL = "http://forum.couple-app.example";

    /**
     * When LoveApplication has a current user, returns action + "?appSessionId=" + that user's
     * session id, so "memberInfo.open" with id "abc" becomes "memberInfo.open?appSessionId=abc";
     * with no user the action comes back unchanged. The user is fetched twice, once for the null
     * check and once for the id, and Java string concatenation turns a null id into the text
     * "null".
     */
    public static String getSessionAction(String action) {
        if (LoveApplication.getInstance().getUserInfo() != null) {
            return action + "?appSessionId=" + LoveApplication.getInstance().getUserInfo().getAppSessionId();
        }
        return action;
    }
    /**
     * Like OSS_BASE, resolved through EvnConfig.host at class initialization; the literal uses the
     * ws scheme and ends in a slash, ready for a path to be appended.
     */
    public static final String HOST_WS_URL = EvnConfig.host("ws://203.0.113.10:8080/");

    /**
     * 静态页面跳转
     */
    public static final String INNER_URL = EvnConfig.host("http://forum.couple-app.example/");

    public static final String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";

    /**
     * Wrapped in slashes on both sides so it can sit between a storage root and a file name, as in
     * root + FILE_EXPLORE + "a.jpg".
     */
    public static final String FILE_EXPLORE = "/qinaide/";

    /**
     * String.split takes a regular expression, in which a bare | is alternation between empty
     * patterns and would split between every character; the escaped form splits "a|b" into "a" and
     * "b". Joining uses the plain | below, so the two must change together.
     */
    public static final String SEND_AUDIO_SPLIT_SEP = "\\|";
    public static final String SEND_AUDIO_CONNECT_SEP = "|";

    public static final int MAX_UPLOAD_IMGS = 10;

    /**
     * Connection and read limits are both 10 * 1000 = 10000; uploads get three times as long, 30 *
     * 1000 = 30000.
     */
    public static final int MAX_CONNECTION_TIMEOUT = 10 * 1000;
    public static final int MAX_READ_TIMEOUT = 10 * 1000;
    public static final int MAX_UPLOAD_TIMEOUT = 30 * 1000;
    /**
     * 主动访问业务服务器超时,浏览器超时断开,服务器无回应
     */
    public static final int NETWORK_TIMEOUT_ERROR = 520;

    /**
     * 服务器不存在的超时
     */
    public static final int NETWORK_ERROR = 500;

    //用户相关
    public static final String ALBUM_LIST = "/albumList.open";
    /**
     * Album list and delete codes run 996 to 999, just below the album-add pair 1000 and 1001.
     */
    public static final int GET_ALBUM_LIST_SUCCESS = 996;
    public static final int GET_ALBUM_LIST_FAIL = 997;
    public static final String ALBUM_DELETE = "/albumDel.open";
    public static final int ALBUM_DELETE_SUCCESS = 998;
    public static final int ALBUM_DELETE_FAIL = 999;
    public static final String QUESTION_ADDPHOTOS = "com.belrozo.yuclassroom.main.photos";
    public static final int HOST_PING_PP_SUCCESS = 998;
    public static final int HOST_PING_PP_FAIL = 999;
    public static final int PAGE_LODE = 997;

    //绑定或解绑相关
    public static final String BIND_EXEC = "bindExec.open";//绑定
    public static final String UNBIND_EXEC = "unBindExec.open";//解绑

    /**
     * 用户个人信息相关
     */
    public static final String EDIT_MEMBERINFO = "editMemberInfo.open";
    public static final String ADD_FEEDBACK = "addFeedback.open";


    /**
     * 自定义的需要使用的Receiver
     */
    public static final String TEACHER_RECEIVER="com.belrozo.yuclassroom.teacherReceiver";

    /**
     * LESSONWAIT and LESSONDOING are 1001 and 1002, separate from the 2001 to 2006 lesson-mode
     * block below.
     */
    public static final int LESSONWAIT=1001;
    public static final int LESSONDOING=1002;

    //=========================
    // 课程模式
    public static final int LESSONS_MODEL_NO = 2001;
    /**
     * LESSONS_MODEL_NO is 2001 and each following mode adds one, up to 2006, so a new mode would
     * take 2007 to keep the block contiguous.
     */
    public static final int LESSONS_MODEL_QUESTION = 2002;
    public static final int LESSONS_MODEL_ERERCISE = 2003;
    public static final int LESSONS_MODEL_COURSEWARE = 2004;
    public static final int LESSONS_MODEL_EXPLAIN = 2005;
    public static final int LESSONS_MODEL_MUTUAL_CORRECT =2006 ;

    //——————————————server定义
    //登陆相关
    public static final String LOGIN_ACTION = "login.open";
    public static final String REGISTER_ACTION = "register.open";//注册
    public static final String MEMBERINFO = "memberInfo.open";//获取个人信息
    public static final String BINDINFO = "bindInfo.open";//获取绑定信息
    public static final String IDENTIFY_CODE = "yzmGet.open";//获取验证码
    public static final String IDENTIFY_ENCRYPT_CODE = "yzmJMGet.open";//获取加密验证码
    public static final String RESET_PWD_APPLY = "resetPwdApply.open";//找回密码
    public static final String SIGNLIST = "signList.open";//签到列表
    public static final String CHECKIN = "checkIn.open";//签到
    public static final String SUBJECTLIST = "subjectList.open";//科目列表

    // 聊天背景图地址
    public static final String CHART_RECOMMEND_BG_IMG = "https://oss.couple-app.example/chatBackGroundImg/";
    //心情日记接口
    public static final String SUBMIT_MOOD = "submitMood.open";//发表心情

    //推送数据回调
    public static final String PUSH_OPEN="push.open";
    /**
     * 1136 falls in the gap between the feed-comment codes 1135 and 1137.
     */
    public static final int REQUEST_FOCUS=1136;





    //====================================


    public static final String GET_WEATHER = "getWeather.open";//获取天气

    public static final String UPLOAD_LOCATION_ACTION = "uploadPos.open";
    public static final String READ_POS = "readPos.open";

    public static final String QUERY_DATE_TITLE = "queryDateTitleList.open";
    /**
     * Begins with a slash like the album and home-index paths, and pairs with the result codes
     * 1004 and 1005.
     */
    public static final String CAN_NOT_MEMBER_VIDEO = "/queryCanVideo.open";
    public static final int CAN_NOT_MEMBER_VIDEO_SUCCESS = 1004;
    public static final int CAN_NOT_MEMBER_VIDEO_FAIL = 1005;
    //云信
    public static final String GET_NETEASEIM = "/getNeteaseIm.open";
    /**
     * The IM lookup pairs with 1002 and 1003, the values between the album-add codes and the
     * video-check codes.
     */
    public static final int GET_NETEASEIM_SUCCESS = 1002;
    public static final int GET_NETEASEIM_FAIL = 1003;


    public static final String NONE ="none";

    //获取广告
    public static final String START_ADS="queryBootActivityList.open";
    public static final String NORMAL_ADS="querySimpleActivityList.open";
    public static final String ADV_LIST="advList.open";
    //    判断是否自动登录
    public static final String TH_AUTO_LOGIN = "autoLogin.open";
    public static final String TH_AUTO_TOKEN = "autoToken.open";
    public static final int TH_AUTO_TOKEN_SUCCESS = 1180;
    public static final int TH_AUTO_TOKEN_FAIL = 1181;

    public static final String HOME_INDEX = "/homeIndex.open";
    public static final String QUERY_HOME_POP_LIST = "queryHomePopList.open";//

    public static final int START_LOGIN = 1142;
    //home相关
    public static final int QUERY_HOME_POP_LIST_SUCCESS = 1106;//
    public static final int QUERY_HOME_POP_LIST_FAIL = 1107;//


    // 添加邀请码
    public static final String BIND_INVITE = "bindInvite.open";

    /**
     * TH_AUTO_LOGIN holds the same "autoLogin.open" string as AUTO_LOGIN, so both names reach one
     * action; their result codes differ, 1182 and 1183 here against 1110 and 1111.
     */
    public static final int TH_AUTO_LOGIN_SUCCESS = 1182;
    public static final int TH_AUTO_LOGIN_FAIL = 1183;

    //手机号是否绑定
    public static final String MERGE_PHONE = "whetherMerge.open";
    public static final String ONLY_FEED_COMMENT = "selectFeedCommentFloorPigList.open";

    public static final int LOGIN_SUCCESS = 1184;


    /**
     * FEED_PARSE and FEED_COMMENT_PARISE hold the same string, so either name reaches the same
     * action.
     */
    public static final String FEED_PARSE = "forumFeedCommentParise.open";

    public static final String UPDATE_HEAD_IMG = "updateHeadImg.open";
    public static final String BIND_APPLY = "bindApply.open";
    public static final int SEND_RECEIVE_SUCCESS = 1149;
    public static final int HAMMER_SUCCESS =1145 ;
    public static final String HAMMER_FEED= "hammerFeed.open";


    /**
     * 发布图文
     */
    public final static String ALBUM_ADD = "albumAndroidAdd.open";
    public static final String MEDIA_UPLOAD = "mediaUpload.open";


    /**
     * 初始化MDA的关注

     */
    public static final String USER_FOLLOW_TOPIC = "userAttentionTopicList.open";



    /**
     * Pairs with HAMMER_SUCCESS, which is one lower at 1145.
     */
    public static final int HAMMER_FAIL = 1146;


    //BIND
    public static final String BIND_APPLY_LIST = "bindApplyList.open";


    //=======================MDA接口 ===============================
    public static final String HOME_HOT_LIST = "homeHotFeed.open";
    public static final String HOME_TOPIC = "homeTopics.open";
    public static final String QUERY_HOT_TOPIC = "queryHotTopic.open";
    public static final String HOT_FEED = "selectHotFeed.open";
    public static final String NEW_FEED = "selectNewFeed.open";
    public static final String QUERY_TOPIC_HOT_FEED = "queryTopicHotFeed.open";
    public static final String QUERY_TOPIC_NEW_FEED = "queryTopicNewFeed.open";
    public static final String QUERY_USER_FEED_LIST = "queryUserFeedList.open";



    //————————————————————

    //动态信息
    public static final String USER_INVITE = "userInvite.open";
    public static final int PUBLISH_REQUEST_CODE = 1314;
    public static final String FORUM_TOPIC="forumFeedCommentInput.open";
    public static final String FEED_DETAIL="userFeedDetail.open";
    /**
     * The comment result pair is 1134 and 1135, just below the 1136 focus code.
     */
    public static final int FEED_COMMENT_SUCCESS=1134;
    public static final int FEED_COMMENT_FAIL=1135;


    //查看动态评论
    public static final String ALL_FEED_COMMENT="selectFeedCommentList.open";
    public static final String INPUT_USER_REPORT="inputUserReport.open";

    /**
     * The SEND_RECEIVE codes run from SEND_RECEIVE_SUCCESS at 1149 through 1154, covering a first
     * load, an empty result and the more, more-failed and end paging states.
     */
    public static final int SEND_RECEIVE_FAIL=1150;
    public static final int SEND_RECEIVE_NODATA=1151;
    public static final int SEND_RECEIVE_MORE_SUCCESS=1152;
    public static final int SEND_RECEIVE_MORE_FAIL=1153;
    public static final int SEND_RECEIVE_MORE_END=1154;
    /**
     * Two parallel sets follow the same order, OK, FAIL, NODATA, MORE_OK, MORE_FAIL, MORE_END:
     * 1128 to 1133 here and 1137 to 1142 for the names ending in 2, so a handler can tell the sets
     * apart by value alone.
     */
    public static final int ALL_FEED_COMMENT_OK=1128;
    public static final int ALL_FEED_COMMENT_FAIL=1129;
    public static final int ALL_FEED_COMMENT_NODATA=1130;
    public static final int ALL_FEED_COMMENT_MORE_OK=1131;
    public static final int ALL_FEED_COMMENT_MORE_FAIL=1132;
    public static final int ALL_FEED_COMMENT_MORE_END=1133;

    public static final int ALL_FEED_COMMENT_OK2=1137;
    public static final int ALL_FEED_COMMENT_FAIL2=1138;
    public static final int ALL_FEED_COMMENT_NODATA2=1139;
    public static final int ALL_FEED_COMMENT_MORE_OK2=1140;
    public static final int ALL_FEED_COMMENT_MORE_FAIL2=1141;
    public static final int ALL_FEED_COMMENT_MORE_END2=1142;

    public static final String DELETE_COMMENT="delFeedComment.open";
    public static final String DELETE_FEED="delFeed.open";

    public static final String GET_MEMEBER_INFO="getMemberInfo.open";

    public static final int TOPIC_DETAIL_HEADER_SUCCESS=1147;
    public static final int TOPIC_DETAIL_HEADER_FAIL=1148;


    public static final String TOPIC_DETAIL_HEADER="topicDetail.open";
    //关注话题
    public static final String CIRCLE_TOPIC_FOLLOW="topicFollow.open";

    /**
     * 热门MDA 评论
     */
    //热门评论
    public static final String ALL_HOT_FEED_COMMENT="selectHotFeedCommentList.open";
    /**
     * The hug pair is 1143 and 1144, followed by the hammer pair 1145 and 1146.
     */
    public static final int HUG_SUCCESS=1143;
    public static final int HUG_FAIL=1144;
    public static final String EMBRACE_FEED="embraceFeed.open";



    public static final String COLLECT_FEED="collectFeed.open";


    /**
     * 获取拥抱的全吾
     */

    public static final String USER_EMBRACE_SUM="userEmbraceSum.open";
    public static final String DELETE_DIARY = "deleteDiary.open";
    /**
     * The embrace-sum result codes are 1155 and 1156, one for success and one named for clearing.
     */
    public static final int GET_USER_EMBRACE_SUCCESS=1155;
    public static final int GET_USER_EMBRACE_CLEAR=1156;

    /**
     * ALL_HOT (1157 to 1162) and ALL_ONLY (1163 to 1168) share an order that differs from the
     * feed-comment sets: SUCCESS, MORE_SUCCESS, NODATA, END, FAIL, MORE_FAIL.
     */
    public static final int ALL_HOT_SUCCESS=1157;
    public static final int ALL_HOT_MORE_SUCCESS=1158;
    public static final int ALL_HOT_NODATA=1159;
    public static final int ALL_HOT_END=1160;
    public static final int ALL_HOT_FAIL=1161;
    public static final int ALL_HOT_MORE_FAIL=1162;


    public static final int ALL_ONLY_SUCCESS=1163;
    public static final int ALL_ONLY_MORE_SUCCESS=1164;
    public static final int ALL_ONLY_NODATA=1165;
    public static final int ALL_ONLY_END=1166;
    public static final int ALL_ONLY_FAIL=1167;
    public static final int ALL_ONLY_MORE_FAIL=1168;

    public static final String RECEIVE_POST="receivePosList.open";
    public static final String USER_SEND_COMMENT="sendFeedCommentList.open";
    public static final String USER_RECEIVE_COMMENT="receiveFeedCommentList.open";


    public static final int FEED_DETAIL_SUCCESS=1170;
    public static final int FEED_DETAIL_FAIL=1171;
    public static final int LOCAL_COMPLAINS=1172;
    public static final int LOCAL_FAIL=1173;
    public static final int COMMENT_PARISE=1174;
    /**
     * UPDATE_MEMBER_HOME_IMG and UPDATE_MEMBER_HOMEIMG hold the same string, so either name
     * reaches the same action.
     */
    public static final String UPDATE_MEMBER_HOME_IMG="updateMemberHomeImg.open";
    public static final String UPDATE_MEMBER_HOMEIMG="updateMemberHomeImg.open";

    public static final int UPLOAD_BACK_IMG=1175;
    public static final int UPLOAD_BACK_IMG_SUCCESS=1176;
    public static final int UPLOAD_BACK_IMG_FAIL=1177;
    /**
     * In this pair the failure code, 1188, is the lower one and success is 1189.
     */
    public static final int UMLOGIN_FAIL=1188;
    public static final int UMLOGIN_SUCCESS=1189;
    public static final String FEED_COMMENT_PARISE="forumFeedCommentParise.open";

    public static final String CIRCLE_TOPIC_CANCLE_FOLLOW="topicCancelFollow.open";

    /**
     * 获取动态来源模块信息
     */
    public static final String GET_MODULE_FEED_SUM="getModuleFeedSum.open";
    /**
     * The module feed-sum and module-list codes take 1190 to 1193 in success, failure order.
     */
    public static final int GET_MODULE_FEED_SUM_SUCCESS=1190;
    public static final int GET_MODULE_FEED_SUM_FAIL=1191;
    public static final String GET_MODULE_LIST="getModuleList.open";
    public static final int GET_MODULE_LIST_SUCCESS=1192;
    public static final int GET_MODULE_LIST_FAIL=1193;


    //发表心情跟获取心情列表
    public static final String MOOD_LIST="moodList.open";//获取列表
    public static final String DELETE_MOOD="deleteMood.open";
    //更换手机号申请跟审核。
    public static final String RESET_PHONE_NUMBER="resetPhoneApply.open";

    public static final String BIND_PHONE="boundPhone.open";
    /**
     * The bind-phone pair uses 10000 and 10001, far above the 1000 to 1200 range most result codes
     * use.
     */
    public static final int BIND_PHONE_SUCCESS=10000;
    public static final int BIND_PHONE_FAIL=10001;


    //日记本的接口
    public static final String SUBMIT_DIARY="submitDiary.open";
    public static final String DIARY_LIST="diaryList.open";
    /**
     * A query string, not an action: it starts with '?' and is appended to an image URL to request
     * a named processing style, so it must be the first query part of that URL.
     */
    public static final String DIARY_LIST_STYLE="?x-oss-process=style/diaryList_style";
    public static final String DIARY_DEFAULT_IMAGE="diaryDefaultImage.open";
    public static final String DIARY="diary.open";


    public static final String DiaryLIKE="diaryLike.open";//点赞
    public static final String DIARYCOMMENTLIST="diaryCommentList.open";//评论列表
    public static final String DELCOMMENT="delComment.open";//删除评论
    public static final String DIARYCOMMENT="diaryComment.open";//评论
    public static final String FAVLIST="favList.open";//收藏列表
    public static final String DELFAV="delFav.open";//取消收藏
    public static final String DIARYFAV="diaryFav.open";//收藏
    public static final String DELLIKE="delLike.open";//取消点赞
    public static final String DIARY_NEXT="diaryNext.open";

    //双人空间
    public static final String COUPLE_SHOW="coupleShow.open";
    public static final String COUPLE_AREA="coupleArea.open";
    public static final String COUPLE_ZONE="coupleZone.open";
    public static final String EDIT_ZONENAME="editZoneName.open";
    public static final String QUERY_ZONENAME="queryZoneName.open";
    //同步数据调用接口
    public static final String MERGE_MEMBER="mergeMember.open";



    /**
     * The merge codes take 1194 to 1197: request success and failure, then member success and
     * failure.
     */
    public static final int MERGE_REQUEST_SUCCESS=1194;
    public static final int MERGE_REQUEST_FAIL=1195;
    public static final int MERGE_MEMBER_SUCCESS=1196;
    public static final int MERGE_MEMBER_FAIL=1197;


    //记录数据上报接口
    public static final String PAGEVIEW="pageView.open";

    public static final String UPDATE_BINDTIME="updateBindTime.open";

    //纪念日
    public static final String ADD_MARK_DAY="submitMemorialDay.open";
    public static final String DEL_MEMORIAL="deleteMemorialDay.open";
    public static final String QUERY_MEMORIAL_DAY_DETAIL="queryMemorialDayDetail.open";
    public static final String QUERY_MEMORIAL_DAY_LIST="queryMemorialDayNewList.open";
    public static final String QUERY_MEMORIAL_REMIND_LIST="queryMemorialDayRemindList.open";
    public static final String UPDATE_MEMORIAL_DAY_BG_IMG="updateMemorialDayBackGround.open";

    //约会
    public static final String ADD_YUE_HUI="submitUserDate.open";
    public static final String ADD_MESSAGE="submitUserDateMessage.open";
    public static final String DEL_YUEHUI="deleteUserDate.open";
    public static final String QUERY_YUEHUI_DETAIL="queryUserDateDetail.open";
    public static final String QUERY_YUEHUI_LIST="queryUserDateList.open";
    public static final String REPLY_DATE="userDateReply.open";

    //最新跟最热的数据回去数
    public static final int NEW_FEED_FAIL=1113;
    /**
     * NEW_FEED_SUCCESS is 1112 and NEW_FEED_FAIL 1113; the more-success code 1117 skips past the
     * download codes 1114 to 1116.
     */
    public static final int NEW_FEED_SUCCESS=1112;
    public static final int NEW_FEED_MORE_SUCCESS=1117;


    /**
     * 下载接口
     */
    public static final int DOWNLOAD_SUCCESS=1114;
    public static final int DOWNLOAD_FAIL=1115;
    public static final int DOWNLOAD_PROGRESS=1116;
    //MDA话题圈刷新
    public static final int CIRCLE_TOPIC_REFESH=1118;
    public static final int CIRCLE_TOPIC_MORE=1119;
    public static final int CIRCLE_TOPIC_END=1120;
    public static final int CIRCLE_TOPIC_NO_DATA=1121;
    public static final int CIRCLE_TOPIC_RELOAD_DATA=1122;
    public static final int CIRCLE_TOPIC_TRY_MORE=1123;

    /**
     * The follow codes are declared out of numeric order: FOLLOW_FAIL 1124, CANCLE_FOLLOW_FAIL
     * 1125, FOLLOW_OK 1126 and CANCLE_FOLLOW_OK 1127 complete the topic block that starts at 1118.
     */
    public static final int CIRCLE_TOPIC_FOLLOW_FAIL=1124;
    public static final int CIRCLE_TOPIC_CANCLE_FOLLOW_OK=1127;
    public static final int CIRCLE_TOPIC_FOLLOW_OK=1126;
    public static final int CIRCLE_TOPIC_CANCLE_FOLLOW_FAIL=1125;


    //获取话题(喜欢话题列表)
    public static final String USER_ATTENTION_TOPIC_LIST = "userAttentionTopicList.open";

    //获取收藏列表
    public static final String USER_COLLECT_FEED_LIST = "userCollectFeedList.open";

    public static final String APP_MENU="queryAppMenuList.open";
    public static final String SEND_COMPLAINS="inputInvitation.open";
    /**
     * The complaint submission pair is 1108 and 1109, just before the auto-login pair 1110 and
     * 1111.
     */
    public static final int SEND_COMPLAINS_SUCCESS=1108;
    public static final int SEND_COMPLAINS_FAIL=1109;
    //自动密码登录
    public static final String AUTO_LOGIN = "autoLogin.open";
    public static final int AUTO_LOGIN_SUCCESS=1110;
    public static final int AUTO_LOGIN_FAIL=1111;

    public static final String MSG_LIST="querySystemMessageList.open";//消息列表
    public static final String MSG_COUNT="querySystemMessageCount.open";//消息总数
    public static final String MSG_DEL="msgDel.open";//删除
    public static final String MSG_HISTORY="msgHistory.open";//查看历史

    /**
     * Failure is 1179 and success 1178, the reverse of most pairs, so match these codes by name,
     * not by their order.
     */
    public static final int CHANGE_PHONE_FAIL=1179;
    public static final int CHANGE_PHONE_SUCCESS=1178;

    public static final String GET_TOPIC_LIST="queryTopic.open";//获取话题列表(所有)

    /**
     * Like the other bare action names, this one can be passed through getSessionAction when a
     * request needs the current user's session id added.
     */
    public static final String QUERY_SHOP_LIST="queryShopList.open";
}
