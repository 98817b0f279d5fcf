/*
 * Holds the SDK's shared constants and global state: production and test server addresses, message
 * codes for pay results, request type names and lists used to count billing uploads. The fields
 * that are not final are public statics, so any class can read or overwrite them. They therefore
 * act as state shared across the SDK rather than as fixed settings.
 */
package com.pt.gamesdk.common;

import com.pt.gamesdk.init.InitBean;

import java.util.ArrayList;
import java.util.List;

/**
 *游戏中所用到的常量
 */
public class ConstantUtil {
    /**
     * Each server address comes in a production form and a test form; the sdk.jsp pair and the
     * cp.jsp pair differ only in host.
     */
    public static final String HTTP_URL = "http://sdk.vendor.example:8080/gamesdk/sdk.jsp";
    public static final String TEST_HTTP_URL = "http://test.vendor.example:8080/gamesdk/sdk.jsp";
    public static final String HTTP_SERVER_URL = "http://sdk.vendor.example:8080/gamesdk/cp.jsp";
    public static final String TEST_HTTP_SERVER_URL = "http://test.vendor.example:8080/gamesdk/cp.jsp";
    /**
     * Not final, so other code can reassign it at runtime.
     */
    public static String VERSION = "1-1-100-m-sig";
    public static String SMSPAYID = "80";
    /**
     * The pay id and type fields, INITSDK_INITBEAN and acttime start as null until some other code
     * assigns them.
     */
    public static String ALIPAY_PAY_ID;
    public static String ALIPAY_PAY_TYPE;
    public static String MOBILE_PAY_ID;
    public static String MOBILE_PAY_TYPE;
    public static InitBean INITSDK_INITBEAN;
    public static String acttime;

    /** 初始化sdk时，从服务器获取详细的支付编号和支付方式 */
    public static final int MOBILE_PAY_WHAT = 2001;
    /** 支付宝返回 */
    public static final int ALIPAY_PAY_WHAT = 2002;
    /** 短信支付成功 */
    public static final int SMS_PAY_SUCCESS_WHAT = 2003;
    /** 短信支付失败 */
    public static final int SMS_PAY_FAIL_WHAT = 2004;

    /** 移动断点请求获取id接口类型 */
    public static final String MOBILE_SALE = "mobile_sale";
    /** 支付宝断点请求获取id接口类型 */
    public static final String ALIPAY_SALE = "alipay_sale";
    /** 联通断点请求获取id接口类型 */
    public static final String UNIPAY_SALE = "unipay_sale";
    /** 电信断点请求获取id接口类型 */
    public static final String TELECOM_SALE = "telecom_sale";

    /** boolean类型值，得知是否是必须支付宝或短信支付的游戏， 若值是true，只可以支付宝支付或短信支付 */
    public static final String BOOLEAN_ONLY_USE_ALIPAY = "onlyuseralipay";

    /** boolean类型值，得知是否可以使用支付宝支付 */
    public static final String BOOLEAN_USE_ALIPAY = "useralipay";

    // 1.游戏状态上报
    public static final String TYEP_GAME_UPLOAD_STATUS = "gamestatus";
    // 2.游戏赠送道具
    public static final String TYEP_GAME_GIVE_TOOL = "givetool";
    // 3.移动计费回调
    public static final String TYEP_MOBILE = "mobile";
    // 4.电信计费回调
    public static final String TYEP_TELECOM = "telecom";
    // 5.联通计费回调
    public static final String TYEP_UNIPAY = "unipay";
    /** 用户信息被非法篡改 */
    public static final String USER_MSG_ERROR = "用户信息被非法篡改";

    /** 判断是否已经获取paylist.json，一旦获取paylist.json就为true */
    public static boolean HAVE_GET_PAY_LIST_JSON = false;

    /** 保存移动计费上传的次数 */
    public static List<String[]> UPFLAGLIST = new ArrayList<String[]>();
    /**
     * Each element is a String array whose layout is not fixed here; callers must agree on what
     * each slot holds.
     */
    public static List<String[]> UPCOUNTLIST = new ArrayList<String[]>();
    /** 保存短信计费上传的次数 */
    public static List<String[]> UPSMSFLAGLIST = new ArrayList<String[]>();
    /**
     * Public and unsynchronized, so all access goes straight to one shared list.
     */
    public static List<String[]> UPSMSCOUNTLIST = new ArrayList<String[]>();
}
