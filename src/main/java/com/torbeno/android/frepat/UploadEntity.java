package com.torbeno.android.frepat;

import android.app.Service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * Writes a fixed string as the request body through writeTo only. It offers no input stream and is
 * not repeatable. OrdersUploadService and AllotUploadService post their XML with it.
 */
class UploadEntity extends AbstractHttpEntity {
	final Service service;
	private final String body;

	UploadEntity(Service service, String body) {
		this.service = service;
		this.body = body;
	}

	@Override
	public boolean isRepeatable() {
		return false;
	}

	@Override
	public long getContentLength() {
		// A negative length tells HttpClient the size is unknown.
		return -1;
	}

	@Override
	public InputStream getContent() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeTo(OutputStream outputStream) throws IOException {
		outputStream.write(body.getBytes());
		outputStream.flush();
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
