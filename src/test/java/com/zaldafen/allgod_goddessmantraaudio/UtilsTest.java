/*
 * Pins the Utils conversions at their edges: the hour cut-over in the time text, and the
 * truncation and both ends of the percentage mapping.
 */
package com.zaldafen.allgod_goddessmantraaudio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The conversions that the player's times and seek bar rest on, at their edges. */
public class UtilsTest {

    private final Utils utils = new Utils();

    @Test
    public void timesShowHoursOnlyFromOneHourOn() {
        // 999 ms truncates to 0 seconds.
        assertEquals("0:00", utils.milliSecondsToTimer(999));
        assertEquals("1:05", utils.milliSecondsToTimer(65000));
        // 3599999 is the last value without an hour field, and 3600000 the first with one.
        assertEquals("59:59", utils.milliSecondsToTimer(3599999));
        assertEquals("1:00:00", utils.milliSecondsToTimer(3600000));
        // 36009000 is 10 h and 9 s: hours are not padded, but minutes and seconds are.
        assertEquals("10:00:09", utils.milliSecondsToTimer(36009000));
    }

    @Test
    public void progressIsAPercentageOfTheTrackBothWays() {
        assertEquals(0, utils.getProgressPercentage(0, 240000));
        // 80000 of 240000 is 33.3 percent, truncated to 33.
        assertEquals(33, utils.getProgressPercentage(80000, 240000));
        assertEquals(100, utils.getProgressPercentage(240000, 240000));
        assertEquals(0, utils.progressToTimer(0, 240000));
        // 33 * 242425 = 8000025, and dividing by 100 in long arithmetic gives 80000.
        assertEquals(80000, utils.progressToTimer(33, 242425));
        assertEquals(240000, utils.progressToTimer(100, 240000));
    }
}
