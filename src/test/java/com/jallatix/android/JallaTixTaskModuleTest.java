package com.jallatix.android;

import static com.jallatix.android.JallaTixAdBannerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JallaTixTaskModuleTest {

	@Test
	public void rateTaskRunsAfterDelayThenEveryPeriodUntilUnregistered() throws Exception {
		final AtomicInteger runs = new AtomicInteger();
		JallaTixTask task = new JallaTixTask() {
			public void run() {
				runs.incrementAndGet();
			}
		};
		task.delayTime = 5;
		task.isRate = true;
		task.periodTime = 60;
		JallaTixTaskModule.getInstance().registerJallaTixTask(task);
		Thread.sleep(300);
		assertEquals(0, runs.get());

		SystemClock.sleep(5000);
		assertTrue(waitFor(() -> runs.get() == 1));
		SystemClock.sleep(60000);
		assertTrue(waitFor(() -> runs.get() == 2));

		JallaTixTaskModule.getInstance().unregisterJallaTixTask(task);
		SystemClock.sleep(120000);
		Thread.sleep(300);
		assertEquals(2, runs.get());
	}
}
