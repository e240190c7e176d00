/*
 * Tests AccountInfoData.copy, whose last argument is a bit mask that picks, for each field,
 * whether the source's value or the passed argument is kept. It also tests equals, hashCode and
 * the no-argument constructor.
 */
package app.feed.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.fentedex.common.data.AccountInfo;

import org.junit.Test;

import java.util.Collections;

public class AccountInfoDataTest {

    @Test
    public void copyTakesTheMaskedFieldsFromTheSourceAndTheRestFromTheArguments() {
        AccountInfo info = new AccountInfo();
        AccountInfoData source = new AccountInfoData(true, "u1", info, Collections.emptyList());

        // mask 6 keeps userId and accountInfo of the source
        AccountInfoData copy = AccountInfoData.copy(source, false, "u2", null, null, 6);
        assertFalse(copy.isMe);
        assertEquals("u1", copy.userId);
        assertEquals(info, copy.accountInfo);
        assertNull(copy.badgeList);

        // A mask of 15 sets all four low bits and keeps every field from the source, so the copy
        // must equal the source and hash the same.
        assertEquals(source, AccountInfoData.copy(source, false, null, null, null, 15));
        assertEquals(source.hashCode(), AccountInfoData.copy(source, false, null, null, null, 15).hashCode());
        assertNotEquals(source, copy);

        // A default instance must equal one built with false and three nulls, and it must report a
        // type of 10000.
        AccountInfoData empty = new AccountInfoData();
        assertEquals(new AccountInfoData(false, null, null, null), empty);
        assertEquals(10000, empty.getType());
    }
}
