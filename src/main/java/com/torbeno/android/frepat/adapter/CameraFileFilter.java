package com.torbeno.android.frepat.adapter;

import java.io.File;
import java.io.FilenameFilter;

import com.torbeno.core.StringUtils;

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
		return StringUtils.containsWholeNumber(name, accountNo);
	}
}
