package app.jsbridge;

/**
 * Bridge handler of an article shown in original (web) mode.
 */
public class WebModeJsHandler {
}
