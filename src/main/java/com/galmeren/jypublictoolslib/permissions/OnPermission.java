package com.galmeren.jypublictoolslib.permissions;

import java.util.List;

public interface OnPermission {

    /**
     * @param permissions  已授予的权限
     * @param isAllGranted 是否全部授予
     */
    void hasPermission(List<String> permissions, boolean isAllGranted);

    /**
     * @param permissions 被拒绝的权限
     * @param quick       是否被永久拒绝（不再询问）
     */
    void noPermission(List<String> permissions, boolean quick);
}
