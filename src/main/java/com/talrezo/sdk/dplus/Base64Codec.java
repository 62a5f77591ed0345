package com.talrezo.sdk.dplus;

/*
 * BASE64编码器
 */
final class Base64Codec {
	/**
	 * Maps an ASCII code to its 6-bit value, or -1 for characters outside the Base64 alphabet;
	 * indexes run 0 to 254.
	 */
	private static final byte[] decodeTable;
	private static final char encodeTable[];

	static {
		int j = 0;
		decodeTable = new byte[255];
		encodeTable = new char[64];
		int i = 0;
		while (i < 255) {
			decodeTable[i] = -1;
			i++;
		}
		// Letters 'A'..'Z' (65..90) take values 0..25, 'a'..'z' take 26..51 and digits take
		// 52..61.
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
		int i1 = 0;
		while (i1 <= 25) {
			encodeTable[i1] = (char) (i1 + 65);
			i1++;
		}
		i1 = 26;
		i = 0;
		while (i1 <= 51) {
			encodeTable[i1] = (char) (i + 97);
			i++;
			i1++;
		}
		i1 = 52;
		int k = j;
		while (i1 <= 61) {
			encodeTable[i1] = (char) (k + 48);
			i1++;
			k++;
		}

		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	public static String encodeBase64(byte[] data) {
		if (data == null) {
			return null;
		}
		// Works in bits: a 10-byte input gives 80 bits, so three full 24-bit groups plus an 8-bit
		// remainder (k = 8).
		int i = data.length << 3;
		if (i == 0) {
			return "";
		}
		int k = i % 24;
		int j = i / 24;
		int i1;
		if (k != 0) {
			i1 = j + 1;
		} else {
			i1 = j;
		}
		// 每19组(76个字符)一行
		i = (i1 - 1) / 19 + 1;
		// Each group, including a padded last one, gives 4 characters, so 20 groups plus 2
		// newlines make 82 chars.
		char[] chars = new char[(i1 << 2) + i];
		int n = 0;
		int i2 = 0;
		int i3 = 0;
		int i4 = 0;
		int groupCount = 0;
		// Only full lines are written here; the last line, however short, is finished by the loop
		// and the padding below.
		while (i4 < i - 1) {
			int i5 = 0;
			while (i5 < 19) {
				int i6 = n + 1;
				byte b1 = data[n];
				int i7 = i6 + 1;
				byte b2 = data[i6];
				n = i7 + 1;
				byte b3 = data[i7];
				byte b5 = (byte) (b2 & 0xf);
				byte b6 = (byte) (b1 & 0x3);
				byte b4;
				// Java bytes are signed, so the right shift fills in copies of the sign bit; the
				// XOR clears those high bits again so that the result stays in 0..63.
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
				i3 = i2 + 1;
				chars[i2] = encodeTable[b4];
				i2 = i3 + 1;
				chars[i3] = encodeTable[b2 | b6 << 4];
				i3 = i2 + 1;
				chars[i2] = encodeTable[b5 << 2 | b1];
				i2 = i3 + 1;
				chars[i3] = encodeTable[b3 & 0x3f];
				i5++;
				groupCount++;
			}

			i3 = i2 + 1;
			chars[i2] = '\n';
			i4++;
			i2 = i3;
		}

		int i5 = n;
		while (groupCount < j) {
			int i6 = i5 + 1;
			byte b1 = data[i5];
			int i7 = i6 + 1;
			byte b2 = data[i6];
			i5 = i7 + 1;
			byte b3 = data[i7];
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
			n = i2 + 1;
			chars[i2] = encodeTable[b4];
			i2 = n + 1;
			chars[n] = encodeTable[b2 | b6 << 4];
			n = i2 + 1;
			chars[i2] = encodeTable[b5 << 2 | b1];
			i2 = n + 1;
			chars[n] = encodeTable[b3 & 0x3f];
			groupCount++;
		}

		// When one byte is left over it makes two characters plus "=="; when two bytes are left
		// over they make three characters plus "=".
		if (k == 8) {
			byte b1 = data[i5];
			byte b2 = (byte) (b1 & 0x3);
			byte b3;
			if ((b1 & 0xffffff80) == 0)
				b3 = (byte) (b1 >> 2);
			else
				b3 = (byte) ((b1 >> 2) ^ 0xc0);
			n = i2 + 1;
			chars[i2] = encodeTable[b3];
			chars[n] = encodeTable[b2 << 4];
			n++;
			chars[n] = '=';
			n++;
			chars[n] = '=';
			i2 = n + 1;
		} else {
			if (k == 16) {
				int i6 = i5 + 1;
				byte b1 = data[i5];
				byte b2 = data[i6];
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
				n = i2 + 1;
				chars[i2] = encodeTable[b5];
				i2 = n + 1;
				chars[n] = encodeTable[b1 | b4 << 4];
				chars[i2] = encodeTable[b3 << 2];
				i2++;
				chars[i2] = '=';
				i2++;
			}

		}
		// The output always ends with a newline, even when the last line is short.
		chars[i2] = '\n';
		return new String(chars);
	}
}
