/*
 * Requests runtime permissions through XXPermissions and steers the user until they are granted or
 * the game exits. request calls the callback only when every permission is granted. An ordinary
 * denial shows a dialog that either asks again or exits. A denial flagged as quick opens
 * GuidanceDialogFragment, which sends the user to the system settings. Each time that fragment
 * resumes, it re-checks the failed permissions and, once all are granted, fires the callback and
 * closes itself.
 */
package com.callaren.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.callaren.sdk.callback.MrPermsCallback;
import com.callaren.sdk.dialog.MrAlertDialog;
import com.callaren.sdk.utils.MrAppUtil;
import com.callaren.sdk.utils.permissions.OnPermission;
import com.callaren.sdk.utils.permissions.Permission;
import com.callaren.sdk.utils.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionGuidanceUtil {
    public static void request(final Activity act, final String[] perms, final MrPermsCallback mrPermsCallback) {
        XXPermissions.with(act)
                .permission(perms)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // A partial grant does not call the callback.
                        if (isAll) {
                            mrPermsCallback.onPermissions();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            // When the denial is flagged as quick, asking again in-app is skipped
                            // and the user is sent toward the settings screen instead.
                            GuidanceDialogFragment.showGotoSetting(act, denied, mrPermsCallback);
                        } else {
                            final MrAlertDialog mrAlertDialog = new MrAlertDialog(act);
                            mrAlertDialog.setContent("游戏运行需要一些必要的权限，请给予授权");
                            mrAlertDialog.setTitle("权限申请");
                            mrAlertDialog.setConfirmButton("确认", new MrAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(MrAlertDialog dialog) {
                                    dialog.dismiss();
                                    // Confirming re-runs the full request with the same
                                    // permissions, so this dialog can repeat until everything is
                                    // granted or the user cancels.
                                    request(act, perms, mrPermsCallback);
                                }
                            });
                            mrAlertDialog.setCancelButton("取消", new MrAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(MrAlertDialog dialog) {
                                    dialog.dismiss();
                                    // Cancelling ends the game process; no path continues without
                                    // the permissions.
                                    MrAppUtil.exitGameProcess(act);
                                }
                            });
                            mrAlertDialog.show();
                        }
                    }
                });
    }

    public static class GuidanceDialogFragment extends DialogFragment {

        /**
         * These are kept static because the fragment is built with its no-argument constructor;
         * each showGotoSetting call replaces them. They are lost with the process, so the dialog's
         * text reads the fail list from the fragment's arguments, which a restored dialog keeps.
         */
        private static List<String> mFailList;
        private static MrPermsCallback mrPermsCallback;

        /**
         * Maps each failed permission to the first group in Permission.permissionMap that lists it
         * and collects the distinct group keys, so two failures from one group give one name and a
         * permission in no group is skipped.
         */
        private String getFailedName() {
            Set<String> failedNames = new HashSet<>(); //存放失败权限的名字
            for (String perFail : getArguments().getStringArrayList("failList")) {
                for (Map.Entry<String, String[]> group : Permission.permissionMap.entrySet()) {
                    List<String> listPer = Arrays.asList(group.getValue());
                    if (listPer.contains(perFail)) {
                        failedNames.add(group.getKey());
                        break;
                    }
                }
            }
            String failedNamesStr = failedNames.toString();
            // Strips the brackets from Set.toString: keys A and B give "A, B" in HashSet order,
            // and an empty set gives an empty string.
            return failedNamesStr.substring(1, failedNamesStr.length() - 1);
        }

        public static void showGotoSetting(Activity activity, List<String> failList, MrPermsCallback permsCallback) {
            mFailList = failList;
            mrPermsCallback = permsCallback;
            GuidanceDialogFragment guidanceDialogFragment = new GuidanceDialogFragment();
            Bundle arguments = new Bundle();
            // The list is copied into an ArrayList because the Bundle needs that type, and this
            // copy survives fragment recreation where the static fields may not.
            arguments.putStringArrayList("failList", new ArrayList<>(failList));
            guidanceDialogFragment.setArguments(arguments);
            // Not cancelable, so back presses and outside taps cannot close it without a choice.
            guidanceDialogFragment.setCancelable(false);
            guidanceDialogFragment.show(activity.getFragmentManager(), "showGotoSetting");
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String failedName = getFailedName();
            MrAlertDialog mrAlertDialog = new MrAlertDialog(getActivity());
            mrAlertDialog.setContent(failedName + "权限被拒绝，请前往设置－>权限管理，设置允许后才能正常运行游戏");
            mrAlertDialog.setTitle("权限申请");
            mrAlertDialog.setConfirmButton("去设置", new MrAlertDialog.OnClickListener() {
                @Override
                public void onClick(MrAlertDialog dialog) {
                    // The confirm button leaves the dialog open; it is closed only by onResume
                    // once every failed permission is granted.
                    XXPermissions.gotoPermissionSettings(getActivity());
                }
            });
            mrAlertDialog.setCancelButton("取消", new MrAlertDialog.OnClickListener() {
                @Override
                public void onClick(MrAlertDialog dialog) {
                    dialog.dismiss();
                    MrAppUtil.exitGameProcess(getActivity());
                }
            });
            return mrAlertDialog;
        }

        @Override
        public void onResume() {
            super.onResume();
            // This is skipped below API 23, where Activity.checkSelfPermission does not exist, and
            // when the static callback is null, as after the process restarts.
            if (mrPermsCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This check uses the static list, not the arguments, so it always matches the
                // callback stored alongside it.
                for (String failPer : mFailList) {
                    int permissionResult = getActivity().checkSelfPermission(failPer);
                    if (permissionResult == PackageManager.PERMISSION_DENIED) { //没有授权
                        // Any permission still denied leaves the dialog showing until the next
                        // resume.
                        return;
                    }
                }
                mrPermsCallback.onPermissions();
                dismiss();
            }
        }
    }

}
