/*
 * Static text formats for list rows: view counts with grouped thousands, and lengths in seconds as
 * clock times.
 */
package com.jaltavo.videos.helper;

import java.util.Locale;

/**
 * Formats for the rows of the lists
 */
public class Helper {

    /**
     * @param views count of views
     * @return      the count with its thousands grouped by commas, e.g. 1,234,567
     */
    public static String formatViews(long views) {
        // Locale.US keeps the separator a comma whatever the device's locale.
        return String.format(Locale.US, "%,d", views);
    }

    /**
     * @param seconds length in seconds
     * @return        m:ss under an hour, h:mm:ss from an hour on
     */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        // Minutes within the hour: e.g. 3725 s gives 62 minutes, 2 after % 60, and 5 seconds, so
        // 1:02:05.
        int minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }
}
