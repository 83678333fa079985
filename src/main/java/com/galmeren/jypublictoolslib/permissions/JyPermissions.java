/*
 * Runtime permission request built in two steps. permission collects the names, then request
 * checks each one against the Activity and, if any is missing, adds a headless PermissionFragment
 * that asks the system for only those. The fragment receives the result, removes itself and
 * reports the granted and denied lists to OnPermission. The checks use Context.checkSelfPermission
 * and Fragment.requestPermissions, which exist from API 23.
 */
package com.galmeren.jypublictoolslib.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 动态权限申请，结果由一个无界面的 Fragment 接收
 */
public final class JyPermissions {

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private JyPermissions(Activity activity) {
        mActivity = activity;
    }

    public static JyPermissions with(Activity activity) {
        return new JyPermissions(activity);
    }

    /**
     * Returns true only when every permission in every group is granted; with no groups, or only
     * empty ones, it returns true.
     */
    public static boolean isHasPermission(Context context, String[]... groups) {
        for (String[] group : groups) {
            for (String permission : group) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public JyPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            Collections.addAll(mPermissions, group);
        }
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When nothing is missing, the callback runs at once with the full collected list (even an
        // empty one) and true, and noPermission is not called.
        if (denied.isEmpty()) {
            callback.hasPermission(mPermissions, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = denied.toArray(new String[0]);
        fragment.mCallback = callback;
        // commitAllowingStateLoss lets the add go through even after the Activity has saved its
        // state, where commit would throw.
        mActivity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
    }

    public static final class PermissionFragment extends Fragment {
        static final String TAG = "JyPermissions";
        private static final int REQUEST_CODE = 1024;

        String[] mPermissions;
        OnPermission mCallback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // request sets mPermissions and mCallback as plain fields, not as saved arguments, so
            // a fragment the system recreates has neither.
            if (mPermissions == null) {
                // 被系统重建时没有回调，直接移除
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mCallback == null) return;
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // quick becomes true if any denied permission returns false from
                    // shouldShowRequestPermissionRationale, which after a denial means the system
                    // will not show the prompt again.
                    quick |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            OnPermission callback = mCallback;
            // Cleared before reporting, so a repeated delivery of the result finds null and
            // returns early.
            mCallback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                // Example: asking for both storage permissions when the user grants only the read
                // one calls hasPermission([read], false) and then noPermission([write], quick).
                // Permissions that were already granted before request do not appear in either
                // list.
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.noPermission(denied, quick);
            }
        }
    }
}
