package app.athena.core.config;

/**
 * Athena settings of the host app. hostAppId 0 means no Athena app id is configured, so nothing is
 * tracked.
 */
public class HostConfig {
    public static int hostAppId;
}
