/*
 * Adapts the IStatistics callbacks to the ByteDance AppLog SDK. initMediaPluginlib starts AppLog
 * and listens for the OAID. Registration and game payments are reported through GameReportHelper.
 * Most of the other callbacks are empty no-ops.
 */
package com.galmeren.toutiaopluginlib.openapi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.galmeren.general.base.IStatistics;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.device.MiitHelper;

/**
 * Function: 今日头条
 */
public class ToutiaoStatistic implements IStatistics {
    Context mContext;
    /**
     * Guards AppLog.init so it runs at most once per instance. The flag is set before init, so an
     * init that fails is not retried.
     */
    private boolean isInit = false;
    private String mAid;
    private String ttOaid;

    @Override
    public void initOnApplication(Context context) {

    }

    @Override
    public void initMedia(Context context) {

    }

    /**
     * 初始化sdk
     */
    @Override
    public void initMediaPluginlib(Context act) {
        //初始化头条
        initTouTiao(act);
    }

    private void initTouTiao(Context context) {
        LogUtil.d("initTouTiao()");

        if (!isInit) {
            isInit = true;
            mAid = LoadConfig.mAid;
            // The app ID comes from LoadConfig.mAid, read at the time of first initialization.
            InitConfig config = new InitConfig(mAid, "mChannel");
            config.setUriConfig(0);//默认设置为0
            config.setEnablePlay(true);
            // SDK logging follows the app's debug flag.
            AppLog.setEnableLog(LoadConfig.isDebug);
            AppLog.init(context, config);

        }

        // Registered on every call, outside the isInit guard.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(Oaid oaid) {
                ttOaid = oaid.id;

                // Copies the AppLog OAID into MiitHelper only when MiitHelper has none yet and the
                // new ID is non-empty, so an OAID already obtained elsewhere is kept.
                if (TextUtils.isEmpty(MiitHelper.mOaid) && ttOaid != null && !TextUtils.isEmpty(ttOaid)) {
                    MiitHelper.mOaid = ttOaid;
                }

                LogUtil.d("toutiao  oaid：" + ttOaid);
            }
        });
    }

    @Override
    public void setRegisterWithAccountID(String accountId) {
        // The account ID is only logged; the register event reports a fixed method label with
        // success set to true.
        LogUtil.d("setRegisterWithAccountID: accountId===>" + accountId);
        GameReportHelper.onEventRegister("官方sdk", true);
    }

    @Override
    public void setLoginSuccessBusiness(String accountId) {

    }

    @Override
    public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {

    }

    @Override
    public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {

    }

    @Override
    public void setGamePaymentStart(JYRoleParam roleParam, JYPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {

    }

    @Override
    public void setGamePayment(JYRoleParam roleParam, JYPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        LogUtil.d("toutiao pay amount: " + iapAmount);
        // Reports one purchase with an empty content type, the product name and ID from payParam,
        // the fixed method label, the currency, success set to true and iapAmount as the amount.
        // currencyAmount and virtualCoinAmount are not used.
        GameReportHelper.onEventPurchase("", payParam.getProduct_name(), payParam.getProduct_id(), 1, "官方sdk", currencyType, true, iapAmount);
    }

    @Override
    public void setGameEvent(JYRoleParam roleParam, String eventName) {

    }

    @Override
    public void setEvent(String eventName) {

    }

    @Override
    public void exitSdk() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onLoginInter(String info) {

    }

    @Override
    public void onLoginBtn(String info) {

    }

    @Override
    public void onRegisterInter(String info) {

    }

    @Override
    public void onRegisterBtn(String info) {

    }
}
