/*
 * Receives the server's answer to a third-party pay request. On success it hands the parsed order
 * data, together with the activity, pay entity and callback captured at construction, to
 * CommonMrSdk.thirdPay. On failure it passes the error straight to the callback. The view-related
 * methods are empty, since this presenter drives no view.
 */
package com.callaren.common.present.pay;

import android.app.Activity;

import com.callaren.common.CommonMrSdk;
import com.callaren.common.entity.response.ThirdResponsePayData;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class MrThirdPayPresent implements MrBasePresent{

    public MrThirdPayPresent(Activity act, MrPayEntity mrPayEntity, MrCallback<Void> callback) {
        this.act = act;
        this.mrPayEntity = mrPayEntity;
        this.callback = callback;
    }

    private Activity act;
    private MrPayEntity mrPayEntity;
    private MrCallback<Void> callback;

    @Override
    public void onModelSuccess(ResponseData data) {
        // The cast assumes the model delivers ThirdResponsePayData; any other ResponseData subtype
        // throws ClassCastException here.
        ThirdResponsePayData thirdResponsePayData = (ThirdResponsePayData) data;
        CommonMrSdk.getInstance().thirdPay(act, mrPayEntity, callback, thirdResponsePayData);
    }

    @Override
    public void onModelFail(MrError error) {
        // No retry happens; the caller learns of the failure only through this callback.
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
