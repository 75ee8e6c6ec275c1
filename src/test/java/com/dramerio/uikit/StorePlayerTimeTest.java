/*
 * Robolectric tests of the StorePlayerTime singleton, which clips audio clips to the time ranges
 * the video played and answers which clip covers or follows a given moment. Times are milliseconds
 * since the start of today, because clips are dated today and the test at the top reads 00:30 back
 * as 30 * M. The order is addPlayTime, then addAudioTime, then updateVideoCompleteStatus: clips
 * added before the video is complete produce no seekable spans until completion. setUp calls
 * initData so state left in the shared instance does not carry into the next test.
 */
package com.dramerio.uikit;

import com.dramerio.entity.SeekAudioEntity;
import com.dramerio.model.thridpart.http.manager.huiting.entity.AudioVideoEntiry;
import com.dramerio.model.thridpart.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorePlayerTimeTest {
    /**
     * M is one minute in milliseconds and H one hour.
     */
    private static final long M = 60000L, H = 60 * M;
    private final StorePlayerTime time = StorePlayerTime.getInstance();

    @Before
    public void setUp() {
        time.initData();
    }

    private static AudioVideoEntiry.AudioVideoItem clip(String hm, int minutes, String device) {
        AudioVideoEntiry.AudioVideoItem item = new AudioVideoEntiry.AudioVideoItem();
        // Clips start today at hm and carry their duration in seconds; for example, 60 minutes
        // becomes "3600".
        item.start_time = DateUtils.getInstance().createDateToYMD() + " " + hm + ":00";
        item.duration = String.valueOf(minutes * 60);
        item.url = "https://audio/" + hm;
        item.audio_device_sn = device;
        return item;
    }

    /**
     * Values are read as start, end pairs in milliseconds.
     */
    private static ArrayList<Long> ranges(long... ms) {
        ArrayList<Long> list = new ArrayList<>();
        for (long m : ms) list.add(m);
        return list;
    }

    /**
     * Flattens each span into its start and end in minutes, so they can be compared as whole
     * numbers.
     */
    private static List<Long> spans(List<SeekAudioEntity> list) {
        List<Long> out = new ArrayList<>();
        for (SeekAudioEntity e : list) {
            out.add(e.audio_StartTime / M);
            out.add(e.audio_EndTime / M);
        }
        return out;
    }

    @Test
    public void audioClipsAreClippedToThePlayedRangesOnceTheVideoIsComplete() {
        time.addPlayTime(ranges(H, 2 * H, 3 * H, 4 * H));
        // The played minutes are 60-120, 90-150, 180-240 and 300-360, and the first two overlap
        // into 60-150.
        time.addPlayTime(ranges(90 * M, 150 * M, 5 * H, 6 * H));
        // Before completion addAudioTime returns false and no spans exist.
        assertFalse(time.addAudioTime(Arrays.asList(clip("00:30", 60, "a1"), clip("02:10", 10, "a1"), clip("03:30", 120, "a2"))));
        assertTrue(time.getSeekTimeAudioList().isEmpty());

        assertTrue(time.updateVideoCompleteStatus());
        // 0:30-1:30 starts before the video; 3:30-5:30 spans the gap between two ranges
        assertEquals(Arrays.asList(60L, 90L, 130L, 140L, 210L, 240L, 300L, 330L), spans(time.getSeekTimeAudioList()));
        // originalStartTime keeps the clip's own start, 30 minutes, even though the span begins at
        // 60; the split span at index 3 keeps 210.
        assertEquals(30 * M, time.getSeekTimeAudioList().get(0).originalStartTime);
        assertEquals(210 * M, time.getSeekTimeAudioList().get(3).originalStartTime);
    }

    @Test
    public void theClipAtOrAfterATimePrefersThePlayersAudioDevice() {
        time.addPlayTime(ranges(0, 6 * H));
        time.updateVideoCompleteStatus();
        // Once the video is complete, adding clips returns true.
        assertTrue(time.addAudioTime(Arrays.asList(clip("01:00", 60, "a1"), clip("01:30", 60, "a2"), clip("04:00", 30, "a1"))));

        // At 95 minutes both a1 (60-120) and a2 (90-150) are playing: with no device a1 is
        // returned, while asking for a2 returns a2, and both are listed. At 180 minutes no clip is
        // playing, so the result is null even though a clip starts at 4:00.
        assertEquals("a1", time.getTargetAudioData(95 * M, null).audio_device_sn);
        assertEquals("a2", time.getTargetAudioData(95 * M, "a2").audio_device_sn);
        assertEquals(2, time.getAtTimeAudioData(95 * M).size());
        assertNull(time.getTargetAudioData(3 * H, "a1"));

        // the a2 clip is playing at 1:45, so it wins over the earlier a1 clip
        assertEquals(90 * M, time.getNextAudioData(105 * M, "a2").audio_StartTime);
        // at 2:10 only the a2 clip (to 2:30) and the 4:00 clip are left
        assertEquals(90 * M, time.getNextAudioData(130 * M, "a1").audio_StartTime);
        // At 160 minutes the a2 clip has ended, so the next clip is the a1 one at 4:00 despite the
        // a2 preference.
        assertEquals(4 * H, time.getNextAudioData(160 * M, "a2").audio_StartTime);
        // After 5:00 no clip remains, so the result is null.
        assertNull(time.getNextAudioData(5 * H, null));
    }
}
