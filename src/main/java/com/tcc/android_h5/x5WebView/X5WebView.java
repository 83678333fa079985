/*
 * Game-hosting WebView on the X5 engine that bridges page JavaScript to the native SDK. The
 * constructor registers a JSInterface under the name H5SdkJSNative, then applies settings, a
 * WebViewClient and a WebChromeClient. Page calls into JSInterface report registration and payment
 * to StaPublic and LogPresenterImp, and read or reset account data held Base64-encoded in the
 * tcc_userInfo SharedPreferences. onPageFinished fills that data by copying the page's
 * localStorage userInfo and accountList entries into the same preferences, and getAccoutList sends
 * it back to the page. The client also passes weixin and alipays URLs to external apps and routes
 * every resource request through the shared WebViewCacheInterceptorInst.
 */
package com.tcc.android_h5.x5WebView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.jygeneralimp.api.StaPublic;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.mvp.Imp.LogPresenterImp;
import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.utils.AppInfo;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.tcc.android_h5.cacheWebView.WebResourceRequestAdapter;
import com.tcc.android_h5.cacheWebView.WebResourceResponseAdapter;
import com.tcc.android_h5.utils.SaveBitmapUtils;
import com.tcc.android_h5.utils.ToastUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class X5WebView extends WebView {
    /**
     * Editor shared by both evaluateJavascript callbacks in onPageFinished. Each finished page
     * load replaces it.
     */
    private SharedPreferences.Editor edit;
    public X5WebView(Context context) {
        this(context, null);
    }

    /**
     * JSInterface casts this context to Activity, so the view must be created with an Activity
     * context.
     */
    private Context mContext;
    public X5WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. The bridge is added before settings and clients, so it
     * is in place before any page loads.
     */
    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned first because initSettings reads mContext and JSInterface receives it.
        mContext=context;
        addJavascriptInterface(new JSInterface(mContext,this), "H5SdkJSNative");
        initSettings();
        setWebViewClient();
        setWebChromeClient();
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void initSettings() {
        // On KitKat and newer, images load at once. On older versions they stay off until
        // onPageFinished turns them on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getSettings().setLoadsImagesAutomatically(true);
        } else {
            getSettings().setLoadsImagesAutomatically(false);
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Long.MAX_VALUE means the app cache has no practical size cap.
        getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        // The app cache and the web database share the application's cache directory.
        String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(appCachePath);
        getSettings().setDatabasePath(appCachePath);
        getSettings().setAllowFileAccess(true);
        // file: URLs may be read, but scripts in file: pages can't reach other file: URLs or other
        // origins.
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setAllowContentAccess(true);
        getSettings().setSavePassword(false);
        getSettings().setSaveFormData(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Compatibility mode lets an HTTPS page load some HTTP content, such as images, while
            // blocking riskier kinds.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }
    /**
     * Bridge object exposed to page scripts as H5SdkJSNative. Work that needs the UI thread is
     * posted through the Activity's runOnUiThread.
     */
    public class JSInterface {
        Context context;
        Handler mainHandler ;
        X5WebView webView;
        public JSInterface(Context context,X5WebView webView) {
            mainHandler = new Handler(Looper.getMainLooper());
            this.context = context;
            this.webView=webView;
        }
        /**
         * Expects JSON with user_id, user_name, nick_name, mobile_phone, and a user_params object
         * holding username and password. A missing key makes getString throw JSONException, which
         * is caught and printed, so no step after that key runs.
         */
        @JavascriptInterface
        public void onRegister(final String str) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.d("====================onRegister str==========");
                        JSONObject response = new JSONObject(str);
                        final String user_id =response.getString("user_id");
                        final String user_name =response.getString("user_name");
                        final String nick_name =response.getString("nick_name");
                        final String mobile_phone =response.getString("mobile_phone");
                        // The account id is user_id and the app package joined by an underscore.
                        // For example, user 123 in package a.b gives 123_a.b. The same id goes
                        // into UserData below.
                        StaPublic.getInstance().setRegisterWithAccountID(user_id+"_"+AppInfo.getAppPackage());

                        JSONObject userParams = response.getJSONObject("user_params");
                        String username = userParams.getString("username");
                        String password = userParams.getString("password");

                        UserData userData=new UserData();
                        userData.setUser_id(user_id+"_"+AppInfo.getAppPackage());
                        userData.setUser_name(user_name);
                        userData.setNick_name(nick_name);
                        userData.setMobile_phone(mobile_phone);
                        // The log result is only written to the debug log, and it does not affect
                        // the steps that follow.
                        new LogPresenterImp().sendLog(context, "media_register", userData, new JYGCallback<String>() {
                            @Override
                            public void callback(int result, String message) {
                                if (HandleResponse.handleCode(message)==0){
                                    LogUtil.d("===== media_register success");
                                }else {
                                    LogUtil.d("===== media_register failure");
                                }
                            }
                        });
                        if (username!=null&&password!=null){
                            SaveBitmapUtils.saveRegister((Activity) context,username,password);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        /**
         * Expects a params object with cp_order_sn, access_token, product_id, product_name,
         * product_desc and an integer product_price, plus a role object with five fields. A
         * missing key aborts before anything is reported.
         */
        @JavascriptInterface
        public void onPaySuccess(final String str) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("=================" + str);
                    try {
                        JSONObject response = new JSONObject(str);
                        JSONObject param = response.getJSONObject("params");
                        JSONObject role = response.getJSONObject("role");
                        final String cp_order_sn = param.getString("cp_order_sn");
                        final String access_token = param.getString("access_token");
                        final String product_id = param.getString("product_id");
                        final String product_name = param.getString("product_name");
                        final String product_desc = param.getString("product_desc");
                        final  int product_price = param.getInt("product_price");

                        final String role_id = role.getString("role_id");
                        final String role_name = role.getString("role_name");
                        final String role_level = role.getString("role_level");
                        final String role_server_id = role.getString("role_server_id");
                        final String role_server_name = role.getString("role_server_name");

                        final JYPayParam jyPayParam=new JYPayParam();
                        jyPayParam.setAccess_token(access_token);
                        jyPayParam.setCp_order_sn(cp_order_sn);
                        jyPayParam.setProduct_id(product_id);
                        jyPayParam.setProduct_name(product_name);
                        jyPayParam.setProduct_desc(product_desc);
                        jyPayParam.setProduct_price(product_price+"");
                        jyPayParam.setRole_id(role_id);
                        jyPayParam.setRole_name(role_name);
                        jyPayParam.setRole_level(role_level);
                        jyPayParam.setRole_server_id(role_server_id);
                        jyPayParam.setRole_server_name(role_server_name);
                        // product_price/100 is integer division, so 1999 gives 19 and the
                        // remainder is dropped. jyPayParam carries the full value as a string.
                        StaPublic.getInstance().setGamePayment(null,jyPayParam,null,null,"",1.0F,1.0F,null,product_price/100);
                        // The purchase log is sent with null user data, unlike the registration
                        // log.
                        new LogPresenterImp().sendLog(context, "media_purchase", null, new JYGCallback<String>() {
                            @Override
                            public void callback(int result, String message) {
                                if (HandleResponse.handleCode(message)==0){
                                    LogUtil.d("===== media_purchase success");
                                }else {
                                    LogUtil.d("===== media_purchase failure");
                                }
                            }
                        });
                        LogUtil.d("====================onPaySuccess str==========" + str);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        /**
         * This event, onEnterGame and onRoleLevelUp are only written to the debug log on the UI
         * thread.
         */
        @JavascriptInterface
        public void onCreateRole(final String str) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("====================onCreateRole str==========" + str);
                }
            });
        }

        @JavascriptInterface
        public void onEnterGame(final String str) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("====================onEnterGame str==========" + str);
                }
            });
        }

        @JavascriptInterface
        public void onRoleLevelUp(final String str) {

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("====================onRoleLevelUp str==========" + str);
                }
            });
        }

        /**
         * Reads the stored userInfo and accountList and returns both to the page by calling
         * getAccoutList_android with one JSON string. Reading and parsing happen on the calling
         * thread, and only the loadUrl is posted to the UI thread.
         */
        @JavascriptInterface
        public void getAccoutList() {
            LogUtil.d("====================getAccsoutList ==========" );
            SharedPreferences userInfo = mContext.getSharedPreferences("tcc_userInfo", Context.MODE_PRIVATE);

            String userInfoString = userInfo.getString("userInfo", "{}");
            // The defaults {} and [] are stored unencoded, so decoding is skipped for them. Any
            // other value, including the encoded {} written by removeAccountList, goes through
            // Base64 decoding.
            if (userInfoString!=null&&!userInfoString.equals("{}")){
                userInfoString = new String(Base64.decode(userInfoString,Base64.DEFAULT));
            }
            String accountListString = userInfo.getString("accountList", "[]");
            if (accountListString!=null&&!accountListString.equals("[]")){
                accountListString = new String( Base64.decode(accountListString,Base64.DEFAULT));
            }
            try {
                JSONObject jsonObject=new JSONObject();
                JSONObject object=new JSONObject(userInfoString);
                JSONArray array=new JSONArray(accountListString);
                jsonObject.put("userInfo",object);
                jsonObject.put("accountList",array);
                LogUtil.d("====================getAccoutList ==========" );
                // JSONObject.quote turns the JSON text into a quoted, escaped JavaScript string
                // literal, so the page function receives one string argument to parse.
                final String script = "javascript:getAccoutList_android(" + JSONObject.quote(jsonObject.toString()) + ")";
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //只交给游戏自己的页面
                        Uri game = Uri.parse(JYSDKConfig.iOS_return_url);
                        // The page must match JYSDKConfig.iOS_return_url in both scheme and
                        // encoded authority. The authority includes the port, so the same host on
                        // another port doesn't match. A null URL also sends nothing.
                        String page = webView.getUrl();
                        if (page != null && TextUtils.equals(Uri.parse(page).getScheme(), game.getScheme())
                                && TextUtils.equals(Uri.parse(page).getEncodedAuthority(), game.getEncodedAuthority())) {
                            webView.loadUrl(script);
                        }
                    }
                });
            } catch (JSONException e) {
                // A stored value that isn't valid JSON ends here, and nothing is sent to the page.
                e.printStackTrace();
            }
        }

        /**
         * Resets only userInfo, to the Base64 of {}. accountList is kept, so a later getAccoutList
         * returns an empty userInfo with the old list.
         */
        @JavascriptInterface
        public void removeAccountList(){
            SharedPreferences userInfo = mContext.getSharedPreferences("tcc_userInfo", Context.MODE_PRIVATE);

            String userInfoString= Base64.encodeToString("{}".getBytes(), Base64.DEFAULT);
            userInfo.edit().putString("userInfo",userInfoString).apply();
        }

    }


    private void setWebViewClient() {
        setWebViewClient(new WebViewClient() {
            // URLs starting with weixin or alipays go to an external app and are never loaded in
            // this view. If no app handles them, startActivity throws and a toast is shown
            // instead. All other URLs get the default handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果是微信或支付宝支付
                if (url.startsWith("weixin")) {
                    try {
                        startMobiePay(url);
                    } catch (Exception e) {
                       ToastUtils.showCustomToast(mContext,"未安装微信");
                    }
                    return true;
                } else if (url.startsWith("alipays")) {
                    try {
                        startMobiePay(url);
                    } catch (Exception e) {
                        ToastUtils.showCustomToast(mContext,"未安装支付宝");
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }




            // Both overloads send the request through the shared cache interceptor and wrap its
            // result with WebResourceResponseAdapter. The request-object form is first converted
            // with WebResourceRequestAdapter.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(WebResourceRequestAdapter.adapter(request)));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns image loading on for versions where initSettings left it off.
                if(!getSettings().getLoadsImagesAutomatically()){
                    getSettings().setLoadsImagesAutomatically(true);
                }
                // Copies the page's localStorage entries into preferences, so getAccoutList can
                // return them on a later call.
                SharedPreferences  userInfo = mContext.getSharedPreferences("tcc_userInfo", Context.MODE_PRIVATE);
                edit = userInfo.edit();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    // evaluateJavascript reports the result as JSON text. A stored string comes
                    // back quoted and escaped, and a missing key comes back as the text null.
                    view.evaluateJavascript("window.localStorage.getItem('userInfo');",
                            new ValueCallback<String>() {

                                @Override
                                public void onReceiveValue(String value) {
                                    if (!TextUtils.isEmpty(value)){
                                        if (!value.equals("null")) {
                                            // Strips the outer quotes and unescapes, so the value
                                            // "{\"a\":1}" becomes {"a":1}. The result is then
                                            // stored Base64-encoded, and getAccoutList reverses
                                            // that encoding.
                                            String userinfo = StringEscapeUtils.unescapeJava(value.substring(1, value.length() - 1));
                                            byte[] encode = Base64.encode(userinfo.getBytes(), Base64.DEFAULT);
                                            userinfo = new String(encode);
                                            edit.putString("userInfo", userinfo);
                                            edit.apply();
                                            LogUtil.d("=========userInfo===="+userinfo);
                                        }
                                    }
                                }

                            });
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The accountList entry goes through the same steps and uses the same shared
                    // editor.
                    view.evaluateJavascript("window.localStorage.getItem('accountList');",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    if (!TextUtils.isEmpty(value)){
                                        if (!value.equals("null")) {
                                            String accountList = StringEscapeUtils.unescapeJava(value.substring(1, value.length() - 1));
                                            byte[] encode = Base64.encode(accountList.getBytes(), Base64.DEFAULT);
                                            accountList = new String(encode);
                                            edit.putString("accountList", accountList);
                                            edit.apply();
                                            LogUtil.d("============accountList======="+accountList);
                                        }
                                    }
                                }
                            });
                }



            }
        });
    }

    private void setWebChromeClient() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener()
                        {

                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

        });
    }

    private boolean isResources(String subMime) {
        boolean isRes = false;
        if (!TextUtils.isEmpty(subMime)){
             isRes = subMime.equals("png") || subMime.equals("jpg") || subMime.equals("jpeg") || subMime.equals("ico")|| subMime.equals("gif");
        }
        return isRes;
    }

    /**
     * Opens the payment URL in the matching external app.
     */
    private void startMobiePay(String url) throws Exception {
        // No target app is named, so the system picks one that handles the URL's scheme. When none
        // exists, the ActivityNotFoundException reaches the catch in shouldOverrideUrlLoading.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        mContext.startActivity(intent);
    }
}
