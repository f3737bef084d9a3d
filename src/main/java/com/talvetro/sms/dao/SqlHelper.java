package com.talvetro.sms.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SqlHelper {

	static Logger logger = Logger.getLogger(SqlHelper.class);

	public ResultSet getSMSList() throws Exception {
		Connection con = DBCON.getInstance().getConnection();
		if (con == null) {
			throw new Exception("connection init error");
		}
		ResultSet result = null;
		// Pending rows are status 0 with fewer than 3 tries. Each failed update adds one to
		// retry_count, so a row drops out after its third failure.
		String sql = "select id,mobile,content,`status`,retry_count,send_time from sms where status=0 AND retry_count<3";
		try {
			PreparedStatement preparedstatement = con.prepareStatement(sql);
			result = preparedstatement.executeQuery();
			// The statement closes with its ResultSet.
			preparedstatement.closeOnCompletion();
			// The ResultSet depends on the shared connection, so read it before anything calls
			// releaseConnection.
			return result;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Closing the shared connection makes the next call open a fresh one; this path
			// returns null.
			DBCON.getInstance().releaseConnection();
		}
		return null;
	}

	public void updateSMSById(long id, int status, String result, String smsChannel) throws Exception {
		Connection con = DBCON.getInstance().getConnection();
		if (con == null) {
			throw new Exception("connection init error");
		}
		String updateSmsSQL = null;
		PreparedStatement updateSmsStatusPst = null;
		try {
			// Autocommit is off for this update only and back on once it is committed, so later
			// selects on the shared connection see new rows.
			con.setAutoCommit(false);
			// Only "ok" (any case) records the channel. Anything else, null included, counts as a
			// failed attempt.
			if ("ok".equalsIgnoreCase(result)) {
				updateSmsSQL = "update sms set `status`=? ,sms_channel=? where id=?";
				updateSmsStatusPst = con.prepareStatement(updateSmsSQL);
				updateSmsStatusPst.setInt(1, status);
				updateSmsStatusPst.setString(2, smsChannel);
				updateSmsStatusPst.setLong(3, id);
			} else {
				updateSmsSQL = "update sms set `status`=?,retry_count=retry_count+1 where id=?";
				updateSmsStatusPst = con.prepareStatement(updateSmsSQL);
				updateSmsStatusPst.setInt(1, status);
				updateSmsStatusPst.setLong(2, id);
			}
			if (updateSmsStatusPst != null) {
				updateSmsStatusPst.executeUpdate();
				con.commit();
			}
			con.setAutoCommit(true);

		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
			try {
				con.rollback();
			} catch (SQLException e1) {
				logger.error(e1.getMessage(), e1);
			}
			// The failed connection is dropped so the next call reconnects, and the caller sees the
			// failure.
			DBCON.getInstance().releaseConnection();
			throw e;
		} finally {
			if (updateSmsStatusPst != null) {
				updateSmsStatusPst.close();
			}
		}
	}

}
