/*
 * Sends SMS messages to a gateway whose URL comes from the smsConfig bundle, and turns the
 * gateway's XML reply into an "OK:" or "fail:" status string followed by the joined numbers.
 * postSendMsg and getSendMsg build the same parameter string and differ only in transport.
 * postSendMsg writes that string as a POST body through postURL, while getSendMsg appends it as a
 * query through getURL. Both pass the reply to XmlParse, which extracts the code element, and both
 * treat "00" or "03" as success. One shared instance is handed out by getGDHLServerIntance.
 */
package com.talvetro.sms.service.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GDHLClient {

	static Logger logger = Logger.getLogger(GDHLClient.class);

	/**
	 * Lazily created shared instance; because the constructor is private, getGDHLServerIntance is
	 * the only way to obtain one.
	 */
	private static GDHLClient gdhl;
	/**
	 * Loaded when the instance is built, so a missing smsConfig bundle fails on the first
	 * getGDHLServerIntance call; gdhl_url is read from it on every send.
	 */
	private ResourceBundle bundle = PropertyResourceBundle.getBundle("smsConfig");

	private GDHLClient() {
	}

	/**
	 * 获得GDHLServer对象
	 */
	public static GDHLClient getGDHLServerIntance() {
		if (gdhl == null) {
			gdhl = new GDHLClient();
		}
		return gdhl;
	}

	/**
	 * 
	 * @param OperID
	 *            用户名
	 * @param OperPass
	 *            用户密码
	 * @param Content
	 *            信息内容
	 * @param DesMobiles
	 *            收信人手机号
	 * @param AppendID
	 *            扩展号，不使用则为空值
	 * @param SendTime
	 *            定时时间，不使用则为空值
	 * @param ValidTime
	 *            短信有效期，不使用则为空值
	 * @param Content_type
	 *            短信类型
	 * @return 发送状态，"OK:"或"fail:"加手机号
	 */
	public String postSendMsg(String OperID, String OperPass, String Content, String[] DesMobiles, String AppendID,
			String SendTime, String ValidTime, String Content_type) {

		String EncoderContent = "";
		try {
			// The fixed signature is prepended before GBK URL encoding, so it is part of every
			// message; if the charset were unsupported, EncoderContent would stay empty.
			EncoderContent = URLEncoder.encode("【样例商城】" + Content, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String DesMobile = "";
		// Each number is placed in front of the earlier ones, so the list comes out reversed with
		// a trailing comma: {"a","b"} gives "b,a,".
		for (int i = 0; i < DesMobiles.length; i++) {
			DesMobile = DesMobiles[i] + ',' + DesMobile;
		}
		String URL = bundle.getString("gdhl_url");

		// Dropping the last character removes the trailing comma, so "b,a," becomes "b,a"; an
		// empty array leaves DesMobile empty, and substring(0, -1) then throws.
		String mobiles = DesMobile.substring(0, DesMobile.length() - 1).trim();
		// Only Content is URL-encoded; the other values are concatenated as passed, and a null
		// value becomes the text "null".
		String str = "OperID=" + OperID + "&" + "OperPass=" + OperPass + "&" + "SendTime=" + SendTime + "&"
				+ "ValidTime=" + ValidTime + "&" + "AppendID=" + AppendID + "&" + "DesMobile=" + mobiles + "&"
				+ "Content=" + EncoderContent + "&" + "ContentType=" + Content_type;

		logger.info("准备发送的手机号：" + DesMobile);
		// The password value is masked so that credentials are not printed to standard output.
		System.out.println("发送的内容为：" + str.replaceAll("OperPass=[^&]*", "OperPass=***"));
		// postURL returns "-107" rather than throwing on errors; XmlParse cannot read that string
		// and returns "-10000000", so the send is reported as failed.
		String response = postURL(str, URL);

		String result = "";
		// Every non-empty recipient array reaches XmlParse through one of these two branches.
		if (DesMobiles.length == 1) {
			result = XmlParse(response);
		}
		if (DesMobiles.length > 1) {
			result = XmlParse(response);
		}
		// Only the reply codes "00" and "03" count as success; any other code, including
		// XmlParse's failure value, yields "fail:" with the same number list.
		return ("00".equals(result) || "03".equals(result)) ? ("OK:" + mobiles) : ("fail:" + mobiles);

	}

	/**
	 * 
	 * @param OperID
	 *            用户名
	 * @param OperPass
	 *            用户密码
	 * @param Content
	 *            信息内容
	 * @param DesMobiles
	 *            收信人手机号
	 * @param AppendID
	 *            扩展号，不使用则为空值
	 * @param SendTime
	 *            定时时间，不使用则为空值
	 * @param ValidTime
	 *            短信有效期，不使用则为空值
	 * @param Content_type
	 *            短信类型
	 * @return 发送状态，"OK:"或"fail:"加手机号
	 */
	public String getSendMsg(String OperID, String OperPass, String Content, String[] DesMobiles, String AppendID,
			String SendTime, String ValidTime, String Content_type) {

		String EncoderContent = "";
		try {
			EncoderContent = URLEncoder.encode("【样例商城】" + Content, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String DesMobile = "";
		for (int i = 0; i < DesMobiles.length; i++) {
			DesMobile = DesMobiles[i] + ',' + DesMobile;
		}
		String URL = bundle.getString("gdhl_url");

		String mobiles = DesMobile.substring(0, DesMobile.length() - 1).trim();
		String str = "OperID=" + OperID + "&" + "OperPass=" + OperPass + "&" + "SendTime=" + SendTime + "&"
				+ "ValidTime=" + ValidTime + "&" + "AppendID=" + AppendID + "&" + "DesMobile=" + mobiles + "&"
				+ "Content=" + EncoderContent + "&" + "ContentType=" + Content_type;

		logger.info("准备发送的手机号：" + DesMobile);
		System.out.println("发送的内容为：" + str.replaceAll("OperPass=[^&]*", "OperPass=***"));
		// Starts as failure so that a null reply from getURL (no body, or a caught exception)
		// returns early without parsing.
		String status = "fail:" + mobiles;
		String response = getURL(str, URL);
		if (response == null) {
			return status;
		}
		String result = "";
		if (DesMobiles.length == 1) {
			result = XmlParse(response);
		}
		if (DesMobiles.length > 1) {
			result = XmlParse(response);
		}
		status = ("00".equals(result) || "03".equals(result)) ? ("OK:" + mobiles) : ("fail:" + mobiles);
		 

		return status;

	}

	/**
	 * @param commString
	 *            发送的内容
	 * @param address
	 *            发送短信地址
	 * @return 返回的值，出错时为"-107"
	 */
	public String postURL(String commString, String address) {
		String rec_string = "";
		URL url = null;
		HttpURLConnection urlConn = null;
		try {
			url = new URL(address);
			urlConn = (HttpURLConnection) url.openConnection();
			// Connecting and reading are each capped at 30 seconds.
			urlConn.setConnectTimeout(30000);
			urlConn.setReadTimeout(30000);
			urlConn.setRequestMethod("POST");
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			OutputStream out = urlConn.getOutputStream();
			// getBytes() encodes the body with the platform default charset.
			out.write(commString.getBytes());
			out.flush();
			out.close();
			// The reply is decoded as GBK, read one character at a time until the end of the
			// stream, and then trimmed.
			BufferedReader rd = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "GBK"));
			int ch;
			StringBuffer sb = new StringBuffer();
			while ((ch = rd.read()) > -1) {
				sb.append((char) ch);
			}
			rec_string = sb.toString().trim();
			logger.info("发送的的参数：" + commString.replaceAll("OperPass=[^&]*", "OperPass=***"));
			rd.close();

		} catch (Exception e) {
			// Any failure, from a malformed address to a timeout, is reported as "-107"; the
			// finally block still disconnects.
			rec_string = "-107";
			System.out.println(e);
			return rec_string;
		} finally {
			if (urlConn != null)
				urlConn.disconnect();

		}
		return rec_string;
	}

	/**
	 * Sends a GET to address with commString as the query and returns the body decoded as UTF-8,
	 * or null when there is no entity or an exception is caught; the client is closed in every
	 * case.
	 */
	public String getURL(String commString, String address) {
		HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
		CloseableHttpClient client = httpClientBuilder.build();
		HttpGet request = new HttpGet();

		// 设置请求和传输超时时间
		RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(2000).setConnectTimeout(2000).build();
		// Both limits are 2000 ms, much shorter than the 30 s used by postURL.
		request.setConfig(requestConfig);

		String body = null;
		try {

			String requestURI = address + "?" + commString;
			// new URI rejects characters that are illegal in a URI, such as a space in an
			// unencoded value; the resulting URISyntaxException is caught and body stays null.
			URI getURI = new URI(requestURI);
			request.setURI(getURI);
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				body = EntityUtils.toString(entity, Charset.forName("UTF-8"));
			}

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return body;
	}

	/**
	 * Returns the text of the root element's code child, so a reply of
	 * <response><code>00</code></response> yields "00"; any exception, including a null input or a
	 * missing code element, yields "-10000000".
	 */
	public static String XmlParse(String xml) {

		try {

			// Removes every CR and LF, including any inside element text, before parsing.
			xml = xml.replace("\r", "").replace("\n", "");
			SAXReader reader = new SAXReader();
			// 禁止DOCTYPE，防止外部实体注入
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document dom = reader.read(new StringReader(xml));
			Element root = dom.getRootElement();

			String result = root.element("code").getText();

			logger.info("返回的xml格式>>>>>>>>" + xml);

			logger.info("国都互联返回原始结果：" + result);

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "-10000000";
	}

}
