/*
 * Pins down EpgConfig's timeline arithmetic and DayAdapter's seven-day list using fixed local
 * times. time builds each moment with the seconds set to 12, so expected boundaries show whether
 * the seconds are dropped.
 */
package nachos.stream.guide;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.core.presentation.presenters.EpgConfig;
import app.tv.ui.browse.adapter.DayAdapter;

@RunWith(RobolectricTestRunner.class)
public class EpgRulesTest {
    static long time(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Every value carries 12 seconds, which is why expected boundaries subtract 12000 ms to
        // reach the minute itself.
        calendar.set(2024, Calendar.MARCH, day, hour, minute, 12);
        return calendar.getTimeInMillis();
    }

    @Test
    public void timelineStartsAtTheHalfHourOfThePickedDay() {
        EpgConfig config = new EpgConfig(time(5, 10, 47), 0);
        // 10:47 rounds down to 10:30, and the end sits three hours later at 13:30, while
        // initialTime keeps the unrounded input.
        assertEquals(time(5, 10, 30) - 12000, config.timelineStart);
        assertEquals(time(5, 13, 30) - 12000, config.timelineEnd);
        assertEquals(time(5, 10, 47), config.initialTime);
        // 9:29 with day offset 2 rounds down to 9:00 two days later.
        assertEquals(time(7, 9, 0) - 12000, new EpgConfig(time(5, 9, 29), 2).timelineStart);
        // One shift back moves the whole three-hour window: 10:30 becomes 7:30.
        config.shift(-1);
        assertEquals(time(5, 7, 30) - 12000, config.timelineStart);
    }

    @Test
    public void daysStartToday() {
        // The start day is one before the month's end, so the labels must roll over into the next
        // month; the first label is the given text and the last entry has offset 6.
        DayAdapter adapter = new DayAdapter(time(30, 20, 0), "Today");
        assertEquals(7, adapter.getItemCount());
        assertEquals("Today", adapter.days.get(0).name);
        assertEquals("Sun 31 Mar", adapter.days.get(1).name);
        assertEquals("Fri 5 Apr", adapter.days.get(6).name);
        assertEquals(6, adapter.days.get(6).offset);
    }
}
