package com.fentedex.news.data;

/**
 * One value of the common config service: the key asked and its value (often JSON text).
 */
public class CommonConfigResponse {

    private String configKey;

    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigValue() {
        return configValue;
    }
}
