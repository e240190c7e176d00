/*
 * Builds the CDN address of the plugin uibusconfig.json file.
 */
package app.plugin.config;

import app.config.UrlConfig;

public class PluginConfig {

    public static final String configPath = UrlConfig.cdnUrl + "app/plugin/uibusconfig.json";
}
