/*
 * Checks that BmpFileParse.loadBitmap turns BMP bytes written by ImageIO into the same pixel array
 * whatever the bit depth, palette order or info-header size. It also checks that the parser
 * refuses input it cannot read. Pictures are built from one 5x3 pattern of palette indexes, either
 * as true colour or with a full palette, and expected gives the parsed values top row first.
 * Corrupted copies of the bytes drive the refusal cases.
 */
package allaren.bmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.util.Arrays;

import org.junit.Test;

import allaren.bmp.file.MBitMapFile;

public class BmpFileParseTest
{
	/** Palette indexes black 0, white 1, red 2; 5 wide, so every depth pads its rows. */
	private static final int[][] PATTERN = { { 1, 0, 2, 0, 1 }, { 0, 1, 1, 2, 0 }, { 2, 0, 0, 1, 1 } };
	private static final int[] RGB = { 0x000000, 0xFFFFFF, 0xFF0000 };
	/** What BmpFileParse gives for black, white and red. */
	private static final int[] PARSED = { 0x00, 0xFF, 0x01 };

	/** A picture with a full 2^bits palette that starts black, white, red. */
	private static byte[] indexed(int bits) throws Exception
	{
		int size = 1 << bits;
		byte[] r = new byte[size], g = new byte[size], b = new byte[size];
		r[1] = g[1] = b[1] = (byte) 0xFF;
		if (size > 2)
		{
			r[2] = (byte) 0xFF;
		}
		IndexColorModel palette = new IndexColorModel(bits, size, r, g, b);
		// 8 bits needs an indexed image, while 1 and 4 bits use the packed binary type with the
		// given palette.
		int type = bits == 8 ? BufferedImage.TYPE_BYTE_INDEXED : BufferedImage.TYPE_BYTE_BINARY;
		BufferedImage image = new BufferedImage(5, 3, type, palette);
		for (int y = 0; y < 3; y++)
		{
			for (int x = 0; x < 5; x++)
			{
				// With a 2-entry palette the red index 2 wraps to 0, black, which expected(2)
				// mirrors.
				image.getRaster().setSample(x, y, 0, PATTERN[y][x] % size);
			}
		}
		return TestPictures.bmp(image);
	}

	private static byte[] trueColor() throws Exception
	{
		BufferedImage image = new BufferedImage(5, 3, BufferedImage.TYPE_3BYTE_BGR);
		for (int y = 0; y < 3; y++)
		{
			for (int x = 0; x < 5; x++)
			{
				image.setRGB(x, y, RGB[PATTERN[y][x]]);
			}
		}
		return TestPictures.bmp(image);
	}

	/** Top row first; a 2-colour picture has black where red stands. */
	private static int[] expected(int colours)
	{
		int[] pixels = new int[15];
		for (int i = 0; i < 15; i++)
		{
			// Index i walks the pattern row by row, with i / 5 the row and i % 5 the column. For
			// example, i = 7 is row 1, column 2, index 1, white, parsed as 0xFF.
			pixels[i] = PARSED[PATTERN[i / 5][i % 5] % colours];
		}
		return pixels;
	}

	private static int[] load(byte[] bmp) throws Exception
	{
		MBitMapFile mBitMapFile = BmpFileParse.loadBitmap(new ByteArrayInputStream(bmp));
		return mBitMapFile.imageIntData;
	}

	@Test
	public void everyDepthLoadsToTheSamePixels() throws Exception
	{
		assertArrayEquals(expected(3), load(trueColor()));
		assertArrayEquals(expected(3), load(indexed(8)));
		assertArrayEquals(expected(3), load(indexed(4)));
		// One bit leaves no room for red, so only black and white are expected.
		assertArrayEquals(expected(2), load(indexed(1)));
	}

	@Test
	public void readsThePaletteOfOneBitAndALongerInfoHeader() throws Exception
	{
		byte[] whiteFirst = indexed(1);
		// From offset 54 the 1-bit file holds its two palette entries and then the pixels.
		// Inverting both keeps each pixel's colour while putting white first, so the parser must
		// read colours from the palette rather than take index 0 as black.
		for (int i = 54; i < whiteFirst.length; i++)
		{
			whiteFirst[i] ^= (byte) 0xFF; // palette [white, black], every pixel bit flipped
		}
		assertArrayEquals(expected(2), load(whiteFirst));

		byte[] bmp = trueColor();
		// The 84 extra bytes grow the 40-byte info header to 124 and move the pixels to 138.
		// Loading succeeds only if the parser follows biSize or bfOffBits rather than a fixed 54.
		byte[] infoHeader124 = new byte[bmp.length + 84];
		System.arraycopy(bmp, 0, infoHeader124, 0, 54);
		System.arraycopy(bmp, 54, infoHeader124, 138, bmp.length - 54);
		infoHeader124[10] = (byte) 138; // bfOffBits
		infoHeader124[14] = 124; // biSize
		assertArrayEquals(expected(3), load(infoHeader124));
	}

	@Test
	public void refusesWhatItCannotRead() throws Exception
	{
		byte[] notBmp = "PNG and more bytes".getBytes("US-ASCII");
		assertEquals("is not bmp.", assertThrows(Exception.class, () -> load(notBmp)).getMessage());

		byte[] bmp = trueColor();
		// Offset 28, and offsets 22 to 25 below, hold biBitCount and the little-endian biHeight
		// after the 14-byte file header. A 32-bit depth and a negative (top-down) height of -3 are
		// both rejected.
		bmp[28] = 32; // biBitCount
		assertEquals("parseBitBmpFile error!", assertThrows(Exception.class, () -> load(bmp)).getMessage());

		byte[] topDown = trueColor();
		topDown[22] = -3; // biHeight -3
		topDown[23] = topDown[24] = topDown[25] = -1;
		assertEquals("parseBitBmpFile error!", assertThrows(Exception.class, () -> load(topDown)).getMessage());

		// Cut to 20 bytes, the stream ends inside the headers, which shows up as EOFException
		// rather than a parse message.
		assertThrows(EOFException.class, () -> load(Arrays.copyOf(trueColor(), 20)));
	}
}
