/*
 * Stand-in for the printer vendor SDK's com.printer.io.source.StreamHolder (the SDK is not
 * available), written from its caller StatusCommandBuilder.
 */
package com.printer.io.source;

import java.io.IOException;
import java.io.InputStream;

public interface StreamHolder extends StreamSource {
	InputStream getInputStream() throws IOException;
}
