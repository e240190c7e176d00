/*
 * Plain mutable holder for a divider's thickness and its start and end margins, in whatever unit
 * the caller passes; DividerStyle fills it with pixel values.
 */
package app.feed;

public class DividerSpec {

    public int thickness;

    public int marginStart;

    public int marginEnd;

    public DividerSpec(int thickness, int marginStart, int marginEnd) {
        this.thickness = thickness;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
    }
}
