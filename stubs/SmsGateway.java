/*
 * Stand-in for the three SMS gateways (GDHL, YiMei, YiLiXiongFeng), outside servers that can't be
 * had here. It is not the real gateways: a small HTTP server on the JDK's own com.sun.net.httpserver
 * that takes what the project's clients send, checks the account and password against
 * src/main/resources/smsConfig.properties and each number (11 digits starting with 1), prints each
 * accepted message and answers as the clients read it. One port for all three, the one in gdhl_url.
 * Run from the project folder: java stubs/SmsGateway.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SmsGateway {
	static final Properties config = new Properties();

	public static void main(String[] args) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream("src/main/resources/smsConfig.properties"),
				StandardCharsets.UTF_8)) {
			config.load(in);
		}
		URI gdhl = URI.create(config.getProperty("gdhl_url"));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", gdhl.getPort()), 0);
		// GDHL, by GET or POST: Content percent-encoded as GBK, <code>00</code> on success
		server.createContext(gdhl.getPath(), exchange -> {
			Map<String, String> p = params(exchange, "GBK");
			int result = send("GDHL", p.get("OperID"), p.get("OperPass"), "gdhl_username", "gdhl_password",
					p.get("DesMobile"), p.get("Content"));
			answer(exchange, "<response><code>0" + result + "</code></response>");
		});
		// YiMei, by GET: message percent-encoded as UTF-8, <error>0</error> on success
		server.createContext(URI.create(config.getProperty("sendURL")).getPath(), exchange -> {
			Map<String, String> p = params(exchange, "UTF-8");
			int result = send("YiMei", p.get("cdkey"), p.get("password"), "softwareSerialNo", "key", p.get("phone"),
					p.get("message"));
			answer(exchange, "<response><error>" + -result + "</error></response>");
		});
		// YiLiXiongFeng, by GET: content percent-encoded as UTF-8, the bare code 0 on success
		server.createContext(URI.create(config.getProperty("ylxf_url")).getPath(), exchange -> {
			Map<String, String> p = params(exchange, "UTF-8");
			answer(exchange, "" + send("YiLiXiongFeng", p.get("account"), p.get("password"), "ylxf_account",
					"ylxf_password", p.get("mobile"), p.get("content")));
		});
		server.start();
		System.out.println("SMS gateway stand-in listening on " + gdhl.getPort());
	}

	/** 0 sent, 1 wrong account or password, 2 a bad number (then nothing is sent). */
	static int send(String gateway, String account, String password, String accountKey, String passwordKey,
			String mobiles, String text) {
		if (!config.getProperty(accountKey).equals(account) || !config.getProperty(passwordKey).equals(password)) {
			return 1;
		}
		if (mobiles == null || !mobiles.matches("1\\d{10}(,1\\d{10})*")) {
			return 2;
		}
		for (String mobile : mobiles.split(",")) {
			System.out.println(gateway + " " + mobile + ": " + text);
		}
		return 0;
	}

	/** The query, or for a POST the form body, decoded in the gateway's charset. */
	static Map<String, String> params(HttpExchange exchange, String charset) throws IOException {
		String query = "POST".equals(exchange.getRequestMethod())
				? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)
				: exchange.getRequestURI().getRawQuery();
		Map<String, String> params = new HashMap<>();
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], charset) : "");
		}
		return params;
	}

	static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
