/*
 * Builds a six-byte frame: a '~' byte, the int 5 written big-endian, and a 'Y' byte. It then
 * prints the frame, [126, 0, 0, 0, 5, 89].
 */
package com.drabezo.activemq;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class ce {
	public static void main(String[] args) throws InterruptedException, UnsupportedEncodingException {
		ByteBuffer buff = ByteBuffer.allocate(8000);
		byte first = (byte) '~';
		byte last = (byte) 'Y';
		buff.put(first);
		buff.putInt(5);
		buff.put(last);
		// Sets the limit to 6, the bytes written so far, so the array copies 6 bytes instead of
		// 8000.
		buff.flip();
		byte[] camMsg = new byte[buff.remaining()];
		buff.get(camMsg);
		System.out.println(java.util.Arrays.toString(camMsg));
	}
}
