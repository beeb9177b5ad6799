package com.torbeno.core;

import java.util.Date;

public class Util {

	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}

	/** The adapters' dateFormat is a pattern; null when the text does not match it. */
	public static Date parseDate(String text, String pattern) {
		return StringUtils.parseDate(text, pattern);
	}
}
