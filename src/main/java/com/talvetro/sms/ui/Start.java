/*
 * Runs an endless polling loop that sends queued text messages: each pass fetches pending rows
 * through SqlHelper, takes one provider from the factory, and for each eligible row either marks a
 * malformed number failed or sends the content and writes back the provider's status. Passes are
 * spaced by a one-second sleep, and the result set is closed in the finally block.
 */
package com.talvetro.sms.ui;

import com.talvetro.sms.dao.SqlHelper;
import com.talvetro.sms.service.ISMSProvider;
import com.talvetro.sms.service.SendSMSFacotry;
import com.talvetro.sms.util.Constants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class Start {
	
	static Logger logger = Logger.getLogger(Start.class);
	
	public static void main(String[] args) {
		SimpleDateFormat dateformater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SqlHelper sqlHelper = null;
		//手机匹配正则
		Pattern pattern = Pattern.compile("^(13|15|17|18)\\d{9}$");   
		while(true){	
			sqlHelper = new SqlHelper();
			System.out.println("sendSMS start");
			String result = null;
			ResultSet smsList = null;
			try {
				smsList = sqlHelper.getSMSList();
				//取出发送短信的服务商
				ISMSProvider smsClient = SendSMSFacotry.getInstance().getSmsProxyInstance(Constants.SMS_CHANNEL_GDHL);
				logger.info("smsClient:"+smsClient);
				if(smsClient==null){
					continue;
				}
				while (smsList.next()) {
					//1:成功，0：提交中，-1：失败
					long id = smsList.getLong("id");
					String mobile = smsList.getString("mobile");
					int retryCount = smsList.getInt("retry_count");
					long sendTime = smsList.getTimestamp("send_time").getTime();
					// Each retry pushes the earliest resend time back 30 seconds: a row sent at t
					// with retry_count 2 becomes eligible only after t + 60000 ms.
					sendTime = sendTime+30*1000*retryCount;
					long currentTime = System.currentTimeMillis();
					// Rows with a retry count outside 0 to 3, or not yet due, are skipped and left
					// unchanged in the database.
					if((0<=retryCount&&retryCount<=3) && (sendTime<currentTime)){
						//推送队列中的目的手机号码只能是11数字且11位首数字只能为13/15/17/18数字：在程序中控制
						String clientName = smsClient.toString();
						Matcher matcher = pattern.matcher(mobile);   
						if(!matcher.matches()){
							logger.error("手机号码："+mobile+"    错误时，数据库记录的状态为:-1");
							sqlHelper.updateSMSById(id, -1, "fail", clientName);							
						}else{
							result = smsClient.sendSms(mobile,smsList.getString("content"));
							logger.info("发送时间:"+dateformater.format(new Date()));
							// The provider reply is read as the part before the first colon; for
							// example "OK:123" gives msg "OK" and status 1, and any other prefix
							// gives status 0.
							String[] str = result.split("\\:");
							String msg = "fail";
							if (str.length > 0) {
								msg = str[0];
							}	
							int status = "OK".equalsIgnoreCase(msg)?1:0;
							sqlHelper.updateSMSById(id, status, msg, clientName);
							logger.info("发送结果："+result+",    \t手机号："+mobile);
						} 						
					}
				}
				System.out.println("sendSMS end");		
				Thread.sleep(1000);								
			} catch (SQLException e) {
				logger.error(e.getMessage(), e);
			} catch (InterruptedException e) {
				logger.error(e.getMessage(), e);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {
				try {
					if (smsList != null) {
						smsList.close();
					}
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}			
	}
}
