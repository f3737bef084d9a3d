/*
 * Starts the local gateway process once for the class and stops it afterwards. It checks that the
 * factory finds channels by name, that every SMSService method reaches GDHL, and how SendSMSTester
 * behaves on the command line. The gateway's printed lines are the proof that a message really
 * went out.
 */
package com.talvetro.sms.service;

import static com.talvetro.sms.TestSupport.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SMSServiceTest {

	@BeforeClass
	public static void gatewayUp() throws Exception {
		startGateway();
	}

	@AfterClass
	public static void gatewayDown() throws Exception {
		stopGateway();
	}

	/**
	 * Swaps System.out for an auto-flushing buffer to capture what main prints. The console is
	 * restored in finally even when main throws.
	 */
	private static String testerOutput(String... args) {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			SendSMSTester.main(args);
		} finally {
			System.setOut(console);
		}
		return out.toString();
	}

	@Test
	public void factoryNamesChannelsInAnyCase() {
		SendSMSFacotry factory = SendSMSFacotry.getInstance();
		// Names match in any case, and an unknown or null name gives null instead of an exception.
		assertEquals("GDHLSMS", factory.getSmsProxyInstance("gdhl").toString());
		assertEquals("YiMeiSMS", factory.getSmsProxyInstance("YiMei").toString());
		assertEquals("YiLiXiongFengSMS", factory.getSmsProxyInstance("YILIXIONGFENG").toString());
		assertNull(factory.getSmsProxyInstance("unknown"));
		assertNull(factory.getSmsProxyInstance(null));
	}

	@Test
	public void everyServiceMethodSendsThroughGdhl() throws Exception {
		SMSService service = new SMSService();
		// The first two methods' return values are not checked; only the gateway's printed lines
		// show that they sent.
		service.sendIdentifyingCodeSMS("13800138000", "identifying code");
		service.sendRemindingSMS("13800138000", "reminding");
		assertEquals("OK:13800138000", service.sendCustomServiceSMS("13800138000", "custom service"));
		assertEquals("OK:13800138000", service.sendMarketingSMS("13800138000", "marketing"));
		for (String content : new String[] { "identifying code", "reminding", "custom service", "marketing" }) {
			// printed waits up to five seconds for a line ending in the signed text.
			assertTrue(content, printed("GDHL 13800138000: 【样例商城】" + content));
		}
	}

	@Test
	public void testerSendsOnChosenChannelAndRefusesUnknownOnes() throws Exception {
		// A comma-separated list goes to YiMei in one call, and the lower-case result echoes the
		// whole list.
		assertTrue(testerOutput("13800138000,13900139000", "tester", "yimei").contains("ok:13800138000,13900139000"));
		assertTrue(printed("YiMei 13900139000: 【样例商城】tester"));
		// With no channel argument the tester uses GDHL, seen from the upper-case "OK:".
		assertTrue(testerOutput("13800138000", "tester default").contains("OK:13800138000"));
		assertTrue(printed("GDHL 13800138000: 【样例商城】tester default"));
		// An unknown channel prints no result for the number, and nothing reaches the gateway.
		assertFalse(testerOutput("13800138000", "tester unknown", "nowhere").contains("13800138000"));
		assertFalse(printed("tester unknown"));
		// With only the number given, the output names the tester class instead of sending.
		assertTrue(testerOutput("13800138000").contains("SendSMSTester"));
	}
}
