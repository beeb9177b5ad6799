package com.torbeno.android.frepat.adapter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 只過濾與目前登入的使用者相同帳號的照片
 */
class CameraFileFilter implements FilenameFilter {
	final CameraGalleryAdapter outer;

	CameraFileFilter(CameraGalleryAdapter outer) {
		this.outer = outer;
	}

	@Override
	public boolean accept(File dir, String name) {
		String accountNo = outer.activity.userInfo
				.getAccountNo() == null ? outer.activity.userInfo
				.getAccountNo() : outer.activity.userInfo
				.getAccountNo();
		// Accepts a name that contains the account number as a whole number, e.g. account 7 does not
		// match 17_a.jpg.
		int startIndex = name.indexOf(accountNo);
		while (startIndex >= 0) {
			int end = startIndex + accountNo.length();
			if ((startIndex == 0 || !Character.isDigit(name.charAt(startIndex - 1)))
					&& (end == name.length() || !Character.isDigit(name.charAt(end)))) {
				return true;
			}
			startIndex = name.indexOf(accountNo, startIndex + 1);
		}
		return false;
	}
}
