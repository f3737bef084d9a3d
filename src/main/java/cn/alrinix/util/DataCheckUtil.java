/*
 * Validation helpers: a regex check with a process-wide cache of compiled patterns keyed by
 * expression text, and an inclusive length check. main is a timing loop that runs the regex check
 * repeatedly with one fixed expression.
 */
package cn.alrinix.util;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataCheckUtil {
	public static Hashtable<String, Pattern> DataList = new Hashtable<String, Pattern>();
	public static Object lockObject = new Object();

	/**
	 * @Description 正则表达是
	 * @param Expression
	 *            正则表达式
	 * @param Content
	 *            内容
	 * @return boolean
	 */
	public static boolean Regex(String Expression, String Content) {
		boolean isTrueFalse = false;

		try {
			if (!DataList.containsKey(Expression)) {
				synchronized (lockObject) {
					if (!DataList.containsKey(Expression)) {
						Pattern p = Pattern.compile(Expression);
						DataList.put(Expression, p);
					}
				}
			}

			Pattern p = DataList.get(Expression);
			Matcher m = p.matcher(Content);
			// find accepts a match anywhere in the content, not only the whole string, so content
			// with extra leading characters still passes. A bad expression or a null argument
			// throws inside the try and gives false.
			if (m.find()) {
				isTrueFalse = true;
			}
		} catch (Exception e) {
		}
		return isTrueFalse;

	}

	public static void main(String[] args) {

		long startTime = System.currentTimeMillis();

		for (int i = 0; i < 100000; i++) {
			DataCheckUtil.Regex(
					"([0-9]|[A-Z]|[a-z]){1,1}[MTN|SDK|M3G]{1,1}-([0-9]|[A-Z]|[a-z]){3,3}-[0-9]{4,4}-[A-Z]{4,4}",
					"0SDK-EMY-0999-JBQLL");
		}
		long endTime = System.currentTimeMillis();

		System.out.println(endTime - startTime);
	}

	public static boolean IsNotNullLengthOK(String Content, int max, int min) {
		boolean isTrueFalse = false;
		try {
			// Bounds are inclusive, and max comes before min in the argument order. Null content
			// gives false.
			if (Content != null && Content.length() >= min
					&& Content.length() <= max) {
				isTrueFalse = true;
			}
		} catch (Exception e) {

		}
		return isTrueFalse;
	}

}
