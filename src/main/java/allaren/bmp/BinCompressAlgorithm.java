/*
 * Compresses the panel bytes of an MBitMapFile into a text form. generateZipDictory must run
 * first: it counts how often each byte value occurs and gives up to 20 frequent values a
 * one-letter code, filling a byte-indexed table that zipBytes2String then reads. zipBytes2String
 * writes each byte as its letter or as two characters from ByteTool, and prefixes runs of equal
 * bytes with a lowercase count letter.
 */
package allaren.bmp;

import allaren.bmp.file.MBitMapFile;
import allaren.bmp.file.ZipStru;

/**
 * 压缩算法
 */
public class BinCompressAlgorithm
{
	private static final int STATE_NO_ZIP = 0;// 未压缩状态
	private static final int STATE_ZIP = 1;// 压缩状态

	private static final char ZERO_VALUE_SYMBLE = 'H';
	private static final char FF_VALUE_SYMBLE = 'G';
	private static final char NO_VALUE_SYMBLE = '.';

	/**
	 * 用来表示连续重复次数的符号
	 */
	private static final String NUM_SYMBLE = "abcdefghijklmnopqrstuvwxyz";

	/**
	 * 用来替换常见字节值的字典符号
	 */
	private static final String VALUE_SYMBLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";// 用作替换码，这是个1byte的内容

	/**
	 * 'G' sits at index 6, so dictionary ranks 0 to 19 map to 'G' through 'Z'; MAX_DICT_CHAR_NUM
	 * of 20 keeps the index within the 26 letters.
	 */
	private static final int ZIP_BEGIN_CODE_INDEX = VALUE_SYMBLE.indexOf(FF_VALUE_SYMBLE);
	private static final int MIN_NUM_SYMBLE_INDEX = NUM_SYMBLE.indexOf(BmpConfig.MIN_NUM_SYMBLE);
	private static final int MAX_NUM_SYMBLE_INDEX = NUM_SYMBLE.indexOf(BmpConfig.MAX_NUM_SYMBLE);
	private static final int MAX_NUM_SYMBLE_LENGTH = MAX_NUM_SYMBLE_INDEX - MIN_NUM_SYMBLE_INDEX;

	private static char getValueSymble(int v)
	{
		return VALUE_SYMBLE.charAt(ZIP_BEGIN_CODE_INDEX + v);
	}

	private static char getNumSymble(int v)
	{
		// Negative counts give '.', which a run prefix holds until its run reaches two bytes; 0
		// gives 'a'.
		return v < 0 ? NO_VALUE_SYMBLE : NUM_SYMBLE.charAt(MIN_NUM_SYMBLE_INDEX + v);
	}

	/**
	 * 产生对象替换数组
	 * @param mBitMapFile
	 * @param outputZipDictory 按字节值索引的压缩字典
	 * @param outputUnzipDictory 按符号序号索引的解压字典
	 * @return 字典中的符号个数
	 */
	public static int generateZipDictory(MBitMapFile mBitMapFile, ZipStru[] outputZipDictory, int[] outputUnzipDictory)
	{
		int nZipDictoryLen = 0;
		ZipStru[] tempStruArray = new ZipStru[BmpConfig.MAX_ARRAY_SIZE];

		for (int i = 0; i < BmpConfig.MAX_ARRAY_SIZE; i++)
		{
			outputZipDictory[i] = new ZipStru();
			outputZipDictory[i].nCharIndex = i;
			tempStruArray[i] = new ZipStru();
			tempStruArray[i].nCharIndex = i;
			tempStruArray[i].nTotalNum = 0;
		}

		// find out the most popular word
		for (int i = 0; i < mBitMapFile.pOutputLcdBinFileLength; i++)
		{
			// Each byte value must be 0 to 255, or this indexing throws.
			tempStruArray[mBitMapFile.pOutputLcdBinFile[i]].nTotalNum++;
		}

		// sort tempStruArray
		bubbleSort(tempStruArray, BmpConfig.MAX_ARRAY_SIZE);


		// generate dictory
		for (int i = 0; i < BmpConfig.MAX_ARRAY_SIZE; i++)
		{
			// The sort is descending and swaps only on strictly smaller counts, so equal counts
			// keep ascending byte order and coded values form a prefix of the ranks. A value needs
			// more than 10 occurrences and a rank below 20.
			if ((tempStruArray[i].nTotalNum > BmpConfig.MIN_SYMBLE_REPEAT_NUM) && (i < BmpConfig.MAX_DICT_CHAR_NUM))
			{
				tempStruArray[i].nSymbleTag = getValueSymble(i);
				outputUnzipDictory[i] = tempStruArray[i].nCharIndex;
				nZipDictoryLen++;
			} else
			{
				tempStruArray[i].nSymbleTag = NO_VALUE_SYMBLE;
			}
		}


		// will not change the sequence of the array
		for (int i = 0; i < BmpConfig.MAX_ARRAY_SIZE; i++)
		{
			outputZipDictory[tempStruArray[i].nCharIndex].nSymbleTag = tempStruArray[i].nSymbleTag;
			outputZipDictory[tempStruArray[i].nCharIndex].nTotalNum = tempStruArray[i].nTotalNum;
		}


		return nZipDictoryLen;
	}

	/**
	 * 冒泡排序，按照从大到小的顺序排序
	 * @param A 要排序的数组
	 * @param n 数组大小
	 */
	private static void bubbleSort(ZipStru[] A, int n)
	{
		for (int j = 0; j < n - 1; j++)
		{
			for (int i = 0; i < n - 1 - j; i++)
			{
				if (A[i].nTotalNum < A[i + 1].nTotalNum)
				{
					ZipStru temp = A[i];
					A[i] = A[i + 1];
					A[i + 1] = temp;
				}
			}
		}
	}

	/**
	 * 用字典符号替换常见字节，并以小写字母前缀记录连续重复的次数
	 */
	public static String zipBytes2String(ZipStru[] zipDictory, int nDicNum, MBitMapFile mBitMapFile)
	{
		// 输出频繁出现的变量

		StringBuilder sb = new StringBuilder();

		int maxValueIndex = mBitMapFile.pOutputLcdBinFileLength - 1;

		int nLastZipCharLen = 1;
		int lastZipValue = 0;
		int nState = STATE_NO_ZIP;
		int pWriteLen = 0;
		int index = 0;
		int beforeIndex = 0;


		int[] pSource = mBitMapFile.pOutputLcdBinFile;


		for (int i = 0; i < mBitMapFile.pOutputLcdBinFileLength; i++)
		{
			if (nState == STATE_NO_ZIP)// 判定状态
			{
				beforeIndex = index;
				// Starts at -2 so the prefix reads '.' after the run's first byte and 'a' after
				// its second; a run of n bytes ends with letter 'a'+(n-2), up to 'z' for 27 bytes.
				pWriteLen = -2;
				lastZipValue = pSource[i];

				if ((i < maxValueIndex) && (pSource[i] == pSource[i + 1]))
				{
					sb.append(getNumSymble(pWriteLen));
					index++;

					nLastZipCharLen = byte2HexStringAndSave(zipDictory, nDicNum, pSource[i], sb);
					nState = STATE_ZIP;
				} else
				{
					nLastZipCharLen = byte2HexStringAndSave(zipDictory, nDicNum, pSource[i], sb);
				}
				index += nLastZipCharLen;
			}


			if (nState == STATE_ZIP)// 压缩状态
			{
				if ((pSource[i] == lastZipValue) && (pWriteLen < MAX_NUM_SYMBLE_LENGTH))
				{
					pWriteLen++;
					// beforeIndex points at the prefix written for this run, because index tracks
					// the builder's length; rewriting it in place leaves the value code after it
					// untouched.
					sb.replace(beforeIndex, beforeIndex + 1, String.valueOf(getNumSymble(pWriteLen)));
				} else
				{
					nState = STATE_NO_ZIP;
					// Steps back so the byte that broke the run, or the 28th byte of a capped run,
					// is read again as the start of a new group. Example: 00 00 00 05, with 00
					// coded 'G' and 05 uncoded, gives 'b', 'G', then the two characters for 05.
					i--;
				}
			}
		}

		return sb.toString();
	}

	/**
	 * 输入byte值，输出字典符号或16进制字符串，并追加到sb中
	 * @param zipDictory 查找字典
	 * @param nDicNum 字典个数
	 * @param inputByteValue 输入的字节值
	 * @return 追加的字符个数
	 */
	private static int byte2HexStringAndSave(ZipStru[] zipDictory, int nDicNum, int inputByteValue, StringBuilder sb)
	{
		if (zipDictory[inputByteValue].nSymbleTag != NO_VALUE_SYMBLE)
		{
			sb.append(zipDictory[inputByteValue].nSymbleTag);
			return 1;
		} else
		{
			sb.append(ByteTool.int2HexString(inputByteValue));
			return 2;
		}
	}
}
