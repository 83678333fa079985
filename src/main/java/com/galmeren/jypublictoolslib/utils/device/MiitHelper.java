/*
 * Shared, mutable OAID value that ParamHelper.mapParam reads into every parameter map it builds.
 */
package com.galmeren.jypublictoolslib.utils.device;

/**
 * 设备的 OAID
 */
public class MiitHelper {

    public static String mOaid = "";
}
