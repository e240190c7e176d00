package app.event;

/**
 * Back was pressed on the news tab; the shown feed may scroll to the top or refresh.
 */
public class BackPressEvent extends BaseLikeData {
}
