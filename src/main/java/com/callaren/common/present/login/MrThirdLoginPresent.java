/*
 * Passes the /user/thirdLogin result from the platform model to the callback given at
 * construction. On success it casts the ResponseData back to ThirdResponseLoginData, which matches
 * the entity CommonMrSdk.thirdLogin gives the model.
 */
package com.callaren.common.present.login;

import android.content.Context;

import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

/**
 * Presenter for the third-party login request. It has no view, so attach and detach do nothing
 * and isViewAttached always returns false.
 */
public class MrThirdLoginPresent implements MrBasePresent {

    public MrThirdLoginPresent(Context context, MrCallback<ThirdResponseLoginData> callback) {
        this.context = context;
        this.callback = callback;
    }

    private Context context;
    /**
     * The callback is answered once per model reply, either with the account or with the model's
     * error.
     */
    private MrCallback<ThirdResponseLoginData> callback;

    @Override
    public void onModelSuccess(ResponseData data) {
        // The cast holds only when the model was given a ThirdResponseLoginData; any other entity
        // would throw ClassCastException here.
        callback.onSuccess((ThirdResponseLoginData) data);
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

    /**
     * No tasks are tracked, so there is nothing to cancel.
     */
    @Override
    public void cancelTask(int taskId) {
    }
}
