// Stand-in for SmartRefreshLayout's constant.SpinnerStyle (1.1.x, not served): how a header or
// footer moves while the content is pulled.
package com.scwang.smartrefresh.layout.constant;

public class SpinnerStyle {
    public static final SpinnerStyle Translate = new SpinnerStyle();
    public static final SpinnerStyle Scale = new SpinnerStyle();
    public static final SpinnerStyle FixedBehind = new SpinnerStyle();
    public static final SpinnerStyle FixedFront = new SpinnerStyle();
    public static final SpinnerStyle MatchLayout = new SpinnerStyle();
}
