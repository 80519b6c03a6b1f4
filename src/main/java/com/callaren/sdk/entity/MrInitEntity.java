package com.callaren.sdk.entity;

/**
 * 初始化参数: the game passes it to CommonMrSdk.init; the channel adapter reads nothing from it yet.
 */
public class MrInitEntity {
}
