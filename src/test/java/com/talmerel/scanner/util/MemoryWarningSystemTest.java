/*
 * Tests the shared MemoryWarningSystem singleton: a listener is called once heap usage passes a
 * tiny threshold, and hedge allocations above the cap are refused.
 */
package com.talmerel.scanner.util;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MemoryWarningSystemTest {

	@Test
	public void listenerIsCalledOnceUsagePassesTheThreshold() throws Exception {
		MemoryWarningSystem mws = MemoryWarningSystem.getInstance();
		CountDownLatch called = new CountDownLatch(1);
		MemoryWarningSystem.Listener listener = (used, max) -> called.countDown();
		mws.addListener(listener);
		try {
			// Any live heap exceeds one millionth of the maximum. Allocating 8 arrays of 1 << 20
			// bytes (8 MiB) and then calling gc gives the usage notification a chance to fire.
			mws.setPercentageUsageThreshold(0.000001);
			byte[][] kept = new byte[8][];
			for (int i = 0; i < kept.length; i++)
				kept[i] = new byte[1 << 20];
			System.gc();
			assertTrue(called.await(10, TimeUnit.SECONDS));
			assertTrue(mws.hasUsageThresholdLevel(0.000001));
			// Using kept after the wait keeps the arrays reachable until then.
			assertEquals(8, kept.length);
		} finally {
			// The singleton is shared, so the threshold and the listener are reset even when the
			// test fails.
			mws.setPercentageUsageThreshold(1.0);
			mws.removeListener(listener);
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void hedgeDataAboveTheCapIsRefused() {
		MemoryWarningSystem.getInstance().allocateHedgeData(MemoryWarningSystem.MAX_HEDGE_ALLOCATION + 1);
	}
}
