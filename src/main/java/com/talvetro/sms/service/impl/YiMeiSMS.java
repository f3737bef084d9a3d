/*
 * Sends a message by building a GET URL from smsConfig settings, reads the error element of the
 * XML reply, and maps it to an "ok:" or "fail:" status followed by the mobile string. sendSms
 * creates its HTTP client for a single call and closes it in finally. XmlParse converts any parse
 * problem into "-10000000".
 */
package com.talvetro.sms.service.impl;

import cn.alrinix.sms.util.SystemErrorCode;
import com.talvetro.sms.service.ISMSProvider;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class YiMeiSMS implements ISMSProvider {
	static Logger logger = Logger.getLogger(YiMeiSMS.class);

	/**
	 * 亿美短信 调用远程业务方法
	 */
	@Override
	public String sendSms(String mobile, String content) {
		// 响应内容
		String responseContent = "";

		// The fixed signature is prepended, so it is part of every message and is included in the
		// UTF-8 encoding below.
		String smsContent = "【样例商城】" + content;

		ResourceBundle bundle = PropertyResourceBundle.getBundle("smsConfig");
		String sendURL = bundle.getString("sendURL");
		String key = bundle.getString("softwareSerialNo");
		// cdkey takes the softwareSerialNo setting, and password takes the key setting.
		String password = bundle.getString("key");
		
		// Same value that XmlParse returns when it cannot read the reply.
		int result = -10000000;
		HttpClient client = null;
		try {
			// 1、拼接短信发送参数
			String params = "cdkey=" + key + "&password=" + password + "&phone=" + mobile + "&message="
					+ URLEncoder.encode(smsContent, "UTF-8")+"&smspriority=5";
			// Parameters are appended directly to sendURL, so the configured URL must already end
			// where the query begins, for example with '?'.
			String url = sendURL + params;

			// 2、创建httpClient链接
			client = HttpClients.createDefault();
			HttpGet request = new HttpGet(url);

			// 3、发送请求

			HttpResponse response = client.execute(request);

			HttpEntity entity = response.getEntity();

			// 4、获取返回结果,按UTF-8转码
			if (entity != null) {

				responseContent = EntityUtils.toString(entity, "UTF-8");

				logger.info("=======亿美返回结果:" + responseContent);
			}

			// 亿美返回结果解析
			result = Integer.valueOf(XmlParse(responseContent));

			
			// 根据错误码判断发送是否成功
			responseContent = (result == SystemErrorCode.Send_OK ? "ok:" + mobile : "fail:" + mobile);

		} catch (IOException e) {
			// Only an IOException from the request or the body read is caught here; the status
			// falls back to "fail:" and finally still closes the client.
			logger.error("亿美程序异常", e);
			responseContent = "fail:" + mobile;
			return responseContent;
		} finally {
			HttpClientUtils.closeQuietly(client);
		}

		return responseContent;
	}
	
	
	//获取xml中的error值
	public static String XmlParse(String xml) {
		
		// Returns the text of the root's error child after removing line breaks; any exception,
		// including a null argument or a missing error element, yields "-10000000".
		try {

			xml = xml.replace("\r", "").replace("\n", "");
			SAXReader reader = new SAXReader();
			// 禁止DOCTYPE，防止外部实体注入
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document dom = reader.read(new StringReader(xml));
			Element root = dom.getRootElement();
			String result = root.element("error").getText();
			
			logger.info("亿美返回原始结果：" + result);
			
			return result;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return "-10000000";
	}
}
