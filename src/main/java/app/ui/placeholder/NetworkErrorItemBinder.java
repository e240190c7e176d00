package app.ui.placeholder;

/**
 * Network-error placeholder of the list screens.
 */
public class NetworkErrorItemBinder extends NetErrorState {
}
