/*
 * Game-facing entry; getInstance casts the shared MLSDK singleton, which MLSDK.getInstance creates
 * as a MelreDorSDK.
 */
package com.melredor;

import com.melredor.sdk.MLSDK;

/**
 * 游戏调用的MelreDor SDK入口，与MLSDK是同一个实例
 */
public class MelreDorSDK extends MLSDK {

    //只由MLSDK.getInstance()创建
    public MelreDorSDK() {
    }

    public static MelreDorSDK getInstance() {
        return (MelreDorSDK) MLSDK.getInstance();
    }
}
