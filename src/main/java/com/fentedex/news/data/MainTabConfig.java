package com.fentedex.news.data;

/**
 * The look of a main (bottom) tab from the common config: its text and its selected and
 * unselected icons (URLs).
 */
public class MainTabConfig {

    private String text;

    private String icon;

    private String unselectIcon;

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getUnselectIcon() {
        return unselectIcon;
    }
}
