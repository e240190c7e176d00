package app.ui.placeholder.core;

/**
 * The state builder under the name some screens create it by.
 */
public class StateManagerBuilder extends StateView.Builder {
}
