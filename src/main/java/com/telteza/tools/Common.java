/*
 * Turns a server time value into yyyy-MM-dd text in the device's time zone.
 */
package com.telteza.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间的显示格式
 */
public class Common {
	/**
	 * Unix 时间（秒，或 13 位毫秒）转为 yyyy-MM-dd；已是日期文字的原样返回，空值为 ""
	 */
	public static String getDate(String time) {
		if (time == null || "null".equals(time))
			return "";
		String t = time.trim();
		if (!t.matches("\\d{1,13}"))
			return t;
		long value = Long.parseLong(t);
		// Fewer than 13 digits count as seconds and are multiplied by 1000.
		if (t.length() < 13)
			value *= 1000;
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(value));
	}
}
