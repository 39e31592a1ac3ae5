/*
 * Converts between byte arrays, int arrays and uppercase hex text, splits ints into big-endian
 * bytes, and expands one byte into eight bit values. The Order variants keep array order. The
 * others reverse it, so their first element is least significant.
 */
package allaren.bmp;

/**
 * 基础字节转换工具
 */
public class ByteTool {

	/**
	 * Parses the bytes as a big-endian number. {0x01, 0x02} gives 258, and four 0xFF bytes give -1
	 * once the long is narrowed to int.
	 */
	public static int bytes2IntOrder(byte[] bytes) {
		String hexString = bytes2HexStringOrder(bytes);
		return (int) Long.parseLong(hexString, 16);
	}

	public static String bytes2HexStringOrder(byte[] bytes) {
		int size = bytes.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			int value = bytes[i] & 0xff;
			String hex = Integer.toHexString(value);
			if (value < 0x10) {
				hex = "0" + hex;
			}
			sb.append(hex);
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * Works like bytes2IntOrder but reads the bytes little-endian: {0x01, 0x02} becomes 0x0201,
	 * which is 513.
	 */
	public static int bytes2Int(byte[] bytes) {
		String hexString = bytes2HexString(bytes);
		return (int) Long.parseLong(hexString, 16);
	}

	public static String bytes2HexString(byte[] bytes) {
		int size = bytes.length;
		StringBuilder sb = new StringBuilder();
		for (int i = size - 1; i >= 0; i--) {
			int value = bytes[i] & 0xff;
			String hex = Integer.toHexString(value);
			if (value < 0x10) {
				hex = "0" + hex;
			}
			sb.append(hex);
		}
		return sb.toString().toUpperCase();
	}
	
	/**
	 * Each value is expected to be 0 to 255 so that it yields exactly two hex digits.
	 */
	public static String ints2HexString(int[] ints) {
		int size = ints.length;
		StringBuilder sb = new StringBuilder();
		for (int i = size - 1; i >= 0; i--) {
			int value = ints[i];
			String hex = Integer.toHexString(value);
			if (value < 0x10) {
				hex = "0" + hex;
			}
			sb.append(hex);
		}
		return sb.toString().toUpperCase();
	}
	public static String ints2HexStringOrder(int[] ints) {
		int size = ints.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			int value = ints[i];
			String hex = Integer.toHexString(value);
			if (value < 0x10) {
				hex = "0" + hex;
			}
			sb.append(hex);
		}
		return sb.toString().toUpperCase();
	}
	/**
	 * Converts only the first length entries, so callers can pass a buffer larger than its filled
	 * part.
	 */
	public static String ints2HexStringOrder(int[] ints, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			int value = ints[i];
			String hex = Integer.toHexString(value);
			if (value < 0x10) {
				hex = "0" + hex;
			}
			sb.append(hex);
		}
		return sb.toString().toUpperCase();
	}

	public static String int2HexString(int value) {
		String hex = Integer.toHexString(value);
		if (value < 0x10) {
			hex = "0" + hex;
		}
		
		return hex.toUpperCase();
	}

	/**
	 * Returns the low eight bits, most significant first. For example, 5 gives 0, 0, 0, 0, 0, 1,
	 * 0, 1, and for larger values the loop stops after eight digits.
	 */
	public static int[] get8BitsOfInt(int pixVal) {
		int[] res = new int[8];
		// 整数转二进制，并转成char[]
		String resString = Integer.toBinaryString(pixVal);
		char[] resChar = resString.toCharArray();

		// 二进制（没有不足 8位）补齐 8 位
		int charLength = resChar.length;
		int resIndex = 7;
		for (int i = charLength - 1; i >= 0; i--) {
			if (resIndex >= 0) {
				res[resIndex--] = Integer.parseInt(String.valueOf(resChar[i]));
			} else {
				break;
			}
		}

		return res;
	}
	
	//Host to network long
	public static int[] tools_H2NL(int hostValue)
	{
		// Splits the value into four bytes, most significant first: 0x12345678 gives 0x12, 0x34,
		// 0x56, 0x78.
		int[] pByte = new int[4];
	    pByte[0] = hostValue>>24;
	    pByte[1] = (hostValue>>16)&0xFF;
	    pByte[2] = (hostValue>>8)&0xFF;
	    pByte[3] = (hostValue>>0)&0xFF;
	    return pByte;
	}
	
	//Host to network short 
	public static int[] tools_H2NS(int hostValue)
	{
		int[] pByte = new int[2];
	    pByte[0] = (hostValue>>8)&0xFF;
	    pByte[1] = (hostValue>>0)&0xFF;

	    return pByte;
	}
	
	public static void main(String[] args) {
	}

}
