/*
 * Encodes bytes as Base64 text. The static initializer builds the 64-character alphabet and its
 * reverse lookup table. encodeBase64 then walks the input in 3-byte groups and emits four
 * characters per group. It writes a newline after every 19 groups (76 characters), pads a 1- or
 * 2-byte tail with '=', and ends the output with a newline.
 */
package com.talrezo.sdk.dplus;

/*
 * BASE64编码器
 */
final class Base64Codec {
	/**
	 * Maps an ASCII code to its 6-bit Base64 value; every code outside the alphabet stays -1.
	 */
	private static final byte[] decodeTable;
	private static final char encodeTable[];

	static {
		decodeTable = new byte[255];
		encodeTable = new char[64];
		int i = 0;
		while (i < 255) {
			decodeTable[i] = -1;
			i++;
		}
		// 'A'..'Z' (65..90) map to 0..25, 'a'..'z' to 26..51, digits to 52..61, '+' to 62 and '/'
		// to 63.
		i = 90;
		while (i >= 65) {
			decodeTable[i] = (byte) (i - 65);
			i--;
		}
		i = 122;
		while (i >= 97) {
			decodeTable[i] = (byte) ((i - 97) + 26);
			i--;
		}
		i = 57;
		while (i >= 48) {
			decodeTable[i] = (byte) ((i - 48) + 52);
			i--;
		}
		decodeTable[43] = 62;
		decodeTable[47] = 63;
		// encodeTable is filled as the exact inverse of decodeTable, so encodeTable[v] is the
		// character whose decodeTable entry is v.
		int index = 0;
		while (index <= 25) {
			encodeTable[index] = (char) (index + 65);
			index++;
		}
		index = 26;
		i = 0;
		while (index <= 51) {
			encodeTable[index] = (char) (i + 97);
			i++;
			index++;
		}
		index = 52;
		i = 0;
		while (index <= 61) {
			encodeTable[index] = (char) (i + 48);
			index++;
			i++;
		}

		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	public static String encodeBase64(byte[] data) {
		if (data == null) {
			return null;
		}
		// Works in bits: a 10-byte input gives 80 bits, so three full 24-bit groups plus an 8-bit
		// remainder (remainderBits = 8).
		int bits = data.length << 3;
		if (bits == 0) {
			return "";
		}
		int remainderBits = bits % 24;
		int fullGroups = bits / 24;
		int groups;
		if (remainderBits != 0) {
			groups = fullGroups + 1;
		} else {
			groups = fullGroups;
		}
		// 每19组(76个字符)一行
		int lines = (groups - 1) / 19 + 1;
		// Four characters per group plus one newline per line, the last being the trailing
		// newline; 10 bytes give 4*4+1 = 17 chars.
		char[] chars = new char[(groups << 2) + lines];
		int in = 0;
		int out = 0;
		int line = 0;
		int groupCount = 0;
		// Every line but the last holds exactly 19 full groups; the last line gets the remaining
		// full groups plus any padded tail.
		while (line < lines - 1) {
			int groupInLine = 0;
			while (groupInLine < 19) {
				byte b1 = data[in++];
				byte b2 = data[in++];
				byte b3 = data[in++];
				byte b5 = (byte) (b2 & 0xf);
				byte b6 = (byte) (b1 & 0x3);
				byte b4;
				// Java bytes are signed and >> copies the sign bit, so for a negative byte the XOR
				// clears the copied high bits; for 0xFF, -1>>2 is -1, ^0xc0 gives 0x...3F, and the
				// cast yields 63.
				if ((b1 & 0xffffff80) == 0)
					b4 = (byte) (b1 >> 2);
				else
					b4 = (byte) ((b1 >> 2) ^ 0xc0);
				if ((b2 & 0xffffff80) == 0)
					b2 = (byte) (b2 >> 4);
				else
					b2 = (byte) ((b2 >> 4) ^ 0xf0);
				if ((b3 & 0xffffff80) == 0)
					b1 = (byte) (b3 >> 6);
				else
					b1 = (byte) ((b3 >> 6) ^ 0xfc);
				chars[out++] = encodeTable[b4];
				// The second character joins the low 2 bits of the first byte (b6) as its high
				// bits with the high 4 bits of the second byte.
				chars[out++] = encodeTable[b2 | b6 << 4];
				chars[out++] = encodeTable[b5 << 2 | b1];
				chars[out++] = encodeTable[b3 & 0x3f];
				groupInLine++;
				groupCount++;
			}

			chars[out++] = '\n';
			line++;
		}

		// Encodes the full groups left for the last line, which has fewer than 19 unless the input
		// ends exactly on a line.
		while (groupCount < fullGroups) {
			byte b1 = data[in++];
			byte b2 = data[in++];
			byte b3 = data[in++];
			byte b5 = (byte) (b2 & 0xf);
			byte b6 = (byte) (b1 & 0x3);
			byte b4;
			if ((b1 & 0xffffff80) == 0)
				b4 = (byte) (b1 >> 2);
			else
				b4 = (byte) ((b1 >> 2) ^ 0xc0);
			if ((b2 & 0xffffff80) == 0)
				b2 = (byte) (b2 >> 4);
			else
				b2 = (byte) ((b2 >> 4) ^ 0xf0);
			if ((b3 & 0xffffff80) == 0)
				b1 = (byte) (b3 >> 6);
			else
				b1 = (byte) ((b3 >> 6) ^ 0xfc);
			chars[out++] = encodeTable[b4];
			chars[out++] = encodeTable[b2 | b6 << 4];
			chars[out++] = encodeTable[b5 << 2 | b1];
			chars[out++] = encodeTable[b3 & 0x3f];
			groupCount++;
		}

		// A tail of 8 bits yields two characters and "==", and a tail of 16 bits yields three
		// characters and "="; with no tail nothing is added.
		if (remainderBits == 8) {
			byte b1 = data[in];
			byte b2 = (byte) (b1 & 0x3);
			byte b3;
			if ((b1 & 0xffffff80) == 0)
				b3 = (byte) (b1 >> 2);
			else
				b3 = (byte) ((b1 >> 2) ^ 0xc0);
			chars[out++] = encodeTable[b3];
			chars[out++] = encodeTable[b2 << 4];
			chars[out++] = '=';
			chars[out++] = '=';
		} else {
			if (remainderBits == 16) {
				byte b1 = data[in];
				byte b2 = data[in + 1];
				byte b3 = (byte) (b2 & 0xf);
				byte b4 = (byte) (b1 & 0x3);
				byte b5;
				if ((b1 & 0xffffff80) == 0)
					b5 = (byte) (b1 >> 2);
				else
					b5 = (byte) ((b1 >> 2) ^ 0xc0);
				if ((b2 & 0xffffff80) == 0)
					b1 = (byte) (b2 >> 4);
				else
					b1 = (byte) ((b2 >> 4) ^ 0xf0);
				chars[out++] = encodeTable[b5];
				chars[out++] = encodeTable[b1 | b4 << 4];
				chars[out++] = encodeTable[b3 << 2];
				chars[out++] = '=';
			}

		}
		// The last slot of the array is reserved for this trailing newline, matching the line
		// count used in the size.
		chars[out] = '\n';
		return new String(chars);
	}
}
