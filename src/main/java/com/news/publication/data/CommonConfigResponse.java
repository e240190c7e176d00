package com.news.publication.data;

/**
 * One entry of the common config: its key and its value (often JSON).
 */
public class CommonConfigResponse {
    public String configKey;
    public String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigValue() {
        return configValue;
    }
}
