package com.fentedex.news.data;

/**
 * One key asked of the common config service; a list of them is sent as JSON.
 */
public class CommonConfigRequest {

    public String configKey;

    public String appId;

    public String namespace;

    /**
     * The country (operator) the value is asked for.
     */
    public String operId;

    public CommonConfigRequest(String configKey, String appId, String namespace, String operId) {
        this.configKey = configKey;
        this.appId = appId;
        this.namespace = namespace;
        this.operId = operId;
    }
}
