/*
 * Parses a lineup with Gson and checks that starters' pitch coordinates, sent as text, come back
 * as floats.
 */
package com.fentedex.news.football.data;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinesupBeanTest {

    @Test
    public void startersPlaceOnThePitchFromTextCoordinates() {
        // The second starter's positionX is not a number and its positionY is absent. Both come
        // back as 0, so a bad or missing coordinate places the player at the origin instead of
        // failing the parse.
        LinesupBean lineup = new Gson().fromJson("{\"home\":{\"formation\":\"4-4-2\",\"start\":["
                + "{\"name\":\"A\",\"positionX\":\"12.5\",\"positionY\":\"40\"},"
                + "{\"name\":\"B\",\"positionX\":\"abc\"}]}}", LinesupBean.class);
        LinesupBean.TeamBean.StartBean first = lineup.getHome().getStart().get(0);
        assertEquals(12.5f, first.getX(), 0f);
        assertEquals(40f, first.getY(), 0f);
        LinesupBean.TeamBean.StartBean second = lineup.getHome().getStart().get(1);
        assertEquals(0f, second.getX(), 0f);
        assertEquals(0f, second.getY(), 0f);
        assertEquals("4-4-2", lineup.getHome().getFormation());
    }
}
