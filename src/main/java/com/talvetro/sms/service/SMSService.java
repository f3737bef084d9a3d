package com.talvetro.sms.service;

public class SMSService {

	public SMSService() {
		throw new Error("Unresolved compilation problems: \n\tThe import com.talvetro.sms.util.Constants cannot be resolved\n\tISMSProvider cannot be resolved to a type\n\tSendSMSFacotry cannot be resolved\n\tConstants cannot be resolved to a variable\n\tISMSProvider cannot be resolved to a type\n\tSendSMSFacotry cannot be resolved\n\tConstants cannot be resolved to a variable\n\tISMSProvider cannot be resolved to a type\n\tSendSMSFacotry cannot be resolved\n\tConstants cannot be resolved to a variable\n");
	}

	// 发送手机验证码
	public void sendIdentifyingCodeSMS(String mobile, String content) {
		throw new Error("Unresolved compilation problems: \n\tISMSProvider cannot be resolved to a type\n\tSendSMSFacotry cannot be resolved\n\tConstants cannot be resolved to a variable\n");
	}

    //发送提醒短信
	public void sendRemindingSMS(String mobile, String content) {
		throw new Error("Unresolved compilation problems: \n\tISMSProvider cannot be resolved to a type\n\tSendSMSFacotry cannot be resolved\n\tConstants cannot be resolved to a variable\n");
	}

	public String sendCustomServiceSMS(String mobile, String content) {
		throw new Error("Unresolved compilation problems: \n\tISMSProvider cannot be resolved to a type\n\tSendSMSFacotry cannot be resolved\n\tConstants cannot be resolved to a variable\n");
	}

	// 发送营销短信
	public String sendMarketingSMS(String mobile, String content) {
		throw new Error("Unresolved compilation problem: \n");
	}

}
