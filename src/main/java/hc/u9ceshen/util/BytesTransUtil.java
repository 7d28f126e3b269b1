/*
 * Converts primitives, short arrays and GBK strings to and from little-endian byte arrays, with
 * each read method the exact inverse of its write method. For example, getBytes((short) 0x1234)
 * gives {0x34, 0x12}, and getShort on that gives 0x1234 again. Wave frames from the acquisition
 * service are decoded through Bytes2Shorts.
 */
package hc.u9ceshen.util;

import java.io.UnsupportedEncodingException;

/**
 * 基本类型与字节数组的转换，小端字节序（低字节在前）
 */
public class BytesTransUtil {

	private static BytesTransUtil mInstance = null;

	public static BytesTransUtil getInstance() {
		if (mInstance == null) {
			mInstance = new BytesTransUtil();
		}
		return mInstance;
	}

	/**
	 * 1个字节；没有这个重载时byte会被提升为short写成2个字节
	 */
	public byte[] getBytes(byte data) {
		return new byte[]{data};
	}

	public byte[] getBytes(short data) {
		byte[] bytes = new byte[2];
		bytes[0] = (byte) (data & 0xff);
		bytes[1] = (byte) ((data >> 8) & 0xff);
		return bytes;
	}

	public byte[] getBytes(int data) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (data & 0xff);
		bytes[1] = (byte) ((data >> 8) & 0xff);
		bytes[2] = (byte) ((data >> 16) & 0xff);
		bytes[3] = (byte) ((data >> 24) & 0xff);
		return bytes;
	}

	public byte[] getBytes(float data) {
		return getBytes(Float.floatToIntBits(data));
	}

	public short getShort(byte[] bytes) {
		// The & 0xff masks stop sign extension. For {0x80, 0x01} this gives 0x0180; unmasked, byte
		// 0x80 would widen to 0xFFFFFF80 and the result would be 0xFF80.
		return (short) ((bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8));
	}

	public int getInt(byte[] bytes) {
		return (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8)
				| ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
	}

	/**
	 * Reinterprets the four bytes as IEEE float bits, reversing getBytes(float); for example, {0,
	 * 0, 0x80, 0x3F} gives 1.0f.
	 */
	public float getFloat(byte[] bytes) {
		return Float.intBitsToFloat(getInt(bytes));
	}

	/**
	 * 每2个字节转为1个short，例如8192字节得到4096个short
	 */
	public short[] Bytes2Shorts(byte[] bytes) {
		// An odd length drops the last byte: 5 bytes give 2 shorts.
		short[] shorts = new short[bytes.length / 2];
		for (int i = 0; i < shorts.length; i++) {
			shorts[i] = (short) ((bytes[2 * i] & 0xff) | ((bytes[2 * i + 1] & 0xff) << 8));
		}
		return shorts;
	}

	public byte[] Shorts2Bytes(short[] shorts) {
		byte[] bytes = new byte[shorts.length * 2];
		for (int i = 0; i < shorts.length; i++) {
			bytes[2 * i] = (byte) (shorts[i] & 0xff);
			bytes[2 * i + 1] = (byte) ((shorts[i] >> 8) & 0xff);
		}
		return bytes;
	}

	/**
	 * 字符串按GBK编码转为字节数组
	 */
	public byte[] getbytes(String str) {
		try {
			return str.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Without GBK support the platform default charset is used, so the bytes may differ
			// from what getValidString expects.
			return str.getBytes();
		}
	}

	/**
	 * 字符串按GBK编码转为固定长度n的字节数组，不足补0，超出截断
	 */
	public byte[] getbComplByte(String str, int n) {
		byte[] bytes = new byte[n];
		byte[] src = getbytes(str);
		// For "AB" with n = 4 this gives {'A', 'B', 0, 0}. A longer string is cut at n bytes,
		// which can split a two-byte GBK character.
		System.arraycopy(src, 0, bytes, 0, Math.min(src.length, n));
		return bytes;
	}

	/**
	 * 取第一个0字节之前的内容，按GBK解码
	 */
	public String getValidString(byte[] bytes) {
		int nLen = 0;
		// The scan stops at the first 0 byte; with none, the whole array is decoded.
		while (nLen < bytes.length && bytes[nLen] != 0) {
			nLen++;
		}
		try {
			return new String(bytes, 0, nLen, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return new String(bytes, 0, nLen);
		}
	}
}
