/*
 * A message channel sends content to a mobile number and returns a result string.
 */
package com.talvetro.sms.service;

public interface ISMSProvider {
	String sendSms(String mobile,String content);
}
