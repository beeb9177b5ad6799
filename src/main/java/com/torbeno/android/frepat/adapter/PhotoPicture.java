package com.torbeno.android.frepat.adapter;

/**
 * 相簿中的一張照片: the account that took it, its full path and its file name.
 */
public class PhotoPicture {
	private String account;
	private String path;
	private String fileName;

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
