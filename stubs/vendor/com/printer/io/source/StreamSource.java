/*
 * Stand-in for the printer vendor SDK's com.printer.io.source.StreamSource (the SDK is not
 * available), written from its caller StatusCommandBuilder.
 */
package com.printer.io.source;

/**
 * Where a status reply is read from, when not from the shared PrinterConnection.
 */
public interface StreamSource {
}
