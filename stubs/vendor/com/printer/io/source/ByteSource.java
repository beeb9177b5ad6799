/*
 * Stand-in for the printer vendor SDK's com.printer.io.source.ByteSource (the SDK is not
 * available), written from its caller StatusCommandBuilder.
 */
package com.printer.io.source;

import java.io.IOException;

public interface ByteSource extends StreamSource {
	int read(byte[] buffer) throws IOException;
}
