/*
 * Standard Base64 codec using the + and / alphabet with = padding, built on two lookup tables
 * filled in the static initializer. decode strips spaces, tabs, CR and LF, requires a multiple of
 * four characters, and decodes all full groups. It then handles the last group separately for
 * zero, one or two pad characters, and returns null for any bad input instead of throwing. encode
 * turns every three bytes into four characters and pads the one or two leftover bytes.
 */
package com.garnevel.cool.codec;

public final class Base64 {

	/**
	 * Maps an ASCII code to its 6-bit value, or to -1 for characters outside the alphabet,
	 * including the pad character, so padding anywhere but the last group fails validation.
	 */
	private static byte[] DECODE_TABLE = new byte[128];

	private static char[] ENCODE_TABLE = new char[64];

	private static char PAD = '=';

	static {
		int i;
		int j;
		for (i = 0; i < 128; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}
		for (i = 26, j = 0; i <= 51; i++, j++) {
			ENCODE_TABLE[i] = (char) ('a' + j);
		}
		for (i = 52, j = 0; i <= 61; i++, j++) {
			ENCODE_TABLE[i] = (char) ('0' + j);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	public static byte[] decode(String s) {
		if (s == null) {
			return null;
		}

		// 去除空白字符后的内容留在同一个数组中
		char[] encodeBuffer = s.toCharArray();
		// Whitespace is compacted to the front of the array in place; length counts only the kept
		// characters, and the tail past it is ignored.
		int length = stripWhitespace(encodeBuffer);
		// For example, ten non-space characters give null, while input made only of whitespace
		// gives length 0 and returns an empty array.
		if (length % 4 != 0) {
			return null;
		}
		int octetGroups = length / 4;
		if (octetGroups == 0) {
			return new byte[0];
		}

		// Reserves three bytes per group; when padding is found, the bytes are copied into a
		// shorter array. With 8 characters (two groups), six bytes are reserved and the loop
		// decodes only the first group.
		byte[] decodeBuffer = new byte[octetGroups * 3];
		int endOfChars = octetGroups - 1;

		int src = 0;
		int dst = 0;
		for (int group = 0; group < endOfChars; group++) {
			char a = encodeBuffer[src++];
			if (!isValidChar(a)) {
				return null;
			}

			char b = encodeBuffer[src++];
			if (!isValidChar(b)) {
				return null;
			}

			char c = encodeBuffer[src++];
			if (!isValidChar(c)) {
				return null;
			}

			char d = encodeBuffer[src++];
			if (!isValidChar(d)) {
				return null;
			}

			byte v1 = DECODE_TABLE[a];
			byte v2 = DECODE_TABLE[b];
			byte v3 = DECODE_TABLE[c];
			byte v4 = DECODE_TABLE[d];

			// Four 6-bit values pack into 24 bits: the first byte is v1 plus the high 2 bits of
			// v2, the second is the low 4 bits of v2 plus the high 4 of v3, and the third is the
			// low 2 bits of v3 plus v4.
			decodeBuffer[dst++] = (byte) ((v1 << 2) | (v2 >> 4));
			decodeBuffer[dst++] = (byte) (((v2 & 0xf) << 4) | ((v3 >> 2) & 0xf));
			decodeBuffer[dst++] = (byte) ((v3 << 6) | v4);
		}

		// 最后一组: 可能含有填充字符
		char a = encodeBuffer[src++];
		if (!isValidChar(a)) {
			return null;
		}
		char b = encodeBuffer[src++];
		if (!isValidChar(b)) {
			return null;
		}

		byte v1 = DECODE_TABLE[a];
		byte v2 = DECODE_TABLE[b];
		char c = encodeBuffer[src++];
		char d = encodeBuffer[src++];
		if (isValidChar(c) && isValidChar(d)) {
			// 无填充字符
			byte v3 = DECODE_TABLE[c];
			byte v4 = DECODE_TABLE[d];
			decodeBuffer[dst++] = (byte) ((v1 << 2) | (v2 >> 4));
			decodeBuffer[dst++] = (byte) (((v2 & 0xf) << 4) | ((v3 >> 2) & 0xf));
			decodeBuffer[dst++] = (byte) (v4 | (v3 << 6));

			return decodeBuffer;
		}
		if (isPad(c) && isPad(d)) {
			// 两个填充字符
			if ((v2 & 0xf) != 0) {
				return null;
			}
			byte[] out = new byte[endOfChars * 3 + 1];

			System.arraycopy(decodeBuffer, 0, out, 0, endOfChars * 3);

			out[dst] = (byte) ((v1 << 2) | (v2 >> 4));

			return out;
		}
		if (isValidChar(c) && isPad(d)) {
			// 一个填充字符
			byte v3 = DECODE_TABLE[c];
			// With one pad 16 bits are kept, so the low 2 bits of v3 must be zero.
			if ((v3 & 3) != 0) {
				return null;
			}
			byte[] out = new byte[endOfChars * 3 + 2];

			System.arraycopy(decodeBuffer, 0, out, 0, endOfChars * 3);

			out[dst++] = (byte) ((v1 << 2) | (v2 >> 4));
			out[dst] = (byte) (((v3 >> 2) & 0xf) | ((v2 & 0xf) << 4));

			return out;
		}
		// Reached when a pad is followed by a data character, or when either of the last two
		// places holds a character that is neither data nor pad.
		return null;
	}

	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		// Works in bits: len modulo 24 is 0, 8 or 16, meaning zero, one or two trailing bytes.
		// Five bytes give len 40, n 1 and i 16, so eight characters ending in one pad.
		int len = data.length * 8;
		if (len == 0) {
			return "";
		}

		int i = len % 24;
		int n = len / 24;
		char[] cs = new char[(i != 0) ? (n + 1) * 4 : n * 4];

		int src = 0;
		int dst = 0;
		for (int j = 0; j < n; j++) {
			byte b1 = data[src++];
			byte b2 = data[src++];
			byte b3 = data[src++];
			byte b4 = (byte) (b2 & 0xf);
			byte b5 = (byte) (b1 & 0x03);
			// Java bytes are signed, so a right shift brings in ones and the XOR clears them. For
			// byte 0xFF, b1 >> 2 is -1, and XOR with 0xc0 leaves 0x3F after the cast, which is
			// index 63.
			byte b6 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : b1 >> 2 ^ 0xc0);
			byte b7 = (byte) ((b2 & 0x80) == 0 ? b2 >> 4 : b2 >> 4 ^ 0xf0);
			byte b8 = (byte) ((b3 & 0x80) == 0 ? b3 >> 6 : b3 >> 6 ^ 0xfc);

			cs[dst++] = ENCODE_TABLE[b6];
			cs[dst++] = ENCODE_TABLE[b5 << 4 | b7];
			cs[dst++] = ENCODE_TABLE[b4 << 2 | b8];
			cs[dst++] = ENCODE_TABLE[b3 & 0x3f];
		}

		if (i == 8) {
			byte b1 = data[src++];
			byte b2 = (byte) (b1 & 0x03);
			byte b3 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : b1 >> 2 ^ 0xc0);

			cs[dst++] = ENCODE_TABLE[b3];
			cs[dst++] = ENCODE_TABLE[b2 << 4];
			// The left index is evaluated first, so the two positions after the two data
			// characters both receive the pad.
			cs[dst++] = cs[dst++] = PAD;
		} else if (i == 16) {
			byte b1 = data[src++];
			byte b2 = data[src++];
			byte b3 = (byte) (b2 & 0xf);
			byte b4 = (byte) (b1 & 0x03);
			byte b5 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : b1 >> 2 ^ 0xc0);
			byte b6 = (byte) ((b2 & 0x80) == 0 ? b2 >> 4 : b2 >> 4 ^ 0xf0);

			cs[dst++] = ENCODE_TABLE[b5];
			cs[dst++] = ENCODE_TABLE[b6 | b4 << 4];
			cs[dst++] = ENCODE_TABLE[b3 << 2];
			cs[dst++] = PAD;
		}

		return new String(cs);
	}

	private static boolean isValidChar(char ch) {
		return ch < 128 && DECODE_TABLE[ch] != -1;
	}

	private static boolean isPad(char ch) {
		return ch == PAD;
	}

	private static int stripWhitespace(char[] data) {
		if (data == null) {
			return 0;
		}

		int size = data.length;
		int fillIndex = 0;

		for (int j = 0; j < size; j++) {
			if (!isWhitespace(data[j])) {
				data[fillIndex++] = data[j];
			}
		}
		return fillIndex;
	}

	private static boolean isWhitespace(char ch) {
		return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
	}
}
