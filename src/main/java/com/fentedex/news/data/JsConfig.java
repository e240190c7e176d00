package com.fentedex.news.data;

/**
 * The web pages' script configuration, parsed from the remote config value "js_config" and handed
 * whole to JsWebViewManager.loadConfig.
 */
public class JsConfig {
}
