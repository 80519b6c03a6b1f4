/*
 * Checks a set of runtime permissions and, when one is missing, adds a headless PermissionFragment
 * that asks the system for the whole set. with and permission configure the builder, and
 * permission must be called before request, because request iterates the stored array. The answer
 * arrives in onRequestPermissionsResult, which splits the names into granted and denied lists for
 * the OnPermission callback.
 */
package com.callaren.sdk.utils.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限请求: checks the permissions and asks the system for them through a headless fragment.
 */
public final class XXPermissions {
    /**
     * Request code that the fragment passes to requestPermissions.
     */
    private static final int REQUEST_CODE = 0x3f;

    private final Activity activity;
    private String[] permissions;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Stops at the first permission not yet granted; the fragment then asks for every permission
     * in the array, so permissions already granted are requested again and the callback sees the
     * full set.
     */
    public void request(OnPermission callback) {
        for (String permission : permissions) {
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                PermissionFragment fragment = new PermissionFragment();
                fragment.permissions = permissions;
                fragment.callback = callback;
                // Kept across a configuration change, so the answer still finds the callback.
                fragment.setRetainInstance(true);
                // commitAllowingStateLoss lets the fragment be added even after the activity has
                // saved its state, where a plain commit would throw.
                activity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
                return;
            }
        }
        // 全部已授予
        callback.hasPermission(new ArrayList<>(Arrays.asList(permissions)), true);
    }

    /**
     * 跳转到应用的设置页面
     */
    public static void gotoPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static class PermissionFragment extends Fragment {
        private String[] permissions;
        private OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The request starts as soon as the added fragment is created.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            // The fragment removes itself before it reports, so each later request adds a fresh
            // fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            // For two names where one is granted and one is refused for good, granted and denied
            // hold one name each and quick turns true.
            for (int i = 0; i < names.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    // 不再询问: the system shows no rationale once the user has refused for good
                    quick |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            if (denied.isEmpty()) {
                callback.hasPermission(granted, true);
                return;
            }
            // With a partial grant the callback gets hasPermission with isAll false and then
            // noPermission; when nothing is granted, only noPermission runs.
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, false);
            }
            callback.noPermission(denied, quick);
        }
    }
}
