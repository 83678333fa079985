/*
 * Holds process-wide mutable SDK settings as static fields with their defaults; HandleConfig
 * overwrites several of them from the server's config response, and MainActivity reads and may
 * rewrite iOS_return_url.
 */
package com.galmeren.jygeneralimp.config;

public class JYSDKConfig {

    private final String TAG = JYSDKConfig.class.getSimpleName();

    public static boolean IS_LOGIN = false;//是否登录

    public static boolean IS_INIT = false;//是否初始化成功

    public static String Token = null;//登录唯一标识

    public static int  IS_BIND_PHONE = 0;//是否有绑定页面

    public static int REAL_NAME_AUTH = 0;//实名中心

    public static int  IS_FLOAT_WIN = 1;//是否显示浮窗

    public static String PARTNER_OUT = "0";

    public static String h5_url = "";

    /**
     * Stays empty until HandleConfig sets it, and MainActivity loads whatever value is here.
     */
    public static String iOS_return_url = "";

    public static int ANTI_INDULGENCE = 0;//防沉迷

    public static int DIRECTION = 0;//屏幕方向

    public static int QUICK_LOGIN = 0;//快速登录方式

    public static int IS_REAL_NAME_AUTH = 0;//实名中心

    public static String CUSTOMER_SERVICE = "";//客服

    public static String FLOAT_MENUITEM_LIST = "" ;//显示的悬浮窗菜单，以json string后台传入

}
