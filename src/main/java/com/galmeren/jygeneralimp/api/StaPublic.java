/*
 * Lazily created, process-wide dispatcher that holds a list of IStatistics plugins and forwards
 * each call to every one of them in list order. The private constructor fills the list once with a
 * single plugin and nothing changes it afterwards, so getInstance is the only way to reach it.
 * Only some of the IStatistics methods have a forwarding method here.
 */
package com.galmeren.jygeneralimp.api;

import android.content.Context;
import android.os.Bundle;

import com.galmeren.general.base.IStatistics;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.toutiaopluginlib.openapi.ToutiaoStatistic;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计插件的统一入口，每个调用都转给所有插件
 */
public class StaPublic {

    private static StaPublic instance;

    /**
     * Calls run in list order; if one plugin throws, the loop ends and the plugins after it miss
     * that call.
     */
    private final List<IStatistics> statistics = new ArrayList<>();

    private StaPublic() {
        statistics.add(new ToutiaoStatistic());
    }

    /**
     * Synchronized so that two threads calling it for the first time at once still build one
     * instance and register the plugin only once.
     */
    public static synchronized StaPublic getInstance() {
        if (instance == null) {
            instance = new StaPublic();
        }
        return instance;
    }

    public void initOnApplication(Context context) {
        for (IStatistics s : statistics) s.initOnApplication(context);
    }

    public void initMediaPluginlib(Context context) {
        for (IStatistics s : statistics) s.initMediaPluginlib(context);
    }

    public void setRegisterWithAccountID(String accountId) {
        for (IStatistics s : statistics) s.setRegisterWithAccountID(accountId);
    }

    /**
     * Passes every argument through unchanged; nothing here checks roleParam or payParam, and
     * either may be null.
     */
    public void setGamePayment(JYRoleParam roleParam, JYPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        for (IStatistics s : statistics) {
            s.setGamePayment(roleParam, payParam, transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount);
        }
    }

    public void exitSdk() {
        for (IStatistics s : statistics) s.exitSdk();
    }

    public void onCreate(Bundle savedInstanceState) {
        for (IStatistics s : statistics) s.onCreate(savedInstanceState);
    }

    public void onStart() {
        for (IStatistics s : statistics) s.onStart();
    }

    public void onResume() {
        for (IStatistics s : statistics) s.onResume();
    }

    public void onPause() {
        for (IStatistics s : statistics) s.onPause();
    }

    public void onStop() {
        for (IStatistics s : statistics) s.onStop();
    }

    public void onRestart() {
        for (IStatistics s : statistics) s.onRestart();
    }

    public void onDestroy() {
        for (IStatistics s : statistics) s.onDestroy();
    }
}
