/*
 * Receives the server's answer to a third-party pay-status query. On success it reads only the
 * status from the response and passes it, with the stored activity, pay entity and callback, to
 * CommonMrSdk.payByStatus. On failure it passes the error straight to the callback. The
 * view-related methods are empty, since no view is involved.
 */
package com.callaren.common.present.pay;

import android.app.Activity;

import com.callaren.common.CommonMrSdk;
import com.callaren.common.entity.response.ThirdResponsePayStatusData;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class MrThirdPayStatusPresent implements MrBasePresent {
    private Activity act;
    private MrPayEntity mrPayEntity;
    private MrCallback<Void> callback;

    public MrThirdPayStatusPresent(Activity act, MrPayEntity mrPayEntity, MrCallback<Void> callback) {
        this.act = act;
        this.mrPayEntity = mrPayEntity;
        this.callback = callback;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // The cast assumes the model delivers ThirdResponsePayStatusData; any other subtype throws
        // ClassCastException.
        ThirdResponsePayStatusData thirdResponsePayStatusData = (ThirdResponsePayStatusData) data;
        // Only the status field is used; choosing how to continue the payment is left to
        // payByStatus.
        CommonMrSdk.getInstance().payByStatus(act, mrPayEntity, callback, thirdResponsePayStatusData.getStatus());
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
        // Always reports no attached view, matching the empty attach and detach.
        return false;
    }

    @Override
    public void cancelTask(int taskId) {
    }
}
