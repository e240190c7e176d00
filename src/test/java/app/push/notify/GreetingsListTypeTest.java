/*
 * Checks that the type token from GreetingsListType lets Gson turn a cached JSON array into a list
 * of GreetingsBean objects with title, start time and end time filled in.
 */
package app.push.notify;

import static org.junit.Assert.assertEquals;

import com.fentedex.news.data.GreetingsBean;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

public class GreetingsListTypeTest {

    @Test
    public void cachedGreetingsReadBackAsBeans() {
        String json = "[{\"title\":\"Morning\",\"url\":\"u\",\"startTime\":\"08:00\",\"endTime\":\"10:30\"}]";
        // Gson needs the generic type here to build GreetingsBean elements.
        List<GreetingsBean> list = new Gson().fromJson(json, new GreetingsListType().getType());
        GreetingsBean bean = list.get(0);
        assertEquals("Morning", bean.title);
        assertEquals("08:00", bean.startTime);
        assertEquals("10:30", bean.endTime);
    }
}
