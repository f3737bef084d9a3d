/*
 * Sends one message through the YiLiXiongFeng HTTP gateway by GET. The URL, account and password
 * come from the smsConfig bundle, and the content is prefixed with the shop signature and
 * percent-encoded as UTF-8. The trimmed response body is turned into "ok:" plus the mobile string
 * only when it is exactly "0". Any other body, and any IOException, gives "fail:" plus the mobile
 * string.
 */
package com.talvetro.sms.service.impl;

import com.talvetro.sms.service.ISMSProvider;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class YiLiXiongFengSMS implements ISMSProvider {
	static Logger logger = Logger.getLogger(YiLiXiongFengSMS.class);

	/**
	 * YiLiXiongFeng短信 调用远程业务方法，网关返回码0为成功
	 */
	@Override
	public String sendSms(String mobile, String content) {
		// The bundle is looked up on every call. A missing key throws MissingResourceException,
		// which is not an IOException, so it leaves this method instead of becoming "fail:".
		ResourceBundle bundle = PropertyResourceBundle.getBundle("smsConfig");
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			// 拼接短信发送参数，内容按UTF-8编码
			String url = bundle.getString("ylxf_url") + "?account=" + bundle.getString("ylxf_account")
					+ "&password=" + bundle.getString("ylxf_password") + "&mobile=" + mobile + "&content="
					+ URLEncoder.encode("【样例商城】" + content, "UTF-8");
			HttpResponse response = client.execute(new HttpGet(url));
			// The body is trimmed so that a trailing newline after the code still matches "0".
			String code = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
			logger.info("YiLiXiongFeng返回结果:" + code);
			// The prefix is lower-case "ok:", while the GDHL clients answer "OK:".
			return ("0".equals(code) ? "ok:" : "fail:") + mobile;
		} catch (IOException e) {
			logger.error("YiLiXiongFeng程序异常", e);
			return "fail:" + mobile;
		}
	}
}
