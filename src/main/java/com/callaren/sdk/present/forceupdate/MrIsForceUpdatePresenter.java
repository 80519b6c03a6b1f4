/*
 * Runs the forced-update check and answers its callback with whether an update is forced.
 * doIsNeedUpdate posts the versionCode with this object as presenter, so the reply comes back to
 * onModelSuccess or onModelFail. For a forced update, onModelSuccess builds a non-cancelable
 * dialog but does not show it; it only queues it in DialogManager, so it appears when showDialogs
 * runs. The boolean goes to the callback after the queueing, and failures pass straight through.
 */
package com.callaren.sdk.present.forceupdate;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrAlertDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseUpdateData;
import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.model.MrPlatformModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;
import com.melredor.download.MLUpdatePackage;

import java.util.HashMap;
import java.util.Map;

/**
 * 强制更新检查: sends the app's versionCode to the platform server. A forced update queues the
 * update dialog in DialogManager and answers true; otherwise it answers false.
 */
public class MrIsForceUpdatePresenter implements MrBasePresent {
    private Activity activity;
    private MrCallback<Boolean> callback;

    public MrIsForceUpdatePresenter(Activity activity, MrCallback<Boolean> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void doIsNeedUpdate() {
        Map<String, String> params = new HashMap<>();
        try {
            // The integer versionCode is sent as decimal text, so 12 becomes "12".
            params.put("version", String.valueOf(activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, so the checked exception is rethrown
            // unchecked instead of being passed to the callback.
            throw new IllegalStateException(e);
        }
        MrPlatformModel.post(activity, "/update/check", params, new ResponseUpdateData(), this);
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        final ResponseUpdateData updateData = (ResponseUpdateData) data;
        if (updateData.isForce()) {
            MrAlertDialog dialog = new MrAlertDialog(activity);
            dialog.setTitle("版本更新");
            dialog.setContent("发现新版本，请更新后再进入游戏");
            // Back and touches outside do not close it, so the confirm button is the only way out.
            dialog.setCancelable(false);
            dialog.setConfirmButton("立即更新", new MrAlertDialog.OnClickListener() {
                @Override
                public void onClick(MrAlertDialog dialog) {
                    dialog.dismiss();
                    // The URL is the answer's optional url, which optString turns into an empty
                    // string when absent. The download gets a main-looper Handler.
                    new MLUpdatePackage(activity, new Handler(Looper.getMainLooper())).goUpdatePackage(updateData.getUrl());
                }
            });
            DialogManager.getInstance().addDialog(dialog);
        }
        // true is reported even though the dialog is only queued and not yet shown.
        callback.onSuccess(updateData.isForce());
    }

    @Override
    public void onModelFail(MrError error) {
        callback.onFail(error);
    }

    @Override
    public void attachView(MrBaseView iView) {
    }

    @Override
    public void detachView(MrBaseView iView) {
    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void cancelTask(int taskId) {
    }
}
