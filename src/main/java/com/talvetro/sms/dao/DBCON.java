/*
 * Holds one JDBC connection shared by the whole process, created lazily through an eagerly built
 * singleton. Opening a connection rereads the settings from the db resource bundle, loads the
 * driver class and caches the result. releaseConnection closes the connection and clears the
 * field, so the next getConnection opens a fresh one.
 */
package com.talvetro.sms.dao;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 
 * 
 * 这里有个问题就是使用的做方法是饿汉模式不过这里没有遇到问题目前。
 * 
 * 
 */
public class DBCON {
	private static Logger logger = Logger.getLogger(DBCON.class);
	private static String driver;
	private static String url;// 连接字符串
	private static String userName;
	private static String password;
	private static DBCON instance = new DBCON();
	private Connection connect;

	private DBCON() {
	}

	/**
	 * 读取配置文件中数据库的连接属性
	 */
	public static void readProperties() {
		FileInputStream fis = null;

		try {
			// Looks up the resource bundle named db on the classpath. A missing bundle or key is
			// logged, and earlier settings stay in place; on the first call they are still null.
			ResourceBundle bundle = PropertyResourceBundle.getBundle("db");

			url = bundle.getString("goodsSereissort.job.url");
			userName = bundle.getString("goodsSereissort.job.username");
			password = bundle.getString("goodsSereissort.job.password");
			driver = bundle.getString("goodsSereissort.job.driver");

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * 初始化数据库连接
	 * 
	 * @return Connection,Connection-Object that mapped data table
	 * 
	 */
	private Connection initConnection() {
		readProperties();

		try {
			Class.forName(driver);
			// Failures return null instead of throwing, so getConnection caches null and tries
			// again on its next call. Callers must check for null.
			return DriverManager.getConnection(url, userName, password);
		} catch (SQLException e) {
			logger.debug("数据库连接失败！");
			logger.error(e.getMessage(), e);
			return null;
		} catch (ClassNotFoundException e) {
			logger.debug("数据库连接失败！");
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 返回DBCON单例
	 * 
	 * @return DBCON
	 */
	public static DBCON getInstance() {
		return instance;
	}

	/**
	 * 返回一个数据库连接Connection
	 * 
	 * @return Connection,返回的数据库连接
	 */
	public synchronized Connection getConnection() {
		if (connect == null) {
			this.connect = this.initConnection();
		}

		return this.connect;
	}

	/**
	 * 释放一个数据库连接Connection
	 * 
	 * @return void
	 */
	public void releaseConnection() {
		if (this.connect != null) {
			try {
				this.connect.close();
				// The field is cleared only after a successful close; if close throws, the old
				// connection stays cached and getConnection returns it.
				this.connect = null;
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}
	}
}
