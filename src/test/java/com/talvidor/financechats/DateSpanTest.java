package com.talvidor.financechats;

import static org.junit.Assert.assertEquals;

import com.talvidor.financechats.util.DateUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/** The minutes from a bar's time to the end of its day, which place the next day's first label on the time-share chart. */
@RunWith(RobolectricTestRunner.class)
public class DateSpanTest {

    private static Calendar at(TimeZone zone, int hour, int minute) {
        Calendar c = Calendar.getInstance(zone);
        c.clear();
        c.set(2024, Calendar.MARCH, 1, hour, minute);
        return c;
    }

    @Test
    public void theMinutesToMidnightCountAnHourAsSixtyMinutes() {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        // 21:30 is 2 h 30 min before midnight, 09:30 is 14 h 30 min before it.
        assertEquals(150, DateUtils2.getInstance().getTimeDiffMinutes(at(utc, 21, 30).getTime(), utc));
        assertEquals(870, DateUtils2.getInstance().getTimeDiffMinutes(at(utc, 9, 30).getTime(), utc));
        assertEquals(480, DateUtils2.getInstance().getTimeDiffMinutes(at(utc, 16, 0).getTime(), utc));
    }
}
