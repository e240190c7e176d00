package app.ui.placeholder;

/**
 * Generic error placeholder of the podcast screens.
 */
public class ErrorItemBinder extends OopsState {
}
