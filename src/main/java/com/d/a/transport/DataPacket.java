/*
 * Holds one byte payload for the PacketQueue; only the data and the urgent flag, which
 * construction sets to false, are read back.
 */
package com.d.a.transport;

public class DataPacket {
	private byte data[];
	private boolean prepend;
	private boolean sent;
	private boolean urgent;

	public DataPacket(byte data[], boolean prepend) {
		this.data = data;
		this.prepend = prepend;
		sent = false;
		urgent = false;
	}
	public boolean isUrgent() {
        return urgent;
    }

    public byte[] getData() {
        return data;
    }

}
