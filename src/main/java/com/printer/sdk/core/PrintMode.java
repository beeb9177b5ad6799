/*
 * Printer models; ReceiptCanvas.setPrinterType maps each to a canvas width.
 */
package com.printer.sdk.core;

public enum PrintMode {TIII,T5,T8,T9,POS76}
