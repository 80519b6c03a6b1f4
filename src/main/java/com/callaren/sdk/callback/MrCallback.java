/*
 * A generic result callback used throughout: success carries the result, failure carries an
 * MrError.
 */
package com.callaren.sdk.callback;

import com.callaren.sdk.entity.MrError;

public interface MrCallback<T> {

    void onSuccess(T t);

    void onFail(MrError error);
}
