/*
 * Stateless helpers that turn a millisecond position into the player's time text and convert
 * between a position and a 0..100 seek-bar value.
 */
package com.zaldafen.allgod_goddessmantraaudio;

/**
 * Time and progress conversions for the player. Progress is a percentage of the track, 0..100,
 * in both directions.
 */
public class Utils {

    /**
     * Formats milliseconds as m:ss, or as h:mm:ss from one hour on.
     */
    public String milliSecondsToTimer(long milliseconds) {
        // For example, 3725000 ms gives 1 hour. The remainder 125000 gives 2 minutes, and 3725000
        // % 60000 = 5000 gives 5 seconds, so the text is 1:02:05.
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * Returns how far currentDuration is into totalDuration, as a whole percentage.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // Truncates toward zero, so 80000 of 240000 gives 33. If totalDuration is 0, the double
        // division gives Infinity or NaN, and the cast turns these into Integer.MAX_VALUE or 0.
        return (int) (currentDuration * 100.0 / totalDuration);
    }

    /**
     * Returns the position in milliseconds that a progress percentage stands for.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // Widening to long before the multiply keeps progress times a long duration from
        // overflowing int. For example, 75 * 60000 / 100 = 45000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
