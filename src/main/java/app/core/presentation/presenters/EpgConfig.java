package app.core.presentation.presenters;

import java.util.Calendar;

/**
 * The guide's timeline: a window of WINDOW millis that starts on a half hour.
 */
public class EpgConfig {
    public static final long HALF_HOUR = 30 * 60 * 1000L;
    /** Three hours are shown at once. */
    public static final long WINDOW = 6 * HALF_HOUR;

    public long initialTime;
    public long timelineStart;
    public long timelineEnd;

    /**
     * The window starts at the half hour before time, dayOffset days later (0 = the day of time).
     */
    public EpgConfig(long time, int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) < 30 ? 0 : 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        initialTime = time;
        timelineStart = calendar.getTimeInMillis();
        timelineEnd = timelineStart + WINDOW;
    }

    /** Moves the window by whole windows; a negative count moves it back. */
    public void shift(int windows) {
        timelineStart += windows * WINDOW;
        timelineEnd += windows * WINDOW;
    }
}
