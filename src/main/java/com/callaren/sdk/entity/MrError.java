/*
 * An immutable code and message pair. The shown code uses -1 for local failures and the server's
 * nonzero code for platform rejections.
 */
package com.callaren.sdk.entity;

public class MrError {
    private int code;
    private String msg;

    public MrError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
