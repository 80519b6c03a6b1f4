package com.callaren.sdk.present;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.view.MrBaseView;

/**
 * A presenter answered by the platform model on the main thread.
 */
public interface MrBasePresent {

    void onModelSuccess(ResponseData data);

    void onModelFail(MrError error);

    void attachView(MrBaseView iView);

    void detachView(MrBaseView iView);

    boolean isViewAttached();

    void cancelTask(int taskId);
}
