package net.hiddenscreen.util;

/**
 * Stand-in for the maker's library (not served): the label of a timer given in minutes.
 */
public final class TimerFormat {
    private TimerFormat() {
    }

    public static String format(int minutes) {
        if (minutes < 60) {
            return minutes + " min";
        }
        return (minutes / 60) + " h " + (minutes % 60) + " min";
    }
}
