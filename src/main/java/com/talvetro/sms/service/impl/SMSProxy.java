/*
 * Forwards sendSms to a wrapped ISMSProvider and names itself after that provider.
 */
package com.talvetro.sms.service.impl;

import com.talvetro.sms.service.ISMSProvider;

/**
 * 远程调用短信平台的短信类的代理
 */
public class SMSProxy implements ISMSProvider {
	ISMSProvider isms;

	public SMSProxy() {
	}

	public SMSProxy(ISMSProvider isms) {
		this.isms = isms;
	}

	@Override
	public String sendSms(String mobile, String content) {
		return isms.sendSms(mobile, content);
	}

	@Override
	public String toString() {
		// Gives the simple class name, so "com.talvetro.sms.service.impl.YiMeiSMS" becomes
		// "YiMeiSMS"; both methods need isms to be set.
		String className = isms.getClass().getName();
		return className.substring(className.lastIndexOf(".") + 1, className.length());
	}
}
