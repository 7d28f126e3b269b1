/*
 * Finds the text part of a zero-padded fixed-length byte field. The start is always 0, and the
 * length ends at the first 0 byte or at the array end.
 */
package hc.u9ceshen.util;

/**
 * 定长字节数组中有效字符的范围
 */
public class Util_BytesTransUtil {

	private static Util_BytesTransUtil mInstance = null;

	public static Util_BytesTransUtil getInstance() {
		if (mInstance == null) {
			mInstance = new Util_BytesTransUtil();
		}
		return mInstance;
	}

	/**
	 * 返回{起始位置, 长度}：补0之前的内容，例如"AB\0\0"得到{0, 2}
	 */
	public int[] GetvalidByte(byte[] bytes) {
		int nLen = 0;
		while (nLen < bytes.length && bytes[nLen] != 0) {
			nLen++;
		}
		return new int[]{0, nLen};
	}
}
