package com.torbeno.core.message;

/**
 * 解析廣播訊息: "code:message" or "code-message", e.g. "Progress:45", "0000:done", "1001-error".
 */
public class BroadcastMessage {
	private String messageCode;
	private String message;

	/**
	 * Splits at the first ':' or '-'. Returns false, leaving both parts null, when neither is
	 * there.
	 */
	public boolean parse(String text) {
		messageCode = null;
		message = null;
		if (text == null)
			return false;
		int colon = text.indexOf(':');
		int dash = text.indexOf('-');
		int at = colon < 0 ? dash : (dash < 0 ? colon : Math.min(colon, dash));
		if (at < 0)
			return false;
		messageCode = text.substring(0, at);
		message = text.substring(at + 1);
		return true;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public String getMessage() {
		return message;
	}
}
