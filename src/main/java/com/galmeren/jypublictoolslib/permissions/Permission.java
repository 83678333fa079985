/*
 * Named arrays of manifest permission strings, passed as varargs groups to
 * JyPermissions.permission and isHasPermission.
 */
package com.galmeren.jypublictoolslib.permissions;

import android.Manifest;

/**
 * 权限组
 */
public final class Permission {

    public static final class Group {
        public static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
