/*
 * Sends one message from the command line: the first argument holds the mobile number or numbers,
 * the second the content, and an optional third picks the channel, defaulting to
 * Constants.SMS_CHANNEL_GDHL.
 */
package com.talvetro.sms.service;

import com.talvetro.sms.util.Constants;

public class SendSMSTester {

	public SendSMSTester() {
	}

	/**
	 * 手动发送一条短信：手机号(多个用逗号分隔) 内容 [短信通道，默认GDHL]
	 */
	public static void main(String[] args) {
		if (args.length < 2) {
			System.out.println("用法: SendSMSTester 手机号[,手机号] 内容 [GDHL|YIMEI|YILIXIONGFENG]");
			return;
		}
		String channel = args.length > 2 ? args[2] : Constants.SMS_CHANNEL_GDHL;
		ISMSProvider smsClient = SendSMSFacotry.getInstance().getSmsProxyInstance(channel);
		// A channel name the factory does not recognise yields null.
		if (smsClient == null) {
			System.out.println("未知的短信通道: " + channel);
			return;
		}
		System.out.println(smsClient + " 发送结果: " + smsClient.sendSms(args[0], args[1]));
	}
}
