/*
 * Constants tuning BinCompressAlgorithm's dictionary coding: dictionary size, byte-value table
 * size, frequency threshold and the letter range for run counts.
 */
package allaren.bmp;

public class BmpConfig
{
	/** 
	 * 最常用的字典数量限制 
	 */
	public static final int MAX_DICT_CHAR_NUM = 20;
	
	/** 
	 * 最大数组容限 
	 */
	public static final int MAX_ARRAY_SIZE = 256;
	
	/**
	 *  最小的重复次数，如果重复超过这个数字才会被压缩
	 */
	public static final int MIN_SYMBLE_REPEAT_NUM = 10;
	
	/**
	 * 压缩开始字节码
	 */
	public static final int ZIP_BEGIN_CODE = 71; // 'G'
	
	/**
	 * 最小的重复数符号
	 */
	public static final char MIN_NUM_SYMBLE = 'a';
	
	/**
	 * 最大的重复数符号
	 */
	public static final char MAX_NUM_SYMBLE = 'z';
	
}
