/*
 * Builds every HTTP endpoint URL the app calls, as string constants on one gateway host. The
 * static block settles the host first: the online host by default, the test host when AppInfo
 * reports a develop build, and finally the "app.gateway" system property if set. The service
 * prefixes are then derived from that host, and each endpoint constant appends a path to one
 * prefix. All values are fixed once, at class initialization. Callers fill in the placeholders
 * themselves, and three styles appear: positional {0}, named {name} and %s.
 */
package app.api;

import com.dalterex.app.core.modules.base.model.AppInfo;

/**
 * Api地址定义
 */
@SuppressWarnings("all")
public class ApiEndpoints {

    /**
     * Not final, so the static block below can replace it; it is declared before the block so the
     * block sees this default.
     */
    public static String APPGW_HOST = "https://app-gateway.example:8444"; // 在线环境

    static {
        // The develop check runs before the property lookup, so a set "app.gateway" property wins
        // over both the online and the test host.
        if (AppInfo.isDevelopVersion()) {
            APPGW_HOST = "http://203.0.113.10:8081"; // 测试环境
        }
        // The current host is passed as the default, so an unset property leaves the host chosen
        // above unchanged.
        APPGW_HOST = System.getProperty("app.gateway", APPGW_HOST); // 运行和测试指向本机的网关替身
    }

    /**
     * These prefixes are initialized after the static block because of their textual order, so
     * they pick up the final host; moving them above the block would bake in the online default.
     * They are not final, but the final endpoints below copy them at class load, so reassigning a
     * prefix later changes no endpoint.
     */
    public static String API_RES = APPGW_HOST + "/res";
    public static String API_IOT = APPGW_HOST + "/iot";
    public static String API_SIM = APPGW_HOST + "/sim";
    public static String API_STORE = APPGW_HOST + "/store";
    public static String API_USER = APPGW_HOST + "/account";
    public static String API_MSG = APPGW_HOST + "/msg";
    public static String API_MSGSENDER = APPGW_HOST + "/msgsender";
    public static String API_QRCODE = APPGW_HOST + "/qrcode";
    public static String API_FEED = APPGW_HOST + "/feed";

    ////////////////////////////默认资源////////////////////////////////////////////
    public static final String QUERY_AD_SUPPORT =
            API_RES + "/api/v1/resskin/check";//广告页查询

    public static final String QUERY_IP_LOCATION =
            API_RES + "/api/v1/location/ipself";//获取ip归属地

    public static final String SAVE_QRSCAN_RESULT =
            API_RES + "/api/v1/qrscan/result";//扫描二维码结果

    public static final String QUERY_VERSION =
            API_IOT + "/api/v1/version/check";

    public static final String FEEDBACK_ADD =
            API_IOT + "/api/v2/feedback/add";

    /**
     * Uses positional MessageFormat-style slots: formatting with the arguments "a" and "en" gives
     * a query ending in ?catalog=a&language=en.
     */
    public static final String FEEDBACK_TYPES =
            API_IOT + "/api/v2/feedback/list/types" + "?catalog={0}&language={1}";

    public static final String PUSH_TERMINAL_DEVICE =
            API_IOT + "/api/v1/dev/add";

    public static final String PUSH_TERMINAL_CLIENT =
            API_IOT + "/api/v1/client/mobile/add";

    /**
     * The device identifier goes into path slot {0}, not a query parameter.
     */
    public static final String DEVICE_LOGO =
            API_IOT + "/api/v1/dev/logo/{0}";

    public static final String APP_PERMIT =
            API_IOT + "/api/v1/client/app/permit";//APP权限查询

    public static final String APP_RES_LINKS =
            API_RES + "/api/v1/appres/links";

    public static final String APP_RES_BANNER =
            API_RES + "/api/v1/resskin/app/banner";

    public static final String QUERY_DATA_STYLE_TPL =
            API_IOT + "/api/v2/datastyletpl/check";

    /**
     * Login and logout sit on the bare gateway host, not under a service prefix like the user
     * endpoints that follow.
     */
    public static final String USER_LOGIN =
            APPGW_HOST + "/login";//登录api
    public static final String USER_LOGOUT =
            APPGW_HOST + "/logout";//登出api

    public static final String USER_VCODE =
            API_USER + "/api/v1/user/vcode";

    public static final String USER_VCODE_CHECK =
            API_USER + "/api/v1/user/vcode/check";

    public static final String USER_REGISTER_PHONE =
            API_USER + "/api/v1/user/register/phone";

    public static final String USER_REGISTER_EMAIL =
            API_USER + "/api/v1/user/register/email";

    public static final String USER_REGISTER_THIRD =
            API_USER + "/api/v1/user/register/third";

    public static final String USER_UPDATE_INFO =
            API_USER + "/api/v1/user/userinfo/update";

    /**
     * Uses a %s slot, so it is filled with String.format, unlike the brace slots used elsewhere;
     * the single argument becomes the last path segment.
     */
    public static final String USER_GET_INFO =
            API_USER + "/api/v1/user/userinfo/%s";

    public static final String USER_RESET_PASSWORD =
            API_USER + "/api/v1/user/pwd/reset";

    /**
     * Also filled with String.format; the %s is the username named in the trailing note.
     */
    public static final String USER_DELETE =
            API_USER + "/api/v1/user/del/name/%s";//{username}

    public static final String MESSAGE_TOKEN =
            API_MSG + "/api/v1/message/token";//获取证填

    /**
     * Four named brace slots; each must be replaced by the caller before the request, or the
     * literal braces are sent.
     */
    public static final String MESSAGE_LIST =
            API_MSG + "/api/v1/message/list" +
                    "?category={category}" +//分类
                    "&startId={startId}" +//开始id
                    "&pageNum={pageNum}" +//页码
                    "&pageSize={pageSize}";//分页数量

    public static final String MESSAGE_DETAIL =
            API_MSG + "/api/v1/message/msgid/{msgid}";

    /**
     * One slot carries the whole id list, so the caller joins the ids into a single value.
     */
    public static final String MESSAGE_DELETE =
            API_MSG + "/api/v1/message/delete" +
                    "?msgids={msgids}";//消息id列表

    public static final String MESSAGE_WECHAT_BIND_STATUS =
            API_MSGSENDER + "/api/v1/wechat/bind/status";

    public static final String QRCODE_CHECKOUT =
            API_QRCODE + "/api/v1/qrcode/checkout";

    public static final String QRCODE_BINDING =
            API_QRCODE + "/api/v1/qrcode/binding";

    public static final String QRCODE_UNBIND =
            API_QRCODE + "/api/v1/qrcode/unbind";

    public static final String QRCODE_UPDATE =
            API_QRCODE + "/api/v1/qrcode/update";

    public static final String QRCODE_LIST =
            API_QRCODE + "/api/v1/qrcode/list";

    public static final String QRCODE_RECORDS =
            API_QRCODE + "/api/v1/qrcode/records";

    public static final String QRCODE_BLACKLIST_ADD =
            API_QRCODE + "/api/v1/qrcode/blacklist/add";

    public static final String QRCODE_BLACKLIST_CLEAN =
            API_QRCODE + "/api/v1/qrcode/blacklist/clean";

    public static final String QRCODE_BLACKLIST_REMOVE =
            API_QRCODE + "/api/v1/qrcode/blacklist/remove";

    /**
     * The certid goes into the path, while the track list below passes certid as a query
     * parameter.
     */
    public static final String CLOUDDEV_CHECK_STATUS =
            API_IOT + "/api/v1/clouddev/status/{certid}";//获取设备状态

    public static final String CLOUDDEV_BIND_STATUS =
            API_IOT + "/api/v1/clouddev/bind/status";//获取绑定设备状态

    public static final String CLOUDDEV_BIND_DEVICE =
            API_IOT + "/api/v1/clouddev/bind/device";

    public static final String CLOUDDEV_BIND_TRANSFER =
            API_IOT + "/api/v1/clouddev/bind/transfer";

    public static final String CLOUDDEV_PUSHSTREAM_CREATE =
            API_IOT + "/api/v1/clouddev/pushstream/create";

    public static final String CLOUDDEV_FENCE_LIST =
            API_IOT + "/api/v1/clouddev/fence/list";

    public static final String CLOUDDEV_FENCE_SAVE =
            API_IOT + "/api/v1/clouddev/fence/save";

    /**
     * A %s path slot again, for String.format.
     */
    public static final String CLOUDDEV_FENCE_DELETE =
            API_IOT + "/api/v1/clouddev/fence/delete/%s";

    /**
     * A paged query with a startId cursor plus page number and size, keyed by device certid.
     */
    public static final String CLOUDDEV_TRACK_LIST =
            API_IOT + "/api/v1/clouddev/track/list" +
                    "?startId={startId}" +// 查询记录id
                    "&pageNum={pageNum}" +// 所需第几页
                    "&pageSize={pageSize}" +// 每页记录数
                    "&certid={certid}";// 设备证书号

    public static final String CLOUDDEV_TRACK_DELETE =
            API_IOT + "/api/v1/clouddev/track/delete" +
                    "?ids={ids}";// 轨迹记录id列表

    public static final String CLOUD_FILE_LIST =
            API_RES + "/api/v1/cloud/album/list";

    public static final String CLOUD_FILE_ONE =
            API_RES + "/api/v1/cloud/album/file";

    public static final String CLOUD_FILE_DELETE =
            API_RES + "/api/v1/cloud/album/delete?cfids={cfids}";

    public static final String CLOUD_FILE_SIGNATURE =
            API_RES + "/api/v1/cloud/storage/signature";

    /**
     * Mixes a path slot for iccid with a query slot for certid, so both must be substituted.
     */
    public static final String SIM_CARD_INFO =
            API_SIM + "/api/v1/siminfo/{iccid}?certid={certid}";
    public static final String SIM_FLOW_PACKET =
            API_SIM + "/api/v1/siminfo/flow/packet";
    public static final String SIM_FLOW_DETAIL =
            API_SIM + "/api/v1/siminfo/flow/detail?iccid={iccid}";
    public static final String SIM_FLOW_BILL =
            API_SIM + "/api/v1/siminfo/flow/bill?iccid={iccid}";

    public static final String STORE_SALE_PACKET =
            API_STORE + "/api/v1/store/sale/packet";

    /**
     * Two named query slots, iccid and certid, both required by the template.
     */
    public static final String STORE_ORDER_RECORD =
            API_STORE + "/api/v1/store/order/record?iccid={iccid}&certid={certid}";

    public static final String STORE_ORDER_CREATE =
            API_STORE + "/api/v1/store/order/create";

    public static final String STORE_ORDER_CHECK =
            API_STORE + "/api/v1/store/order/check?orderid={orderid}";

    public static final String BIND_DEVICE_LIST =
            API_IOT + "/api/v1/dev/bind/dlist";

    public static final String BIND_TRY =
            API_IOT + "/api/v1/dev/bind/try";

    public static final String BIND_UNBIND =
            API_IOT + "/api/v1/dev/bind/unbind";

    public static final String SHARE_LIST =
            API_IOT + "/api/v1/dev/bind/shareList";

    public static final String SHARE_USER =
            API_IOT + "/api/v1/dev/bind/share";

    /**
     * Reaches the unshare path under the bind group, like the share list and share endpoints
     * above.
     */
    public static final String SHARE_DELETE =
            API_IOT + "/api/v1/dev/bind/unshare";
}
