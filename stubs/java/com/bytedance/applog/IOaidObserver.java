/*
 * Stand-in for Toutiao's ad-attribution SDK (com.bytedance.applog): told the device's OAID.
 */
package com.bytedance.applog;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
