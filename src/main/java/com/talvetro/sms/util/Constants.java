/*
 * String keys that select an SMS channel when passed to the provider factory.
 */
package com.talvetro.sms.util;

public abstract class Constants {
	//易利雄峰
	public static final String SMS_CHANNEL_YLXF = "YILIXIONGFENG";
	//亿美
	public static final String SMS_CHANNEL_YM = "YIMEI";
	//国都互联
	public static final String SMS_CHANNEL_GDHL = "GDHL";
}
