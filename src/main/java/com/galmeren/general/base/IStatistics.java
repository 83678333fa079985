/*
 * Contract that each analytics plugin implements so StaPublic can pass one call on to all of them.
 * It covers setup hooks, account registration and login, the start and completion of a payment
 * with optional role and pay details, named events, shutdown, mirrors of the Activity lifecycle,
 * and login or registration screen events that carry a free-form info string.
 */
package com.galmeren.general.base;

import android.content.Context;
import android.os.Bundle;

import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;

/**
 * 统计插件
 */
public interface IStatistics {

    void initOnApplication(Context context);

    void initMedia(Context context);

    void initMediaPluginlib(Context act);

    void setRegisterWithAccountID(String accountId);

    void setLoginSuccessBusiness(String accountId);

    void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount);

    void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount);

    /**
     * Takes exactly the same arguments as setGamePayment, so the start and the end of one purchase
     * carry the same set of values.
     */
    void setGamePaymentStart(JYRoleParam roleParam, JYPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);

    void setGamePayment(JYRoleParam roleParam, JYPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);

    void setGameEvent(JYRoleParam roleParam, String eventName);

    void setEvent(String eventName);

    void exitSdk();

    /**
     * StaPublic forwards all seven lifecycle hooks below from methods of its own with the same
     * names.
     */
    void onResume();

    void onStop();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onDestroy();

    void onRestart();

    void onLoginInter(String info);

    void onLoginBtn(String info);

    void onRegisterInter(String info);

    void onRegisterBtn(String info);
}
