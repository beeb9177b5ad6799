package com.torbeno.core;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
	public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	/** Names of the dated backup and photo folders; they compare as text. */
	public static final DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
	/** MapTracker.TimeString; compared as text. */
	public static final DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	/** Names of the sell-detail XML files. */
	public static final DateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
	public static final DateFormat folderDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
	/** Dates and times sent to the server. */
	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
	public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * True when text holds number as a whole number, with no digit just before or after it; e.g.
	 * 7 is in 7_a.jpg but not in 17_a.jpg.
	 */
	public static boolean containsWholeNumber(String text, String number) {
		int startIndex = text.indexOf(number);
		while (startIndex >= 0) {
			int end = startIndex + number.length();
			if ((startIndex == 0 || !Character.isDigit(text.charAt(startIndex - 1)))
					&& (end == text.length() || !Character.isDigit(text.charAt(end)))) {
				return true;
			}
			startIndex = text.indexOf(number, startIndex + 1);
		}
		return false;
	}

	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/** null when the text does not match the pattern. */
	public static Date parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/** Clears every field below the given Calendar field, e.g. DAY_OF_MONTH gives midnight. */
	public static Date truncate(Date date, int field) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		switch (field) {
		case Calendar.YEAR:
			cal.set(Calendar.MONTH, Calendar.JANUARY);
		case Calendar.MONTH:
			cal.set(Calendar.DAY_OF_MONTH, 1);
		case Calendar.DAY_OF_MONTH:
			cal.set(Calendar.HOUR_OF_DAY, 0);
		case Calendar.HOUR_OF_DAY:
		case Calendar.HOUR:
			cal.set(Calendar.MINUTE, 0);
		case Calendar.MINUTE:
			cal.set(Calendar.SECOND, 0);
		case Calendar.SECOND:
			cal.set(Calendar.MILLISECOND, 0);
		}
		return cal.getTime();
	}
}
