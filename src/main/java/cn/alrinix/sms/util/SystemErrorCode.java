/*
 * Integer send result codes: zero means success, and 303 to 305 mark timeout, socket write and
 * message id failures.
 */
package cn.alrinix.sms.util;

public class SystemErrorCode {

	// 成功
	public static final int Send_OK = 0;

	// 短信发送超时
	public static final int Send_Time_Out = 303;

	// Socket写入失败
	public static final int Send_SocketWrite_Error = 304;

	// 获取MessageID报错
	public static final int Send_MessageID_Error = 305;

}
