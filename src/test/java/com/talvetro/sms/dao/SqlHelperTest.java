/*
 * Checks SqlHelper against the live database, using TestSupport to insert rows and read back
 * "status/retry_count/channel". It covers how a send or a failure is recorded, which rows
 * getSMSList still returns, and how DBCON shares and reopens its connection.
 */
package com.talvetro.sms.dao;

import static com.talvetro.sms.TestSupport.*;
import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SqlHelperTest {

	/**
	 * Collects the ids from the result set and closes it before the next query.
	 */
	private static Set<Long> pendingIds(SqlHelper sqlHelper) throws Exception {
		Set<Long> ids = new HashSet<Long>();
		ResultSet smsList = sqlHelper.getSMSList();
		while (smsList.next()) {
			ids.add(smsList.getLong("id"));
		}
		smsList.close();
		return ids;
	}

	@Test
	public void updateRecordsSendOrRetryAndListKeepsOnlyPendingRows() throws Exception {
		SqlHelper sqlHelper = new SqlHelper();
		long sent = insert("13800138000", "sql sent", 0, 0);
		long lastTry = insert("13800138001", "sql last try", 2, 0);
		long waiting = insert("13800138002", "sql waiting", 0, 0);

		sqlHelper.updateSMSById(sent, 1, "OK", "GDHLSMS");
		// A failure on a row with retry_count 2 keeps status 0, raises the count to 3 and leaves
		// the channel null. That row then drops out of the pending list.
		sqlHelper.updateSMSById(lastTry, 0, "fail", "GDHLSMS");
		assertEquals("1/0/GDHLSMS", row(sent));
		assertEquals("0/3/null", row(lastTry));

		Set<Long> pending = pendingIds(sqlHelper);
		assertTrue(pending.contains(waiting));
		assertFalse(pending.contains(sent));
		assertFalse(pending.contains(lastTry));

		// a row added after a select that nothing followed is seen by the next select
		long added = insert("13800138003", "sql added", 0, 0);
		// The row inserted after the earlier select must appear, so getSMSList does not return a
		// stale result.
		assertTrue(pendingIds(sqlHelper).contains(added));
	}

	@Test
	public void connectionIsSharedAndReopenedAfterRelease() throws Exception {
		// The same Connection is handed out until releaseConnection closes it. After that a new,
		// valid one is opened.
		Connection first = DBCON.getInstance().getConnection();
		assertSame(first, DBCON.getInstance().getConnection());
		DBCON.getInstance().releaseConnection();
		assertTrue(first.isClosed());
		Connection second = DBCON.getInstance().getConnection();
		assertNotSame(first, second);
		assertTrue(second.isValid(2));
	}
}
