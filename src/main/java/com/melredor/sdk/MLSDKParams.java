/*
 * Wraps the loaded config Properties and reads values by key.
 */
package com.melredor.sdk;

import java.util.Properties;

/**
 * assets里melredor_config.properties的参数（Properties.load按ISO-8859-1读取）
 */
public class MLSDKParams {

    private final Properties configs;

    public MLSDKParams(Properties configs) {
        this.configs = configs;
    }

    public String getString(String key) {
        return configs.getProperty(key);
    }

    /**
     * Missing or non-numeric values give 0: " 42 " parses to 42, while "abc" and an absent key
     * both return 0.
     */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
