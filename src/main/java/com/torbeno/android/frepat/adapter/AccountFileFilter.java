package com.torbeno.android.frepat.adapter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 只過濾與目前登入的使用者相同帳號的照片
 */
class AccountFileFilter implements FilenameFilter {
	final PhotoProjectAdapter outer;

	AccountFileFilter(PhotoProjectAdapter outer) {
		this.outer = outer;
	}

	@Override
	public boolean accept(File file, String name) {
		String accountNo = outer.activity.userInfo
				.getAccountNo() == null ? outer.activity.userInfo
				.getAccountNo() : outer.activity.userInfo
				.getAccountNo();
		// Accepts any name that contains the account number anywhere, e.g. account 12 matches both
		// 12_a.jpg and x123.jpg.
		int startIndex = name.indexOf(accountNo);
		return startIndex >= 0;
	}
}
