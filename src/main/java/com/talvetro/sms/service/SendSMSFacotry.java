/*
 * Maps a channel name, compared ignoring case, to one of three channel implementations and wraps
 * it in a new SMSProxy; a name that matches none, including null, gives null. Each implementation
 * is created once on first use and then reused. The constructor splits the smsChanel entry of the
 * sms bundle on commas and stores each name as both key and value in smsplatforminit.
 */
package com.talvetro.sms.service;

import com.talvetro.sms.service.impl.GDHLSMS;
import com.talvetro.sms.service.impl.SMSProxy;
import com.talvetro.sms.service.impl.YiLiXiongFengSMS;
import com.talvetro.sms.service.impl.YiMeiSMS;
import com.talvetro.sms.util.Constants;

import java.util.HashMap;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 短信发送平台工厂
 * 
 * 
 */
public class SendSMSFacotry {

	private static Logger logger = Logger.getLogger(SendSMSFacotry.class);

	private static HashMap<String, String> smsplatforminit = new HashMap<String, String>();

	private static SendSMSFacotry instance = new SendSMSFacotry();

	// YiLiXiongFeng短信平台使用
	private YiLiXiongFengSMS ylxfInstance;

	// 亿美软通使用
	private YiMeiSMS ymInstance;

	// 国都互联使用
	private GDHLSMS gdhlInstance;

	public static SendSMSFacotry getInstance() {
		return instance;
	}

	private SendSMSFacotry() {
		// getBundle sits outside the try, so a missing sms bundle throws during static
		// initialization and the class fails to load. Only failures after the lookup, such as a
		// missing key, are caught and logged.
		ResourceBundle bundle = PropertyResourceBundle.getBundle("sms");
		try {
			String smsStr = bundle.getString("smsChanel");
			String[] smsSendPlatforms = smsStr.split(",");

			for (String smsSendPlatform : smsSendPlatforms) {
				smsplatforminit.put(smsSendPlatform, smsSendPlatform);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("加载文件失败\n" + e.getMessage(), e);
		}
	}

	public ISMSProvider getSmsProxyInstance(String platformName) {

		SMSProxy smsproxy = null;

		if (Constants.SMS_CHANNEL_YLXF.equalsIgnoreCase(platformName)) {

			smsproxy = new SMSProxy(getYiLiXiongFengSMS());

		} else if (Constants.SMS_CHANNEL_YM.equalsIgnoreCase(platformName)) {

			smsproxy = new SMSProxy(getYiMeiSMS());

		} else if (Constants.SMS_CHANNEL_GDHL.equalsIgnoreCase(platformName)) {

			smsproxy = new SMSProxy(getGDHLSMS());
		}

		return smsproxy;
	}

	/**
	 * The methods are synchronized on the factory, so concurrent first calls build only one
	 * instance per channel.
	 */
	private synchronized YiLiXiongFengSMS getYiLiXiongFengSMS() {

		if (ylxfInstance == null) {

			ylxfInstance = new YiLiXiongFengSMS();
		}

		return ylxfInstance;
	}

	private synchronized YiMeiSMS getYiMeiSMS() {
		if (ymInstance == null) {
			ymInstance = new YiMeiSMS();
		}

		return ymInstance;
	}
	
	private synchronized GDHLSMS getGDHLSMS() {

		if (gdhlInstance == null) {

			gdhlInstance = new GDHLSMS();
		}
		return gdhlInstance;
	}
}
