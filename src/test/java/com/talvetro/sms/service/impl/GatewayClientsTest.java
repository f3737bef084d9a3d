/*
 * Tests the GDHL (by GET and POST), YiMei and YiLiXiongFeng SMS clients against a local gateway
 * from TestSupport, checking each reply string and, through printed, the line the gateway shows
 * for each delivered message. The gateway is started before every test and stopped once after all
 * of them.
 */
package com.talvetro.sms.service.impl;

import static com.talvetro.sms.TestSupport.*;
import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ResourceBundle;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

public class GatewayClientsTest {
	private final ResourceBundle config = ResourceBundle.getBundle("smsConfig");
	private final GDHLClient gdhl = GDHLClient.getGDHLServerIntance();

	/**
	 * Sends one message through GDHL POST with the configured username and content type; the
	 * password is a parameter so the refusal test can pass a wrong one.
	 */
	private String gdhlByPost(String password, String mobile, String content) {
		return gdhl.postSendMsg(config.getString("gdhl_username"), password, content, new String[] { mobile }, "", "",
				"", config.getString("gdhl_content_Type"));
	}

	/**
	 * Counts this process's descriptors that link to a socket, read from Linux's /proc/self/fd.
	 */
	private static long openSockets() throws IOException {
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).toString().startsWith("socket:");
				} catch (IOException e) {
					// A descriptor that closes or cannot be read during the listing counts as not
					// a socket.
					return false;
				}
			}).count();
		}
	}

	/**
	 * Runs before every test, so the gateway is back up after gatewayDownIsFail stops it.
	 */
	@Before
	public void gatewayUp() throws Exception {
		startGateway();
	}

	@AfterClass
	public static void gatewayDown() throws Exception {
		stopGateway();
	}

	@Test
	public void gdhlByGetSendsToEachNumber() throws Exception {
		// The reply lists the numbers in reverse of the input order, with an upper-case OK, unlike
		// the lower-case ok of the other clients.
		assertEquals("OK:13900139000,13800138000", new GDHLSMS().sendSms("13800138000,13900139000", "gdhl get"));
		assertTrue(printed("GDHL 13800138000: 【样例商城】gdhl get"));
		assertTrue(printed("GDHL 13900139000: 【样例商城】gdhl get"));
	}

	@Test
	public void gdhlByPost() throws Exception {
		assertEquals("OK:13800138000", gdhlByPost(config.getString("gdhl_password"), "13800138000", "gdhl post"));
		assertTrue(printed("GDHL 13800138000: 【样例商城】gdhl post"));
	}

	@Test
	public void yiMei() throws Exception {
		// The baseline taken before sending lets the later count show no connection left open.
		long sockets = openSockets();
		assertEquals("ok:13800138000", new YiMeiSMS().sendSms("13800138000", "yimei"));
		assertTrue(printed("YiMei 13800138000: 【样例商城】yimei"));
		// the client and its connection are closed once the answer is read
		assertEquals(sockets, openSockets());
	}

	@Test
	public void yiLiXiongFeng() throws Exception {
		assertEquals("ok:13800138000", new YiLiXiongFengSMS().sendSms("13800138000", "ylxf"));
		assertTrue(printed("YiLiXiongFeng 13800138000: 【样例商城】ylxf"));
	}

	@Test
	public void refusedSendsAreFail() throws Exception {
		assertEquals("fail:13800138000", gdhl.getSendMsg(config.getString("gdhl_username"), "wrong", "refused",
				new String[] { "13800138000" }, "", "", "", config.getString("gdhl_content_Type")));
		assertEquals("fail:13800138000", gdhlByPost("wrong", "13800138000", "refused"));
		assertEquals("fail:12345", new YiMeiSMS().sendSms("12345", "refused"));
		assertEquals("fail:12345", new YiLiXiongFengSMS().sendSms("12345", "refused"));
		// Refused sends must leave no trace in the gateway's printed output.
		assertFalse(printed("refused"));
	}

	@Test
	public void gatewayDownIsFail() throws Exception {
		// Stopped inside the test, so every client below meets a gateway that is down.
		stopGateway();
		assertEquals("fail:13800138000", new GDHLSMS().sendSms("13800138000", "down"));
		assertEquals("fail:13800138000", gdhlByPost(config.getString("gdhl_password"), "13800138000", "down"));
		assertEquals("fail:13800138000", new YiMeiSMS().sendSms("13800138000", "down"));
		assertEquals("fail:13800138000", new YiLiXiongFengSMS().sendSms("13800138000", "down"));
	}
}
