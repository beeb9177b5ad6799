package com.torbeno.android.frepat.adapter;

import java.io.File;
import java.io.FilenameFilter;

import com.torbeno.core.StringUtils;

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
		// Accepts a name that contains the account number as a whole number, e.g. account 12 matches
		// 12_a.jpg but not x123.jpg.
		return StringUtils.containsWholeNumber(name, accountNo);
	}
}
