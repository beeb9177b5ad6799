/*
 * Shared single-instance FIFO of DataPackets between producing callers and a consuming thread.
 * enqueue appends a packet, or puts an urgent one at the front, then wakes one waiter; dequeue
 * blocks until a packet exists and removes the head. enqueueBytes wraps raw bytes in a packet, and
 * every use of the vector goes through synchronized methods.
 */
package com.d.a.transport;

import java.util.Vector;

public class PacketQueue {
	
	private static PacketQueue instance;
	private Vector packets = new Vector();

	public static PacketQueue getInstance() {
		if (instance == null) {
			instance = new PacketQueue();
		}
		return instance;
	}

	public synchronized void enqueue(DataPacket packet) {
		if (packet.isUrgent()) {
			packets.insertElementAt(packet, 0);
		} else {
			packets.addElement(packet);
		}
		notify();
	}
	
	public void enqueueBytes(byte[] data) {
        enqueueBytesFlagged(data, true);
    }
	
	public void enqueueBytesFlagged(byte[] data, boolean urgent) {
        enqueue(new DataPacket(data, false));
    }

	public synchronized DataPacket dequeue() throws InterruptedException {
		while (packets.isEmpty()) {
			wait();
		}
		DataPacket packet;
		packet = (DataPacket) packets.firstElement();
		packets.removeElementAt(0);
		return packet;
	}

	public synchronized void clear() {
		packets.removeAllElements();
	}

	public synchronized boolean isEmpty() {
		return packets.isEmpty();
	}
}
