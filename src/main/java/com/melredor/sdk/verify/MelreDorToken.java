/*
 * Unchangeable after construction: the no-argument constructor marks failure with no user ID, and
 * the other marks success with the given ID.
 */
package com.melredor.sdk.verify;

/**
 * MelreDor服务器登录验证的结果
 */
public class MelreDorToken {

    private boolean suc;
    private String userID;

    //验证失败
    public MelreDorToken() {
        this.suc = false;
    }

    public MelreDorToken(String userID) {
        this.suc = true;
        this.userID = userID;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }
}
