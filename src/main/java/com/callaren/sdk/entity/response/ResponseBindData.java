package com.callaren.sdk.entity.response;

/**
 * 绑定手机的结果; the channel adapter binds nothing, so it carries no fields.
 */
public class ResponseBindData extends ResponseData {
}
