package com.talvetro.sms;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Starts the gateway stand-in as a user does (java stubs/SmsGateway.java), and writes and reads
 * sms rows on a connection of its own.
 */
public class TestSupport {
	private static Process gateway;
	private static final List<String> printed = new ArrayList<String>();

	public static void startGateway() throws IOException {
		if (gateway != null) {
			return;
		}
		gateway = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
				"stubs/SmsGateway.java")
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(gateway.getInputStream(), StandardCharsets.UTF_8));
		String first = out.readLine();
		if (first == null || !first.contains("listening")) {
			throw new IllegalStateException("gateway stand-in did not start: " + first);
		}
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;) {
					synchronized (printed) {
						printed.add(line);
					}
				}
			} catch (IOException e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	public static void stopGateway() throws InterruptedException {
		if (gateway != null) {
			gateway.destroy();
			gateway.waitFor();
			gateway = null;
		}
	}

	/** Whether the stand-in printed a line that ends with this text, waiting up to five seconds. */
	public static boolean printed(String text) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			synchronized (printed) {
				if (printed.stream().anyMatch(line -> line.endsWith(text))) {
					return true;
				}
			}
			Thread.sleep(100);
		}
		return false;
	}

	public static Connection db() throws SQLException {
		ResourceBundle bundle = ResourceBundle.getBundle("db");
		return DriverManager.getConnection(bundle.getString("goodsSereissort.job.url"),
				bundle.getString("goodsSereissort.job.username"), bundle.getString("goodsSereissort.job.password"));
	}

	/** Inserts a pending row whose send_time is secondsAgo before now, and returns its id. */
	public static long insert(String mobile, String content, int retryCount, int secondsAgo) throws SQLException {
		try (Connection con = db();
				PreparedStatement insert = con.prepareStatement("insert into sms(mobile,content,retry_count,send_time)"
						+ " values(?,?,?,now() - interval ? second)", Statement.RETURN_GENERATED_KEYS)) {
			insert.setString(1, mobile);
			insert.setString(2, content);
			insert.setInt(3, retryCount);
			insert.setInt(4, secondsAgo);
			insert.executeUpdate();
			ResultSet keys = insert.getGeneratedKeys();
			keys.next();
			return keys.getLong(1);
		}
	}

	/** The row's status, retry_count and sms_channel, as "1/0/GDHLSMS". */
	public static String row(long id) throws SQLException {
		try (Connection con = db();
				PreparedStatement select = con.prepareStatement("select status,retry_count,sms_channel from sms where id=?")) {
			select.setLong(1, id);
			ResultSet row = select.executeQuery();
			row.next();
			return row.getInt(1) + "/" + row.getInt(2) + "/" + row.getString(3);
		}
	}

	/** Reads the row until it is as expected, for up to ten seconds, and returns what it read last. */
	public static String awaitRow(long id, String expected) throws Exception {
		String found = row(id);
		for (int i = 0; i < 100 && !found.equals(expected); i++) {
			Thread.sleep(100);
			found = row(id);
		}
		return found;
	}
}
