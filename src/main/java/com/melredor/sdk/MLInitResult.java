package com.melredor.sdk;

/**
 * 初始化结果
 */
public class MLInitResult {
}
