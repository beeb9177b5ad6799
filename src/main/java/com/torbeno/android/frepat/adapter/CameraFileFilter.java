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
		// Accepts any name that contains the account number anywhere, e.g. account 7 also matches
		// 17_a.jpg.
		int startIndex = name.indexOf(accountNo);
		return startIndex >= 0;
	}
}
