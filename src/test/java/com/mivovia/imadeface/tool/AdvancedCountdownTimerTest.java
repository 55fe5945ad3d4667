package com.mivovia.imadeface.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvancedCountdownTimerTest {

    private final List<Long> ticks = new ArrayList<Long>();
    private int finished = 0;

    private AdvancedCountdownTimer timer(long total) {
        return new AdvancedCountdownTimer(total, 100) {
            @Override
            public void onTick(long millisUntilFinished, int percent) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finished++;
            }
        };
    }

    private void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void ticksOneIntervalAtATimeAndPausesKeepingTime() {
        AdvancedCountdownTimer t = timer(500);
        t.resume(); // never started: starts
        wait(200);
        assertEquals(Arrays.asList(400L, 300L), ticks);
        t.pause();
        wait(1000);
        assertEquals(2, ticks.size());
        t.resume();
        wait(1000);
        assertEquals(Arrays.asList(400L, 300L, 200L, 100L), ticks);
        assertEquals(1, finished);
    }

    @Test
    public void cancelStopsWithoutFinish() {
        AdvancedCountdownTimer t = timer(500);
        t.start();
        wait(100);
        t.cancel();
        wait(1000);
        assertEquals(1, ticks.size());
        assertEquals(0, finished);
    }
}
