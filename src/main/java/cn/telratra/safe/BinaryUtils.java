package cn.telratra.safe;

import java.io.UnsupportedEncodingException;

public class BinaryUtils {

	/**
	 * CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF) of the bytes, as four hex digits.
	 */
	public static String CRC16CCITT(byte[] src) throws UnsupportedEncodingException {
		int crc = 0xFFFF;
		for (byte b : src) {
			for (int i = 0; i < 8; i++) {
				boolean bit = ((b >> (7 - i)) & 1) == 1;
				boolean c15 = ((crc >> 15) & 1) == 1;
				crc <<= 1;
				if (c15 ^ bit) {
					crc ^= 0x1021;
				}
			}
		}
		crc &= 0xFFFF;
		return String.format("%04X", crc);
	}
}
