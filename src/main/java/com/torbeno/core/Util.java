package com.torbeno.core;

public class Util {

	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}
}
