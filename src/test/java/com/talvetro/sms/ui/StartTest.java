/*
 * Runs Start.main on a daemon thread for the whole class, so its loop cannot keep the JVM alive.
 * The database rows then show that due rows are sent on GDHL, malformed numbers are marked -1, and
 * failed sends stay pending for later retries.
 */
package com.talvetro.sms.ui;

import static com.talvetro.sms.TestSupport.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

	@BeforeClass
	public static void startLoop() {
		Thread loop = new Thread(() -> Start.main(new String[0]));
		loop.setDaemon(true);
		loop.start();
	}

	@Test
	public void sendsDueRowsMarksBadNumbersAndSeesRowsAddedLater() throws Exception {
		startGateway();
		try {
			long good = insert("13800138000", "start sends", 0, 0);
			long bad = insert("12345", "start refuses", 0, 0);
			assertEquals("1/0/GDHLSMS", awaitRow(good, "1/0/GDHLSMS"));
			assertTrue(printed("13800138000: 【样例商城】start sends"));
			// A refused number ends with status -1 and retry_count 1, with no channel recorded.
			assertEquals("-1/1/null", awaitRow(bad, "-1/1/null"));
			assertFalse(printed("12345: 【样例商城】start refuses"));

			// passes with nothing to update go by before this row is added
			Thread.sleep(3000);
			long later = insert("13800138001", "start sends later", 0, 0);
			assertEquals("1/0/GDHLSMS", awaitRow(later, "1/0/GDHLSMS"));
		} finally {
			stopGateway();
		}
	}

	@Test
	public void failedSendKeepsRowPendingAndRetriesEveryThirtySeconds() throws Exception {
		long notYetDue = insert("13800138002", "gateway down", 1, 0);
		long fresh = insert("13800138003", "gateway down", 0, 0);
		// Inserted 61 seconds back with two earlier tries, this row is due again and reaches
		// retry_count 3.
		long lastTry = insert("13800138004", "gateway down", 2, 61);
		assertEquals("0/1/null", awaitRow(fresh, "0/1/null"));
		assertEquals("0/3/null", awaitRow(lastTry, "0/3/null"));
		// Read as soon as the other rows have settled: a row just tried once is not tried again
		// within that time, so it still shows one try.
		assertEquals("0/1/null", row(notYetDue));
	}
}
