/*
 * Checks Helper's formats with plain JUnit: both branches of formatDuration and comma grouping in
 * formatViews.
 */
package com.jaltavo.videos;

import static org.junit.Assert.assertEquals;

import com.jaltavo.videos.helper.Helper;

import org.junit.Test;

public class HelperTest {

    @Test
    public void formatDurationIsMinutesUnderAnHourAndHoursFromOne() {
        // 253 s is 4 min 13 s, under an hour, so no hours field is shown.
        assertEquals("4:13", Helper.formatDuration(253));
        assertEquals("1:02:05", Helper.formatDuration(3725));
    }

    @Test
    public void formatViewsGroupsThousands() {
        assertEquals("1,234,567", Helper.formatViews(1234567));
    }
}
