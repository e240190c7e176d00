/*
 * Checks the detail row diff callback. Rows count as the same item when both type and data match.
 * A change only in the selected flag still makes their contents differ.
 */
package com.fentedex.news.newsdetail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.newsdetail.callback.NewsDetailItem;

import org.junit.Test;

import java.util.Arrays;

public class DetailItemDiffCallbackTest {

    private static NewsDetailItem<String> item(int type, String data, boolean selected) {
        NewsDetailItem<String> item = new NewsDetailItem<>();
        item.type = type;
        item.data = data;
        item.selected = selected;
        return item;
    }

    @Test
    public void rowsMatchByTypeAndDataAndChangeWithSelection() {
        DetailItemDiffCallback diff = new DetailItemDiffCallback(
                Arrays.asList(item(7, "c1", false), item(8, "c1", false)),
                Arrays.asList(item(7, "c1", true), item(8, "c2", false)));
        assertTrue(diff.areItemsTheSame(0, 0));
        assertFalse(diff.areContentsTheSame(0, 0));
        // Old row 1 (type 8) against new row 0 (type 7) differs by type. Old row 1 against new row
        // 1 shares type 8 but has data c1 against c2.
        assertFalse(diff.areItemsTheSame(1, 0));
        assertFalse(diff.areItemsTheSame(1, 1));
    }
}
