package app.remoteconfig;

import app.remoteconfig.fetch.ConfigManager;

/** The SDK's remote config as the app reads it, over the process-wide ConfigManager. */
public class RemoteConfig {
    public final ConfigManager manager;

    private RemoteConfig(ConfigManager manager) {
        this.manager = manager;
    }

    public static RemoteConfig create(ConfigManager manager) {
        return new RemoteConfig(manager);
    }
}
