/*
 * Sends a message through GDHLClient's GET path, reading the credentials and the extension,
 * schedule, validity and content-type settings from smsConfig on every call. The comma-separated
 * mobile string becomes the recipient array, and the call returns GDHLClient's "OK:" or "fail:"
 * status.
 */
package com.talvetro.sms.service.impl;

import com.talvetro.sms.service.ISMSProvider;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class GDHLSMS implements ISMSProvider {
	@Override
	public String sendSms(String mobile, String content) {
		ResourceBundle bundle = PropertyResourceBundle.getBundle("smsConfig");
		// 用户名
		String operId = bundle.getString("gdhl_username");
		// 用户密码
		String operPass = bundle.getString("gdhl_password");
		// 扩展号
		String appendId = bundle.getString("gdhl_appendId");
		// 定时发送时间
		String sendTime = bundle.getString("gdhl_sendTime");
		// 短信有效期
		String validTime = bundle.getString("gdhl_validTime");
		// 短信类型
		String contentType = bundle.getString("gdhl_content_Type");
		// Splitting "a,b" gives {"a","b"}, which GDHLClient joins in reverse order as "b,a".
		String[] mobiles = mobile.split(",");
		return GDHLClient.getGDHLServerIntance().getSendMsg(operId, operPass, content, mobiles, appendId, sendTime,
				validTime, contentType);
	}
}
