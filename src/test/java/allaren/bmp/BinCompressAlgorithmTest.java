/*
 * Tests the dictionary and run-length text encoding on hand-built byte buffers. binFile loads the
 * bytes into an MBitMapFile, and zip runs the two calls in the order the encoder needs:
 * generateZipDictory fills the symbol tables and gives the entry count, then zipBytes2String takes
 * that count.
 */
package allaren.bmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import allaren.bmp.file.MBitMapFile;
import allaren.bmp.file.ZipStru;

public class BinCompressAlgorithmTest
{
	private static MBitMapFile binFile(int[] bytes)
	{
		MBitMapFile mBitMapFile = new MBitMapFile();
		System.arraycopy(bytes, 0, mBitMapFile.pOutputLcdBinFile, 0, bytes.length);
		mBitMapFile.pOutputLcdBinFileLength = bytes.length;
		return mBitMapFile;
	}

	private static int[] times(int value, int count)
	{
		int[] bytes = new int[count];
		Arrays.fill(bytes, value);
		return bytes;
	}

	private static String zip(int[] bytes)
	{
		MBitMapFile mBitMapFile = binFile(bytes);
		ZipStru[] zipDictory = new ZipStru[BmpConfig.MAX_ARRAY_SIZE];
		int nDicNum = BinCompressAlgorithm.generateZipDictory(mBitMapFile, zipDictory, new int[BmpConfig.MAX_DICT_CHAR_NUM]);
		return BinCompressAlgorithm.zipBytes2String(zipDictory, nDicNum, mBitMapFile);
	}

	@Test
	public void runLettersCountTheRepeats()
	{
		// Bytes outside the dictionary print as two hex digits, and a run gets a letter before its
		// byte: 0x34 0x34 becomes a34. Going by the cases here, the letter is 'a' plus the count
		// minus 2, so 'z' marks 27.
		assertEquals("12a3456", zip(new int[] { 0x12, 0x34, 0x34, 0x56 }));
		// 27 bytes are used often enough to get the dictionary symbol 'G'
		assertEquals("zG", zip(times(0x12, 27)));
		// 28 copies exceed the longest run of 27, so the last copy is written alone as its bare
		// symbol.
		assertEquals("zGG", zip(times(0x12, 28)));
	}

	@Test
	public void dictionaryTakesBytesSeenMoreThanTenTimesByCount()
	{
		int[] bytes = new int[33];
		Arrays.fill(bytes, 0, 11, 0xFF);
		Arrays.fill(bytes, 11, 21, 0x55);
		// the zeros of new int[] fill the last 12
		ZipStru[] zipDictory = new ZipStru[BmpConfig.MAX_ARRAY_SIZE];
		int[] unzipDictory = new int[BmpConfig.MAX_DICT_CHAR_NUM];
		// 0x00 (12 uses) and 0xFF (11 uses) qualify and are listed by falling count. 0x55, with
		// exactly 10 uses, gets no entry, and its slot holds '.'.
		assertEquals(2, BinCompressAlgorithm.generateZipDictory(binFile(bytes), zipDictory, unzipDictory));
		assertArrayEquals(new int[] { 0x00, 0xFF }, Arrays.copyOf(unzipDictory, 2));
		assertEquals('G', zipDictory[0x00].nSymbleTag);
		assertEquals('H', zipDictory[0xFF].nSymbleTag);
		assertEquals('.', zipDictory[0x55].nSymbleTag);
	}
}
