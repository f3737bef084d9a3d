/*
 * Sends verification, reminder, customer service and marketing messages, all through the channel
 * named by Constants.SMS_CHANNEL_GDHL, using a new proxy from the factory on each call. The first
 * two discard the channel's result, and the other two return it.
 */
package com.talvetro.sms.service;

import com.talvetro.sms.util.Constants;

public class SMSService {

	public SMSService() {
	}

	// 发送手机验证码
	public void sendIdentifyingCodeSMS(String mobile, String content) {
		SendSMSFacotry.getInstance().getSmsProxyInstance(Constants.SMS_CHANNEL_GDHL).sendSms(mobile, content);
	}

    //发送提醒短信
	public void sendRemindingSMS(String mobile, String content) {
		SendSMSFacotry.getInstance().getSmsProxyInstance(Constants.SMS_CHANNEL_GDHL).sendSms(mobile, content);
	}

	public String sendCustomServiceSMS(String mobile, String content) {
		return SendSMSFacotry.getInstance().getSmsProxyInstance(Constants.SMS_CHANNEL_GDHL).sendSms(mobile, content);
	}

	// 发送营销短信
	public String sendMarketingSMS(String mobile, String content) {
		return SendSMSFacotry.getInstance().getSmsProxyInstance(Constants.SMS_CHANNEL_GDHL).sendSms(mobile, content);
	}

}
