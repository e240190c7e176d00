package app.ui.placeholder;

/**
 * No-connection placeholder of the video list.
 */
public class NoNetworkBinder extends NetErrorState {
}
