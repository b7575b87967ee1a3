/*
 * String keys and integer codes for passing data through intents. The PUT_ and IS_ strings name
 * extras, the ACTION_ID values label service actions, and the DATA_CLEAN_TYPE strings are values
 * for the clean_type extra.
 */
package app.project.data.constant;

/**
 * 功能：意图数据
 */
public class DataConstIntent {

    /**
     * Keys for a generic payload and for the ids of the item, user, other user and community
     * involved.
     */
    public static final String PUT_DATA = "data";
    public static final String PUT_ID = "id";
    public static final String PUT_USER_ID = "user_id";
    public static final String PUT_C_USER_ID = "c_user_id";
    public static final String PUT_C_USER_NAME = "c_user_name";
    public static final String PUT_XIAOQU_ID = "xiaoqu_id";

    /**
     * Keys for up to four levels of type plus a class name.
     */
    public static final String PUT_TYPE = "type";
    public static final String PUT_TYPE_SECOND = "secondType";
    public static final String PUT_TYPE_THIRD = "thirdType";
    public static final String PUT_TYPE_FOURTH = "fourthType";
    public static final String PUT_CLASS = "class";

    public static final String PUT_TITLE = "title";
    public static final String PUT_URL = "url";
    public static final String PUT_VERSION = "version";
    public static final String PUT_CONTENT = "content";
    public static final String PUT_JSON = "json";
    public static final String PUT_COUNT = "count";
    public static final String PUT_GOLD = "gold";

    /**
     * Action codes are not sequential: 7 to 11 appear nowhere here, and 12, 13, 15, 16, 18 and 25
     * are listed out of order, so compare against the named constant rather than a numeric range.
     */
    public static final int ACTION_ID_WASHCAR = 1;
    public static final int ACTION_ID_REPAIC = 2;
    public static final int ACTION_ID_CLEAN = 3;
    public static final int ACTION_ID_WASHCLOTHES = 4;
    public static final int ACTION_ID_ROUTING = 5;
    public static final int ACTION_ID_PAY = 6;
    public static final int ACTION_ID_SHOP_PAY = 18;
    public static final int ACTION_ID_WASHCARDOWN = 13;
    public static final int ACTION_ID_PAYREPAIRL = 15;
    public static final int ACTION_ID_PARKPAY = 16;
    public static final int ACTION_ID_HOUSEPAY = 12;
    public static final int ACTION_EXPRESS_PAY = 25;
    /**
     * The value 1 is also ACTION_ID_WASHCAR, so what a 1 means depends on where it is read.
     */
    public static final int MODE_APKUPDATA = 1;

    public static final String MODE = "mode";

    /**
     * Keys for a bundled family item and a list of cleaning service items.
     */
    public static final String PUT_BEAN_BEANFAMILYITEM = "BeanFamilyItem";
    public static final String PUT_LIST_BEANBAOJIESERVICEITEM = "list_BeanBaojieServiceItem";
    /**
     * Order detail keys; the key for PUT_TOTAL_AMOUNT is order_amount, not total_amount.
     */
    public static final String PUT_CREATE_TIME = "createtime";
    public static final String PUT_DEADLINE = "deadline";
    public static final String PUT_NEED_PAY = "need_pay";
    public static final String PUT_ORDER_ID = "order_id";
    public static final String PUT_TOTAL_AMOUNT = "order_amount";
    public static final String IS_CONSUNME ="isConsume";
    public static final String IS_SHOW_TITLE="isShowTitle";
    public static final String IS_SHOW_SHARE="isShowShare";
    public static final String IS_FRSC="isFRSC";

    /**
     * Clean types are digit strings rather than ints, so compare them with equals; they go under
     * PUT_CLEAN_TYPE.
     */
    public static final String DATA_CLEAN_TYPE_COMMON = "1";
    public static final String DATA_CLEAN_TYPE_DEEP = "2";
    public static final String DATA_CLEAN_TYPE_WASTELAND = "3";
    public static final String DATA_CLEAN_TYPE_PART = "4";
    public static final String DATA_CLEAN_TYPE_MAINTAIN = "5";
    public static final String PUT_CLEAN_TYPE = "clean_type";
    public static final String ISHOWCHECKBOX = "isShowCheckBox";


}
