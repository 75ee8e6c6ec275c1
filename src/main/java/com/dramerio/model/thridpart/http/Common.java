/*
 * Builds request URLs for the app's backend services. The nested URL class holds host roots and
 * endpoint paths that end in '?', and each helper joins one host with one path and passes it
 * through builderUrl. builderUrl appends the current login token, the Android platform and source
 * markers, and an API version taken from AV. getNewUrl is a separate step that swaps a known host
 * prefix for an override read from SharedPreferences through getPreferenceHttpUrl, and it returns
 * any other URL unchanged. None of the helpers here call getNewUrl, so their URLs carry the
 * built-in hosts unless a caller passes them through it.
 */
package com.dramerio.model.thridpart.http;

import android.util.Log;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;

public class Common {
    /**
     * Log tag shared by getPreferenceHttpUrl and getNewUrl, so filtering logcat on it shows each
     * override lookup and the URL before and after rewriting.
     */
    public static final String HTTP_URL_LOG = "UrlLog66666666666";

    /**
     * SharedPreferences中key值对应的url
     *
     * @param preference_key
     * @param default_value
     */
    public static String getPreferenceHttpUrl(String preference_key, String default_value) {
        // Only the key is logged, not the value that comes back; getNewUrl always passes the
        // built-in host as default_value, which getData receives as its fallback.
        Log.i(HTTP_URL_LOG, "getPreferenceHttpUrl-----------------" + preference_key);
        // All overridden hosts live in the one preference file
        // "dramerio_sharedpreference_domain_http_list", keyed by the short names used in getNewUrl.
        // The result is cast to String, so a non-String value under a key throws
        // ClassCastException here.
        return (String) SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(),"dramerio_sharedpreference_domain_http_list", preference_key, default_value);
    }

    /**
     * 说明：根据url，获得指定的SharedPreferences中key值,从而修改域名
     *
     * @param url
     */
    public static String getNewUrl(String url) {
        // A null url is logged and then throws NullPointerException at the first startsWith. The
        // branches are tested in order and only the first matching host is replaced, so at most
        // one prefix is rewritten per call.
        Log.i(HTTP_URL_LOG, "getNewUrl----before-----------" + url);


        if (url.startsWith(Common.URL.HOST_POS)) {
            url = url.replaceFirst(Common.URL.HOST_POS, Common.getPreferenceHttpUrl("pos", Common.URL.HOST_POS));
        } else if (url.startsWith(Common.URL.HOST_STATS)) {
            url = url.replaceFirst(Common.URL.HOST_STATS, Common.getPreferenceHttpUrl("stats", Common.URL.HOST_STATS));
        } else if (url.startsWith(Common.URL.HOST_TRAFFIC)) {
            // The preference key does not always match the constant's name: the key written into
            // the preference file for this host must be "cheliu".
            url = url.replaceFirst(Common.URL.HOST_TRAFFIC, Common.getPreferenceHttpUrl("cheliu", Common.URL.HOST_TRAFFIC));
        } else if (url.startsWith(Common.URL.HOST_EVENT)) {

            url = url.replaceFirst(Common.URL.HOST_EVENT, Common.getPreferenceHttpUrl("event", Common.URL.HOST_EVENT));
        } else if (url.startsWith(Common.URL.HOST_BASE)) {

            url = url.replaceFirst(Common.URL.HOST_BASE, Common.getPreferenceHttpUrl("base", Common.URL.HOST_BASE));
        } else if (url.startsWith(Common.URL.HOST_REPORT)) {

            url = url.replaceFirst(Common.URL.HOST_REPORT, Common.getPreferenceHttpUrl("report", Common.URL.HOST_REPORT));
        } else if (url.startsWith(Common.URL.HOST_WEBSITE)) {

            url = url.replaceFirst(Common.URL.HOST_WEBSITE, Common.getPreferenceHttpUrl("website", Common.URL.HOST_WEBSITE));
        } else if (url.startsWith(Common.URL.HOST_STANDARD)) {

            url = url.replaceFirst(Common.URL.HOST_STANDARD, Common.getPreferenceHttpUrl("standard", Common.URL.HOST_STANDARD));
        } else if (url.startsWith(Common.URL.HOSTURL_AUTH)) {

            url = url.replaceFirst(Common.URL.HOSTURL_AUTH, Common.getPreferenceHttpUrl("auth", Common.URL.HOSTURL_AUTH));
        } else if (url.startsWith(Common.URL.HOSTURL_admin_Url)) {


            url = url.replaceFirst(Common.URL.HOSTURL_admin_Url, Common.getPreferenceHttpUrl("admin", Common.URL.HOSTURL_admin_Url));
        } else if (url.startsWith(Common.URL.HOST_examine)) {

            url = url.replaceFirst(Common.URL.HOST_examine, Common.getPreferenceHttpUrl("examine", Common.URL.HOST_examine));
        } else if (url.startsWith(Common.URL.HOSTURL_LEAVEPOST)) {
            // The key for HOSTURL_LEAVEPOST is "tuogang", and the key for HOSTURL_PATROLSYS just
            // below is "inspect".
            url = url.replaceFirst(Common.URL.HOSTURL_LEAVEPOST, Common.getPreferenceHttpUrl("tuogang", Common.URL.HOSTURL_LEAVEPOST));
        } else if (url.startsWith(Common.URL.HOSTURL_PATROLSYS)) {

            url = url.replaceFirst(Common.URL.HOSTURL_PATROLSYS, Common.getPreferenceHttpUrl("inspect", Common.URL.HOSTURL_PATROLSYS));
        } else if (url.startsWith(Common.URL.public_anyan_URL)) {

            // The keys are "public" for public_anyan_URL and "pic" for upload_file_URL.
            url = url.replaceFirst(Common.URL.public_anyan_URL, Common.getPreferenceHttpUrl("public", Common.URL.public_anyan_URL));
        } else if (url.startsWith(Common.URL.upload_file_URL)) {

            url = url.replaceFirst(Common.URL.upload_file_URL, Common.getPreferenceHttpUrl("pic", Common.URL.upload_file_URL));
        } else if (url.startsWith(Common.URL.LIVE_COURSE_URL)) {


            // LIVE_COURSE_URL and API_Head_cloud_history hold the same text. This branch therefore
            // takes every URL that starts with it, and both constants share the key "m3u8api".
            url = url.replaceFirst(Common.URL.LIVE_COURSE_URL, Common.getPreferenceHttpUrl("m3u8api", Common.URL.LIVE_COURSE_URL));
        } else if (url.startsWith(Common.URL.API_Head_cloud_history)) {

            url = url.replaceFirst(Common.URL.API_Head_cloud_history, Common.getPreferenceHttpUrl("m3u8api", Common.URL.API_Head_cloud_history));
        } else if (url.startsWith(Common.URL.HOST_MESSAGE)) {

            url = url.replaceFirst(Common.URL.HOST_MESSAGE, Common.getPreferenceHttpUrl("message", Common.URL.HOST_MESSAGE));
        } else if (url.startsWith(Common.URL.HOST_keliu)) {

            url = url.replaceFirst(Common.URL.HOST_keliu, Common.getPreferenceHttpUrl("keliu", Common.URL.HOST_keliu));
        } else if (url.startsWith(Common.URL.HOST_op)) {

            url = url.replaceFirst(Common.URL.HOST_op, Common.getPreferenceHttpUrl("op", Common.URL.HOST_op));
        } else if (url.startsWith(Common.URL.HOST_middleware)) {

            url = url.replaceFirst(Common.URL.HOST_middleware, Common.getPreferenceHttpUrl("middleware", Common.URL.HOST_middleware));
        } else if (url.startsWith(Common.URL.HOST_exhibition)) {

            url = url.replaceFirst(Common.URL.HOST_exhibition, Common.getPreferenceHttpUrl("exhibition", Common.URL.HOST_exhibition));
        } else if (url.startsWith(Common.URL.HOST_discovery)) {

            url = url.replaceFirst(Common.URL.HOST_discovery, Common.getPreferenceHttpUrl("discovery", Common.URL.HOST_discovery));
        } else if (url.startsWith(Common.URL.HOST_faceboxapi)) {

            // HOST_faceboxapi has a '.' right after "faceboxapi", while the checkin host has '_'
            // there, so this prefix does not match checkin URLs and they reach the next branch.
            url = url.replaceFirst(Common.URL.HOST_faceboxapi, Common.getPreferenceHttpUrl("faceboxapi", Common.URL.HOST_faceboxapi));
        } else if (url.startsWith(Common.URL.HOST_faceboxapi_checkin)) {

            url = url.replaceFirst(Common.URL.HOST_faceboxapi_checkin, Common.getPreferenceHttpUrl("faceboxapi_checkin", Common.URL.HOST_faceboxapi_checkin));

        } else if (url.startsWith(Common.URL.HOSTURL_UPGRADE)) {

            // The upgrade host is looked up under "client_update", with an underscore, not under
            // the hyphenated form in its host name.
            url = url.replaceFirst(Common.URL.HOSTURL_UPGRADE, Common.getPreferenceHttpUrl("client_update", Common.URL.HOSTURL_UPGRADE));

        } else if (url.startsWith("https://events.example")) {
            // The event module's HttpUrlBuilder names its host itself; it is the event service.
            url = url.replaceFirst("https://events.example", Common.getPreferenceHttpUrl("event", "https://events.example"));
        }
        // URLs that match no branch, such as those on HOST_DOMAIN or the plain-http alarm hosts,
        // reach this point unchanged.
        Log.i(HTTP_URL_LOG, "getNewUrl----after-----------" + url);

        return url;
    }


    /**
     * Host roots carry scheme and host with no trailing slash, and endpoint paths start with '/'
     * and end with '?'. Plain concatenation therefore gives a single slash between host and path,
     * and a '?' ready for the query that builderUrl adds. Only the hosts tested in getNewUrl can
     * be overridden at runtime.
     */
    public static class URL {

        /**
         * getNewUrl has no branch for this host, so it cannot be overridden through the preference
         * file.
         */
        public static final String HOST_DOMAIN = "https://domain-service.corp.example";
        public static final String HOST_POS = "https://pos-service.corp.example";
        public static final String HOST_STATS = "https://stats-service.corp.example";
        /**
         * Overridden under the key "cheliu".
         */
        public static final String HOST_TRAFFIC = "https://cheliu-service.corp.example";
        /**
         * Host for the helpers that handle events: handle, audit, comment, assign, my-handle, user
         * lists, priority, source, counts, VRP and the event list.
         */
        public static final String HOST_EVENT = "https://event-ervice.corp.example";
        public static final String HOST_BASE = "https://base-service.corp.example";
        public static final String HOST_REPORT = "https://report-service.corp.example";
        public static final String HOST_WEBSITE = "https://website-service.corp.example";
        public static final String HOST_STANDARD = "https://standard-service.corp.example";
        public static final String HOST_MESSAGE = "https://message-service.corp.example";
        public static final String HOST_keliu = "https://keliu-service.corp.example";
        public static final String HOST_exhibition = "https://exhibition-service.corp.example";

        public static final String HOST_op = "https://op-service.corp.example";

        public static final String HOST_middleware = "https://middleware-service.corp.example";

        public static final String HOST_discovery = "https://discovery-service.corp.example";
        public static final String HOST_faceboxapi = "https://faceboxapi.corp.example";
        /**
         * Kept as a separate host with its own override key "faceboxapi_checkin".
         */
        public static final String HOST_faceboxapi_checkin = "https://faceboxapi_checkin.corp.example";

        /***
         * 用于程序升级的
         */
        public static final String HOSTURL_UPGRADE = "https://client-update.corp.example";

        //盯盘 m3u8 api
        public static final String API_Head_cloud_history = "https://m3u8api.corp.example";
        /**
         * These two alarm hosts use plain http and have no getNewUrl branch.
         */
        public static final String HOSTURL_GUARD = "http://alarm.api.corp.example";
        public static final String HOSTURL_fangdao = "http://fangdao.alarm.api.corp.example";

        /**
         * Host with no getNewUrl branch, so it is always used as written.
         */
        public final static String HOSTURL_michelin_Url = "https://qr.partner.example";

        // -------------------------------------------------------------------------------------------
        public static final String HOSTURL_AUTH = "https://auth-service.corp.example";
        /**
         * Overridden under the key "admin".
         */
        public static final String HOSTURL_admin_Url = "https://admin-service.corp.example";
        public static final String HOST_examine = "https://examine-service.corp.example";
        /**
         * The leave-post and inspect hosts are overridden under "tuogang" and "inspect".
         */
        public static final String HOSTURL_LEAVEPOST = "https://tuogang-service.corp.example";
        public static final String HOSTURL_PATROLSYS = "https://inspect-service.corp.example";
        /**
         * The KEFU and CLIENT hosts use plain http and are not rewritten by getNewUrl.
         */
        public static final String HOSTURL_KEFU = "http://kefu.api.corp.example";
        public static final String HOSTURL_CLIENT = "http://client.huidian.api.corp.example";

        /**
         * Neither ms host is tested in getNewUrl, so the page addresses built on them below are
         * never rewritten there.
         */
        public static final String msulucu_URL = "https://ms.corp.example";
        public static final String public_anyan_URL = "https://public-service.corp.example";
        /**
         * Overridden under the key "pic".
         */
        public static final String upload_file_URL = "https://pic-service.corp.example";
        public static final String ms_xd_dramerio_URL = "https://ms.xd.corp.example";
        /***
         **数据后台
         **/
        public static final String HOST_mark = "http://dms.analytics.example";


        /**
         * A complete page address; it is not passed through builderUrl here, so it carries no
         * token or platform parameters.
         */
        public final static String baseEvaluationWebURL = "https://ms.corp.example/pages/examine/detail.html";


        /***
         * 公众号的url地址
         */
        public final static String mWxShareUrl = "http://mp.weixin.qq.com";
        /**
         * A complete page address, not passed through builderUrl in this file.
         */
        public final static String StoreLiveUrl = "https://ms.xd.corp.example/xd/wx.html";


        /***
         * The service agreement
         * 服务协议
         */

        public static final String register_clause = "https://ms.corp.example/#/agreement/registration/dramerio/zh";
        /**
         * Each agreement, privacy and help address comes as a zh/en pair that differs only in its
         * language segment.
         */
        public static final String register_clause_en = "https://ms.corp.example/#/agreement/registration/dramerio/en";

        /***
         * 隐私协议
         */
        public static final String PrivacypolicyUrl = "https://ms.corp.example/zh/legal/privacy";
        public static final String PrivacypolicyUrl_EN = "https://ms.corp.example/en/legal/privacy";

        public static final String URL_HELP = "https://ms.corp.example/#/help/zh";
        public static final String URL_HELP_EN = "https://ms.corp.example/#/help/en";

        public static final String URL_HELP_ANYAN = "https://ms.xd.corp.example/#/help";
        public static final String URL_HELP_EN_ANYAN = "https://ms.xd.corp.example/#/help";

        // -------------------------------------------------------------------------------------------
        public static final String EVENT_LOG_URL = "http://app.logcollect.c5.corp.example";
        /**
         * This host includes an explicit port. The uploadImage path declared next is joined with
         * HOST_WEBSITE by uploadImage(), not with this host.
         */
        public static final String uploadUrl = "http://bdc.corp.example:9089";
        public static final String uploadImage = "/img/upload?";

        /**
         * Event paths; the helpers below join each of them with HOST_EVENT.
         */
        public static final String EVENT_CAMERA_AUDIT_URL = "/event/audit?";
        public static final String EVENT_HANDLE_RESULT = "/event/handle?";
        public static final String EVENT_CREATE_COMMENT_URL = "/comment/add?";
        public static final String EVENT_SEND_AND_PUSH_MSG = "/event/assign?";
        public static final String MY_HANDLE_EVENT = "/event/click_my_handle?";
        public static final String GET_EVENT_SEND_USER_LIST = "/event/peers_and_lower_users?";

        public static final String GET_WAIT_HANDLE_USER = "/event/wait/statis?";

        /**
         * Joined with HOST_examine by getAllTemplateUrl; the event template list helper uses
         * GET_EVENT_ALL_TEMPLATE_URL2 with HOST_BASE.
         */
        public static final String GET_ALL_TEMPLATE_URL = "/template/all?";
        public static final String GET_EVENT_ALL_TEMPLATE_URL = "/event/template?";
        public static final String GET_EVENT_ALL_TEMPLATE_URL2 = "/template/list_all?";


        public static final String QUERY_EVENT_SOURCE = "/event/event_source?";
        public static final String QUERY_PRIORITY_URL = "/priority/config?";

        /**
         * A host root, not a path, despite sitting among the paths; it has the same text as
         * API_Head_cloud_history.
         */
        public static final String LIVE_COURSE_URL = "https://m3u8api.corp.example";
        public static final String BASE_MultiLevelDevice = "/store/visible_group?";
        public static final String URL_USER_LIST_BY_STORES = "/user/user_list_by_group?";
        public static final String URL_USER_LIST_BY_STORE = "/store/user_list?";

        public static final String GET_EVENT_COUNT_V3 = "/event/statis?";
        public static final String URL_USER_GROUP = "/store/user_groups?";
        public static final String URL_FILTER_STORE = "/widget/filter/store?";//过滤商圈
        public static final String FILTER_STORE_LIST = "/FastDevice/filter_store_list?";

        public static final String COUNT_STORE_EVENT_NUM = "/store/event/count?";
        public static final String URL_EVENT_LIST_V2 = "/event/cursor?";
        /**
         * The only path here that starts with "/i/"; eventCount joins it with HOST_EVENT.
         */
        public static final String URL_EVENT_COUNT = "/i/event/count?";

        public static final String URL_GET_VIDEO_MIRROR = "/device/common/get_video_mirror_req?";
        public static final String URL_SET_VIDEO_MIRROR = "/device/common/set_video_mirror_req?";


        public static final String GET_STORE_DEVICE_IMG = "/device/get_device_pic?";
        public static final String GET_MY_CUSTOM_STORE_LIST = "/device/channel_custom?";
        public static final String URL_SET_THIRD_DEVICE = "/device/third_device?";//设置第三方设备可用

        public static final String URL_SET_HOTZONE_DEVICE = "/device/capability?";//设置热区统计可用
        public static final String URL_ALL_PHONE_DEVICE_LIST = "/device/enterprise_phone?";//所有APP添加的设备

        public static final String URL_RECORDED = "/device/media/recorded?";//通过设备ID，获取其录像时段
        public static final String URL_DEVICE_CHANNEL_LIST = "/device/channel_list?";//获取设备对应的通道列表

        public static final String jsurl = "/common/captcha/jsurl?";

        public static final String DEVICE_USER_AUTH = "/device/device_user_auth?";

        /*********************
         * 打开or关闭TFCard
         *********************/
        public static final String OPEN_TFCARD_URL = "/device/start_tf?";
        /**
         * The TF card paths are joined with HOST_BASE at av=1 by the storage card helpers.
         */
        public static final String CLOSE_TFCARD_URL = "/device/stop_tf?";
        public static final String GET_DEVICE_TFCARDINFO_URL = "/device/memory_info?";
        public static final String FORMAT_TFCARD_URL = "/device/format_memory?";
        public static final String DEVICE_IS_SUPPORT_TFCARD_URL = "/device/is_support_memory?";

        /*设置布防计划*/
        public static final String URL_DEVICE_PLAN_GET = "/device/plan/get?";
        /**
         * The plan paths go to HOST_STANDARD, not HOST_BASE, at av=1.
         */
        public static final String URL_DEVICE_PLAN_RECORD_SET = "/device/plan/record/set?";
        public static final String URL_DEVICE_PLAN_MODE_SET = "/device/plan/mode/set?";
        public static final String URL_DEVICE_PLAN_PERIOD_SET = "/device/plan/period/set?";

        /***
         * 区域检索
         */
        public static final String URL_DISTRICT = "/common/district?";

        /***
         * 人脸门店导航
         */
        public static final String URL_FACE_STORE_DEVICE = "/face/getfacedevice?";
        public static final String URL_FACE_GET_USER = "/face/getuser?";

        /**
         * 危险区域入侵
         */
        public static final String URL_VRP = "/event/vrp?";

        /***
         * 升级设备
         */
        public static final String check_xd_update = "/device/check_xd_update?";
        public static final String xd_update = "/device/xd_update?";
        public static final String check_xd_update_status = "/device/check_xd_update_status?";
        public static final String modify_storage = "/device/modify_storage?";

    }

    /**
     * builderUrl sends ANDROID as both platform and source, while builderUrl_V2 joins all four
     * values as "android,ios,web,pc" for platform.
     */
    public interface PLATFORM {
        String ANDROID = "android";
        String IOS = "ios";
        String WEB = "web";
        String PC = "pc";
    }

    //av=xxx
    public interface AV {
        /**
         * Values for the "av" query parameter. The helpers here use V1, V1_5 and V2.
         */
        String V1 = "1";
        String V1_5 = "1.5";
        String V2 = "2";
        String V3 = "3";
        String V4 = "4";
    }


    /**
     * 获得全url 路径配置的builder
     */
    public static String builderUrl(String url, String av) {
        // A fresh NameValueUtils is built on each call, and the token is read from AppMgrUtils at
        // that moment, so a URL built before a login or logout keeps the token of the moment it
        // was built. Example: builderUrl(HOST_EVENT + EVENT_HANDLE_RESULT, "2") yields the event
        // host, then "/event/handle?", then the rendered token, platform=android, source=android
        // and av=2.
        NameValueUtils platform = new NameValueUtils();
        platform.put("token", AppMgrUtils.getInstance().getToken());
        platform.put("platform", PLATFORM.ANDROID);
        platform.put("source", PLATFORM.ANDROID);
        platform.put("av", av);
        // The rendered parameters are appended directly after the given URL, so the caller must
        // supply a URL that already ends in '?'. Every path constant does; without the '?', the
        // parameters would run into the path.
        url = url + platform.toString(false);
        return url;
    }

    /**
     * 获得全url 路径配置的builder
     */
    public static String builderUrl_V2(String url, String av) {
        // Same as builderUrl except that platform lists all four platforms separated by commas.
        NameValueUtils platform = new NameValueUtils();
        platform.put("token", AppMgrUtils.getInstance().getToken());
        platform.put("platform", PLATFORM.ANDROID + "," + PLATFORM.IOS + "," + PLATFORM.WEB + "," + PLATFORM.PC);
        platform.put("source", PLATFORM.ANDROID);
        platform.put("av", av);
        url = url + platform.toString(false);
        return url;
    }

    /*******
     * 处理某个事件
     */
    public static String urlPostEventHandleStatus() {
        // Event handling and camera audit are sent at av=2.
        String eventHandleStatus = builderUrl(URL.HOST_EVENT + URL.EVENT_HANDLE_RESULT, Common.AV.V2);
        return eventHandleStatus;
    }

    /*****
     * 摄像头审核
     */
    public static String urlPostCameraAuditEvent() {
        String eventCameraAudit = builderUrl(URL.HOST_EVENT + URL.EVENT_CAMERA_AUDIT_URL, Common.AV.V2);
        return eventCameraAudit;
    }

    /*****
     * 创建事件评论
     */
    public static String urlPostCreateEventComment() {
        // Comment creation uses av=1, unlike the neighbouring event calls.
        String createEventCommentor = builderUrl(URL.HOST_EVENT + URL.EVENT_CREATE_COMMENT_URL, AV.V1);
        return createEventCommentor;
    }

    public static String urlrequestMultiLevelDevice() {
        String url = builderUrl(URL.HOST_BASE + URL.BASE_MultiLevelDevice, Common.AV.V1);
        return url;
    }

    public static String urlrequestUserGroup() {
        String url = builderUrl(URL.HOST_BASE + URL.URL_USER_GROUP, Common.AV.V1);
        return url;
    }

    public static String urlrequestFilterStore() {
        // Store filtering goes to HOST_STANDARD, while urlFilterStoreList near the end uses a
        // different path on HOST_BASE.
        String url = builderUrl(URL.HOST_STANDARD + URL.URL_FILTER_STORE, Common.AV.V1);

        return url;
    }

    public static String urlGetPriority() {
        // Priority config is requested at av=1, while event source is requested at av=2 on the
        // same host.
        String url = builderUrl(URL.HOST_EVENT + URL.QUERY_PRIORITY_URL, AV.V1);
        return url;
    }

    public static String urlGetEventSource() {
        String url = builderUrl(URL.HOST_EVENT + URL.QUERY_EVENT_SOURCE, Common.AV.V2);
        return url;
    }

    public static String urlGetSendPushMsg() {
        String url = builderUrl(URL.HOST_EVENT + URL.EVENT_SEND_AND_PUSH_MSG, AV.V2);
        return url;
    }

    public static String urlMyHandle() {
        String url = builderUrl(URL.HOST_EVENT + URL.MY_HANDLE_EVENT, AV.V2);
        return url;
    }

    public static String getCountStoreEventNumUrl() {
        String url = builderUrl(URL.HOST_EVENT + URL.COUNT_STORE_EVENT_NUM, AV.V2);
        return url;
    }

    public static String urlGetEventUserList() {
        String url = builderUrl(URL.HOST_EVENT + URL.GET_EVENT_SEND_USER_LIST, AV.V2);
        return url;
    }


    /**
     * site: 存储卡数据 打开or关闭存储卡
     */
    public static String urlGetCloseTF() {
        // The open and close card calls differ only in their path; both use HOST_BASE at av=1.
        String closeTF = builderUrl(URL.HOST_BASE + URL.CLOSE_TFCARD_URL, AV.V1);
        return closeTF;
    }

    public static String urlGetOpenTF() {
        String openTF = builderUrl(URL.HOST_BASE + URL.OPEN_TFCARD_URL, AV.V1);
        return openTF;
    }

    /***
     * site:存储卡数据 格式化SD存储卡
     */
    public static String urlGetFormatTF() {
        String formatTF = builderUrl(URL.HOST_BASE + URL.FORMAT_TFCARD_URL, AV.V1);
        return formatTF;
    }

    public static String getDeviceTFInfo() {
        String deviceTFInfo = builderUrl(URL.HOST_BASE + URL.GET_DEVICE_TFCARDINFO_URL, AV.V1);
        return deviceTFInfo;
    }

    public static String urlIsSupportTFCard() {
        String isSupportTF = builderUrl(URL.HOST_BASE + URL.DEVICE_IS_SUPPORT_TFCARD_URL, AV.V1);
        return isSupportTF;
    }

    public static String urlDevicePlanGet() {
        // The four plan helpers share HOST_STANDARD and av=1 and differ only in their path.
        String urlDevicePlanGet = builderUrl(URL.HOST_STANDARD + URL.URL_DEVICE_PLAN_GET, AV.V1);
        return urlDevicePlanGet;
    }

    public static String urlDevicePlanRecordSet() {
        String urlDevicePlanRecordSet = builderUrl(URL.HOST_STANDARD + URL.URL_DEVICE_PLAN_RECORD_SET, AV.V1);
        return urlDevicePlanRecordSet;
    }

    public static String urlDevicePlanModeSet() {
        String urlDevicePlanModeSet = builderUrl(URL.HOST_STANDARD + URL.URL_DEVICE_PLAN_MODE_SET, AV.V1);
        return urlDevicePlanModeSet;
    }

    public static String urlDevicePlanPeriodSet() {
        String urlDevicePlanPeriodSet = builderUrl(URL.HOST_STANDARD + URL.URL_DEVICE_PLAN_PERIOD_SET, AV.V1);
        return urlDevicePlanPeriodSet;
    }

    public static String deviceUserAuth() {
        // Device user authorisation uses HOST_BASE at av=1.
        String deviceUserAuth = builderUrl(URL.HOST_BASE + URL.DEVICE_USER_AUTH, AV.V1);
        return deviceUserAuth;
    }

    /**
     * @method get url for Get Custom Store List
     */
    public static String urlGetCustomStoreList() {
        String url = builderUrl(URL.HOST_BASE + URL.GET_MY_CUSTOM_STORE_LIST, AV.V1);
        return url;
    }

    public static String urlGetStoreDeviceImg() {
        String url = builderUrl(URL.HOST_BASE + URL.GET_STORE_DEVICE_IMG, AV.V1);
        return url;
    }

    //vrp
    public static String urlVRP() {
        // The VRP path is under the event host at av=2.
        String url = builderUrl(URL.HOST_EVENT + URL.URL_VRP, AV.V2);
        return url;
    }

    /***
     * 事件列表
     */
    public static String eventList() {
        String url = builderUrl(Common.URL.HOST_EVENT + Common.URL.URL_EVENT_LIST_V2, AV.V2);
        return url;
    }

    /**
     * 事件个数统计
     */
    public static String eventCount() {
        // Event counting uses av=1, while the event list above uses av=2 on the same host.
        String url = builderUrl(Common.URL.HOST_EVENT + Common.URL.URL_EVENT_COUNT, AV.V1);
        return url;
    }

    public static String urlUserListByStores() {
        String url = builderUrl(Common.URL.HOST_BASE + Common.URL.URL_USER_LIST_BY_STORES, AV.V1);
        return url;
    }

    public static String urlUserListByStore() {
        String url = builderUrl(Common.URL.HOST_BASE + Common.URL.URL_USER_LIST_BY_STORE, AV.V1);
        return url;
    }


    public static String urlDeviceChannelList() {
        // The only helper in this file that sends av=1.5.
        String url = builderUrl(Common.URL.HOST_BASE + Common.URL.URL_DEVICE_CHANNEL_LIST, AV.V1_5);
        return url;
    }

    /**
     * @method 获得视频检测和巡检的全体模板
     */
    public static String getAllTemplateUrl() {
        // Uses HOST_examine, the one helper here that builds on that host.
        String url = builderUrl(Common.URL.HOST_examine + Common.URL.GET_ALL_TEMPLATE_URL, Common.AV.V2);
        return url;
    }

    /**
     * @method 获得事件的全部模板
     */
    public static String getAllEventTemplateUrl() {
        // Joins GET_EVENT_ALL_TEMPLATE_URL2 ("/template/list_all?") with HOST_BASE, not with the
        // event host.
        String url = builderUrl(Common.URL.HOST_BASE + Common.URL.GET_EVENT_ALL_TEMPLATE_URL2, Common.AV.V2);
        return url;
    }

    /**
     * @method 获得待处理的人
     */
    public static String getWaitHandleUserList() {
        // The waiting-user statistics and the v3 event statistics both go to HOST_EVENT at av=2.
        String url = builderUrl(Common.URL.HOST_EVENT + Common.URL.GET_WAIT_HANDLE_USER, Common.AV.V2);
        return url;
    }

    /**
     * @method 事件统计接口
     */
    public static String getEventCountV3_1() {
        String url = builderUrl(Common.URL.HOST_EVENT + Common.URL.GET_EVENT_COUNT_V3, Common.AV.V2);
        return url;
    }

    ///获取视频镜像配置
    public static String urlGetVideoMirrorReq() {
        // The get and set video mirror calls share HOST_BASE and av=1.
        String url = builderUrl(Common.URL.HOST_BASE + Common.URL.URL_GET_VIDEO_MIRROR, Common.AV.V1);
        return url;
    }


    ///设置视频镜像配置
    public static String urlsetVideoMirrorReq() {
        String url = builderUrl(Common.URL.HOST_BASE + Common.URL.URL_SET_VIDEO_MIRROR, Common.AV.V1);
        return url;
    }

    public static String urlGetThirdDevice() {
        String url = builderUrl(Common.URL.HOST_BASE + Common.URL.URL_SET_THIRD_DEVICE, Common.AV.V1);
        return url;
    }

    /***
     * 所有可用的热的设备
     */
    public static String urlAllHotDevices() {
        // Pairs HOST_WEBSITE with the "/device/capability?" path.
        String url = builderUrl(Common.URL.HOST_WEBSITE + Common.URL.URL_SET_HOTZONE_DEVICE, Common.AV.V1);
        return url;
    }

    /****
     * 所有app添加的Phone直播的设备
     */
    public static String urlAllPhoneLiveDevicesList() {
        String url = builderUrl(Common.URL.HOST_BASE + Common.URL.URL_ALL_PHONE_DEVICE_LIST, Common.AV.V1);
        return url;
    }

    //通过设备ID，获取其录像时段
    public static String urlRecorded() {
        // The recorded periods, captcha jsurl and district lookups all go to HOST_STANDARD at
        // av=1.
        String url = builderUrl(Common.URL.HOST_STANDARD + Common.URL.URL_RECORDED, Common.AV.V1);
        return url;
    }

    public static String urlJsurl() {
        String url = builderUrl(Common.URL.HOST_STANDARD + Common.URL.jsurl, Common.AV.V1);
        return url;
    }


    public static String urlGetDistrict() {
        String url = builderUrl(Common.URL.HOST_STANDARD + Common.URL.URL_DISTRICT, Common.AV.V1);
        return url;
    }

    public static String urlFaceStoreDevice() {
        // Both face helpers use HOST_WEBSITE; the user lookup below sends av=2.
        String url = builderUrl(Common.URL.HOST_WEBSITE + Common.URL.URL_FACE_STORE_DEVICE, Common.AV.V1);
        return url;
    }


    public static String urlFaceCustomerImageUrl() {
        String url = builderUrl(Common.URL.HOST_WEBSITE + Common.URL.URL_FACE_GET_USER, Common.AV.V2);
        return url;
    }

    public static String check_xd_update() {
        // The xd update check, the update, the status check and the storage change all use
        // HOST_BASE at av=1.
        String url = builderUrl(Common.URL.HOST_BASE + Common.URL.check_xd_update, Common.AV.V1);
        return url;
    }

    public static String xd_update() {
        String url = builderUrl(Common.URL.HOST_BASE + Common.URL.xd_update, Common.AV.V1);
        return url;
    }

    public static String check_xd_update_status() {
        String url = builderUrl(Common.URL.HOST_BASE + Common.URL.check_xd_update_status, Common.AV.V1);
        return url;
    }

    public static String modify_storage() {
        String url = builderUrl(Common.URL.HOST_BASE + Common.URL.modify_storage, Common.AV.V1);
        return url;
    }

    public static String uploadImage() {
        // Joins the image upload path with HOST_WEBSITE, not with the uploadUrl host.
        String url = builderUrl(Common.URL.HOST_WEBSITE + Common.URL.uploadImage, Common.AV.V1);
        return url;
    }

    public static String urlFilterStoreList() {
        // Store list filtering on HOST_BASE, separate from urlrequestFilterStore on HOST_STANDARD.
        String url = builderUrl(Common.URL.HOST_BASE + Common.URL.FILTER_STORE_LIST, Common.AV.V1);
        return url;
    }

}
