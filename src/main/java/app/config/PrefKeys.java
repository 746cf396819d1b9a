/*
 * Key string constants, grouped for login, location and search data; as interface fields they are
 * implicitly public static final. Each value is an exact, case-sensitive key, so changing one
 * makes code that uses the constant miss anything saved under the old string.
 */
package app.config;

public interface PrefKeys {
    String AD_PATH = "ADPATH";
    String AD_DATA = "ADDATA";
    // 用户显示红点记录
    String SHOW_HIT_VIOLATE_TAG_BY_ADD = "SHOWHITVIOLATETAGBYADD";
    String SHOW_ANNUAL_REVIEW_TAG_BY_ADD = "SHOWANNUALREVIEWTAGBYADD";
    String SHOW_HIT_VIOLATE_TAG = "SHOWHITVIOLATETAG";
    String SHOW_ANNUAL_REVIEW_TAG = "SHOWANNUALREVIEWTAG";
    String MINE_TICKET_NOTICE =  "mine_ticket_notice";

    // 保存上次拒绝位置权限的时间
    String LAST_REJECT_LOCATION_PERMISSION = "last_reject_location_permission";

    //是否为第一次打开APP
    String FIRST_OPEN_APP_KEY = "isFirstOpenApp";

    /**
     * 登录相关mkey
     */
    String SESSION_TOKEN_KEY = "sessionToken";
    String ACCESS_TOKEN_KEY = "accessToken";
    String DEVICE_NO_KEY = "deviceNo";
    String PHONE_NO_KEY = "phoneNo";
    String USER_CODE_KEY = "userCode";
    String NICKNAME_KEY = "nickname";
    String WHITELIST_KEY = "whitelist";
    String IS_OLD_USER_KEY = "isOldUser";
    String USER_IMG_KEY = "userImg";
    String LOGIN_STATE_KEY = "loginState";

    /**
     * 定位相关mkey
     */
    String LOG_KEY = "log";
    String LAT_KEY = "lat";
    String PROVINCE_KEY = "province";
    String CITY_KEY = "city";
    String CODE_KEY = "code";
    String CITY_CODE_KEY = "cityCode";
    String DISTRICT_KEY = "district";
    String ADDR_STR_KEY = "addrStr";
    String POI_VALUE_KEY = "poiValue";
    String LOCATION_CITY_KEY = "locationCity";

    //洗车搜索关键字
    String CAR_WASH_KEYWORD_STR_KEY = "CarWashKeywordStr";
    //最近选择的路救位置
    String RA_SELECTE_ADDRESS_STR_KEY = "RASeleteAddressStr";

    String VERSION_KEY = "Version";
    /**
     * Its string differs from FIRST_OPEN_APP_KEY, so the two constants name separate entries.
     */
    String IS_FIRST_APP_KEY = "isFirstApp";
    String CITYS_JSON_KEY = "citysJson";
}
