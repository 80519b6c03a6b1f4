package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseLoginData;

/**
 * 第三方登录结果: the platform account for a channel account.
 */
public class ThirdResponseLoginData extends ResponseLoginData {
}
