/*
 * Tests the helper classes in the util packages. It checks that the two MessageId singletons count
 * up the same way, that DataCheckUtil matches patterns and checks lengths, that BinManager caches
 * instances by class name, and that the error-code constants follow their sign rules.
 */
package cn.alrinix.util;

import static org.junit.Assert.*;

import cn.alrinix.sms.util.SystemErrorCode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;

import org.junit.Test;

public class UtilitiesTest {

	/**
	 * Needs consecutive ids from one counter, with last+4 at most 32767. The batch request then
	 * ends exactly at 32767. For example, if last is 100, ids 101 to 104 are taken and then 32663
	 * more, the last being 32767. After that the short ids are expected to start over at 1.
	 */
	private static void checkIds(IntSupplier getId, IntFunction<int[]> getIds, IntSupplier getShortId) {
		int last = getId.getAsInt();
		assertEquals(last + 1, getId.getAsInt());
		assertArrayEquals(new int[] { last + 2, last + 3, last + 4 }, getIds.apply(3));
		assertEquals(0, getIds.apply(0).length);
		getIds.apply(32767 - (last + 4));
		assertEquals(1, getShortId.getAsInt());
		assertEquals(2, getShortId.getAsInt());
	}

	@Test
	public void messageIdsCountUpInBatchesAndShortIdsWrapAt32767() {
		MessageId ids = MessageId.GetMessageId();
		checkIds(ids::GetID, ids::GetIDS, ids::GetShotIntID);
		// The second MessageId class, in the sms.util package, must pass the same sequence on its
		// own counter.
		cn.alrinix.sms.util.MessageId smsIds = cn.alrinix.sms.util.MessageId.GetMessageId();
		checkIds(smsIds::GetID, smsIds::GetIDS, smsIds::GetShotIntID);
	}

	@Test
	public void regexFindsAnywhereAndInvalidExpressionIsFalse() {
		assertTrue(DataCheckUtil.Regex("\\d{3}", "ab123cd"));
		// The anchored pattern fails while the bare one succeeds, so Regex accepts a match
		// anywhere in the text.
		assertFalse(DataCheckUtil.Regex("^\\d{3}$", "ab123cd"));
		// A compiled pattern stays in DataList under its expression text.
		assertTrue(DataCheckUtil.DataList.containsKey("\\d{3}"));
		// An expression that does not compile gives false instead of an exception.
		assertFalse(DataCheckUtil.Regex("[", "["));
	}

	@Test
	public void lengthCheckTakesMaxBeforeMinBothInclusive() {
		assertTrue(DataCheckUtil.IsNotNullLengthOK("abc", 3, 3));
		assertTrue(DataCheckUtil.IsNotNullLengthOK("abc", 5, 1));
		assertFalse(DataCheckUtil.IsNotNullLengthOK("abc", 1, 5));
		assertFalse(DataCheckUtil.IsNotNullLengthOK("abc", 2, 1));
		assertFalse(DataCheckUtil.IsNotNullLengthOK("abc", 5, 4));
		assertFalse(DataCheckUtil.IsNotNullLengthOK(null, 5, 0));
	}

	@Test
	public void binManagerKeepsOneInstancePerClass() {
		BinManager manager = BinManager.GetBinManager();
		Object list = manager.GetOjbectInstance("java.util.ArrayList");
		assertTrue(list instanceof ArrayList);
		assertSame(list, manager.GetOjbectInstance("java.util.ArrayList"));
		// A second instance of a class already held does not replace the first one, so "first" is
		// read back.
		manager.SetObjectInstance(new StringBuilder("first"));
		manager.SetObjectInstance(new StringBuilder("second"));
		assertEquals("first", manager.GetOjbectInstance("java.lang.StringBuilder").toString());
		assertNull(manager.GetOjbectInstance("no.such.Class"));
	}

	@Test
	public void sendOkIsZeroAndClientCodesAreNegativeAndDistinct() throws Exception {
		assertEquals(0, SystemErrorCode.Send_OK);
		assertNotEquals(0, SystemErrorCode.Send_Time_Out);
		Set<Integer> codes = new HashSet<Integer>();
		// getInt(null) reads each public field as a static int. Each code must be negative, and
		// the set rejects a repeated value.
		for (Field code : SystemClientErrorCode.class.getFields()) {
			assertTrue(code.getName(), code.getInt(null) < 0);
			assertTrue(code.getName(), codes.add(code.getInt(null)));
		}
	}
}
