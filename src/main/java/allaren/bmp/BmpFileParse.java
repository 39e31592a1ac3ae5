/*
 * Turns a BMP image into a packed pixel buffer for an LCD. loadBitmap reads the headers through
 * MBitMapFile.load, rejects unusable sizes and hands the stream to one of four parsers chosen by
 * bit depth. Each parser classifies every pixel as white (0xFF), red (0x01) or black (0x00) and
 * stores the result top-down in imageIntData. getBmpLcdBinFile or getPartionalBmpLcdBinFile runs
 * next: it walks imageIntData, whole or block by block, and ORs pixel bits into pOutputLcdBinFile,
 * two bits per pixel for three-color types and one bit otherwise. It records the byte count in
 * pOutputLcdBinFileLength.
 */
package allaren.bmp;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import allaren.MTagType;
import allaren.bmp.file.MBitMapFile;
import allaren.bmp.file.RgbQuad;

public class BmpFileParse {
	/**
	 * Classification codes that the parsers store in imageIntData and that the packing loops test.
	 */
	private static int LCD_WHITE_COLOR = 0xFF;
	private static int LCD_BLACK_COLOR = 0x00;
	private static int LCD_RED_COLOR = 0x01;

	/**
	 * Packs the whole image row by row. The BMP must match the LCD size exactly, and MBitMapFile
	 * checks the resulting length before true is returned.
	 */
	public static boolean getBmpLcdBinFile(MBitMapFile mBitMapFile, MTagType nLcdType) throws Exception {
		mBitMapFile.nEslType = nLcdType;
		// Index of the output byte being filled. nPixelBitLen below is the bit offset inside that
		// byte, counted from the most significant bit.
		int pWrite = 0;
		int width = nLcdType.getWidth();
		int height = nLcdType.getHeight();

		if (!(mBitMapFile.biHeader.biWidth == width && mBitMapFile.biHeader.biHeight == height)) {
			String err = "file width or height not equal lcd size" + ", width:" + mBitMapFile.biHeader.biWidth
					+ ", height:" + mBitMapFile.biHeader.biHeight;
			throw new Exception(err);
		}
		
		int pixelColor = 0, nPixelBitLen = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixelColor = mBitMapFile.imageIntData[y * width + x];
				// Three-color types use two bits per pixel, so four pixels share a byte at offsets
				// 0, 2, 4 and 6. Black pixels set no bits.
				if (nLcdType.is3Color()) {
					if (pixelColor == LCD_WHITE_COLOR) {
						tools_set2BitOfChar(mBitMapFile.pOutputLcdBinFile, pWrite, MTagType.LcdColorWhite, nPixelBitLen);
					} else if (pixelColor == LCD_RED_COLOR) {
						tools_set2BitOfChar(mBitMapFile.pOutputLcdBinFile, pWrite, MTagType.LcdColorRed, nPixelBitLen);
					}
					nPixelBitLen += 2;
				} else {
					// Monochrome types use one bit per pixel. Only white sets a bit, so red and
					// black pixels leave their bit untouched.
					if (pixelColor == LCD_WHITE_COLOR) {
						tools_setBitOfChar(mBitMapFile.pOutputLcdBinFile, pWrite, pixelColor, nPixelBitLen);
					}
					nPixelBitLen++;
				}

				if (nPixelBitLen >= 8) {
					pWrite++;
					nPixelBitLen = 0;
				}
			}
			// Each row starts on a fresh byte. In monochrome, a width of 250 gives 31 full bytes
			// plus 2 bits, so the row takes 32 bytes. In three-color mode the same width gives 500
			// bits, which take 63 bytes.
			if (nPixelBitLen != 0) {
				pWrite++;
				nPixelBitLen = 0;
			}
		}
		mBitMapFile.pOutputLcdBinFileLength = pWrite;

		if (!mBitMapFile.hasPOutputLcdBinFileLengthRight()) {
			throw new Exception("transformed file error,the length of file is wrong,length is"
					+ mBitMapFile.pOutputLcdBinFileLength);
		}
		return true;
	}

	/**
	 * Packs only the rectangles in picPara.refreshBlockList, one after another into the same
	 * buffer starting at byte 0. Each row is byte-aligned as in full packing, and the bitmap need
	 * not match the LCD size.
	 */
	public static boolean getPartionalBmpLcdBinFile(MBitMapFile mBitMapFile, PicturePartRefreshStru picPara)
			throws Exception {
		mBitMapFile.nEslType = picPara.lcdType;
		int pWrite = 0;

		int bmpWidth = mBitMapFile.biHeader.biWidth;
		int bmpHeight = mBitMapFile.biHeader.biHeight;
		int pixelColor = 0, nPixelBitLen = 0;
		
		for (RefreshBlockCfg block : picPara.refreshBlockList) {
			int x0 = block.mX0;
			int y0 = block.mY0;
			// The corner is inclusive: a block at x 10 with width 20 covers columns 10 through 29.
			// Any block that reaches outside the bitmap aborts the whole conversion.
			int x1 = block.mX0 + block.mWidth - 1;
			int y1 = block.mY0 + block.mHeight - 1;
			if (x0 < 0 || y0 < 0 || x1 >= bmpWidth || y1 >= bmpHeight) {
				String err = "file postion does not exist" + ", width:" + mBitMapFile.biHeader.biWidth + ", height:"
						+ mBitMapFile.biHeader.biHeight;
				throw new Exception(err);
			}
			for (int y = y0; y <= y1; y++) {
				for (int x = x0; x <= x1; x++) {
					pixelColor = mBitMapFile.imageIntData[y * bmpWidth + x];
					if (picPara.lcdType.is3Color()) {
						if (pixelColor == LCD_WHITE_COLOR) {
							tools_set2BitOfChar(mBitMapFile.pOutputLcdBinFile, pWrite, MTagType.LcdColorWhite, nPixelBitLen);
						} else if (pixelColor == LCD_RED_COLOR) {
							tools_set2BitOfChar(mBitMapFile.pOutputLcdBinFile, pWrite, MTagType.LcdColorRed, nPixelBitLen);
						}
						nPixelBitLen += 2;
					} else {
						if (pixelColor == LCD_WHITE_COLOR) {
							tools_setBitOfChar(mBitMapFile.pOutputLcdBinFile, pWrite, pixelColor, nPixelBitLen);
						}
						nPixelBitLen++;
					}

					if (nPixelBitLen >= 8) {
						pWrite++;
						nPixelBitLen = 0;
					}
				}
				if (nPixelBitLen != 0) {
					pWrite++;
					nPixelBitLen = 0;
				}
			}
		}

		mBitMapFile.pOutputLcdBinFileLength = pWrite;
		return true;
	}

	/**
	 * Sets the bit for one pixel: offset 0 uses the mask 0x80 and offset 7 uses 0x01. Bits are
	 * only ever ORed in, so the buffer must start cleared for unset pixels to read as 0.
	 */
	private static void tools_setBitOfChar(int[] pOutputLcdBinFile, int pWrite, int pixelColor, int nPixelBitPos) {
		if (pixelColor != 0) {
			int nMask = 1;
			nMask <<= 7 - nPixelBitPos;
			pOutputLcdBinFile[pWrite] |= nMask;
		}
	}

	/**
	 * Places a two-bit color value at offset 0, 2, 4 or 6. Offset 0 shifts it left by 6 into the
	 * top two bits, and offset 6 leaves it in the lowest two. A zero color writes nothing.
	 */
	static void tools_set2BitOfChar(int[] pOutputLcdBinFile, int pWrite, int pixelColor, int nPixelBitPos) {
		if (pixelColor != 0) {
			int nMask = pixelColor;
			nMask <<= 6 - nPixelBitPos;
			pOutputLcdBinFile[pWrite] |= nMask;
		}
	}

	/**
	 * 加载bitmap
	 * @param inputBmp
	 * @return
	 * @throws Exception 
	 */
	public static MBitMapFile loadBitmap(File inputBmp) throws Exception {
		// Parsing finishes inside loadBitmap(InputStream), so the file is closed only after every
		// pixel has been read.
		try (FileInputStream inputStream = new FileInputStream(inputBmp)) {
			return loadBitmap(inputStream);
		}
	}

	/**
	 * 加载bitmap
	 * @param inputStream 文件输入流
	 * @return
	 * @throws Exception
	 */
	public static MBitMapFile loadBitmap(InputStream inputStream) throws Exception {
		// The parsers below read palette and pixel bytes from mBitMapFile.inputStream, continuing
		// from wherever load left that stream.
		MBitMapFile mBitMapFile = new MBitMapFile();
		mBitMapFile.load(inputStream);

		boolean isRight = false;
		if (!hasValidSize(mBitMapFile)) {
			throw new Exception("parseBitBmpFile error!");
		}
		// 解析BMP
		switch (mBitMapFile.biHeader.biBitCount) {
		case 24:
			isRight = parse24BitBmpFile(mBitMapFile);
			break;
		case 8:
			isRight = parse8BitBmpFile(mBitMapFile);
			break;
		case 1:
			isRight = parse1BitBmpFile(mBitMapFile);
			break;
		case 4:
			isRight = parse4BitBmpFile(mBitMapFile);
			break;
		default:
			isRight = false;
			break;
		}
		if (!isRight) {
			throw new Exception("parseBitBmpFile error!");
		}
		return mBitMapFile;
	}

	/**
	 * Requires positive dimensions, so a negative BMP height, which marks top-down rows, is
	 * refused and every parser can assume bottom-up rows. The product check keeps the width *
	 * height array sizes from overflowing: 70000 by 70000 is 4.9 billion and fails here.
	 */
	private static boolean hasValidSize(MBitMapFile mBitMapFile) {
		int width = mBitMapFile.biHeader.biWidth;
		int height = mBitMapFile.biHeader.biHeight;
		return width > 0 && height > 0 && (long) width * height <= Integer.MAX_VALUE;
	}

	/**
	 * 解析24位BMP
	 * @param mBitMapFile
	 * @return
	 * @throws Exception
	 */
	private static boolean parse24BitBmpFile(MBitMapFile mBitMapFile) throws Exception {
		int offset = 0, step = 0, width = mBitMapFile.biHeader.biWidth, height = mBitMapFile.biHeader.biHeight,
				channels = 0;
		if (mBitMapFile.biHeader.biBitCount == 24) {
			channels = 3;
			BufferedInputStream bis = mBitMapFile.inputStream;
			// Each BMP row is padded to a multiple of 4 bytes. Width 250 needs 750 bytes, and 750
			// % 4 is 2, so 2 padding bytes follow each row.
			offset = ((channels * width) % 4);
			if (offset != 0) {
				offset = 4 - offset;
			}
			mBitMapFile.channels = channels;
			mBitMapFile.imageIntData = new int[width * height];

			// each pixel is reduced to a single color value
			step = width;

			byte[] pixVal = new byte[3];
			// DataInputStream adds no buffer of its own, so pixel reads through it and padding
			// reads made directly on bis stay in step. readFully throws EOFException if the data
			// ends early.
			DataInputStream dis = new DataInputStream(bis);
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					dis.readFully(pixVal);
					RgbQuad color = new RgbQuad();
					// The file stores each pixel in blue, green, red order.
					color.rgbRed = pixVal[2] & 0xff;
					color.rgbGreen = pixVal[1] & 0xff;
					color.rgbBlue = pixVal[0] & 0xff;
					// BMP rows run bottom to top, so file row i goes to row height - 1 - i to make
					// imageIntData top-down.
					mBitMapFile.imageIntData[(height - 1 - i) * step + j] = getPixelRgbColor(color);
				}
				if (offset != 0) {
					for (int j = 0; j < offset; j++)// 跳过行尾的填充字节
						bis.read();
				}
			}
		}
		return true;
	}

	/**
	 * 获取像素的RGB颜色
	 * @param color 
	 * @return
	 */
	private static int getPixelRgbColor(RgbQuad color) {
		if (color.rgbBlue == 0xff && color.rgbGreen == 0xff && color.rgbRed == 0xff) {
			return LCD_WHITE_COLOR;
		}

		if (color.rgbBlue < 30 && color.rgbGreen < 30 && color.rgbRed > 200) {
			return LCD_RED_COLOR;
		}

		return LCD_BLACK_COLOR;
	}

	/**
	 * 解析8位BMP
	 * @param mBitMapFile
	 * @return
	 * @throws Exception 
	 */
	private static boolean parse8BitBmpFile(MBitMapFile mBitMapFile) throws Exception {
		int offset = 0, step = 0, width = mBitMapFile.biHeader.biWidth, height = mBitMapFile.biHeader.biHeight,
				channels = 0;
		if (mBitMapFile.biHeader.biBitCount == 8) {
			channels = 1;
			BufferedInputStream bis = mBitMapFile.inputStream;
			offset = ((channels * width) % 4);
			if (offset != 0) {
				offset = 4 - offset;
			}
			mBitMapFile.channels = channels;
			mBitMapFile.imageIntData = new int[width * height];

			step = channels * width;

			int nClrColorNum = 0;
			// A color count of 0 means the full 256-entry palette. Counts above 256 cannot be
			// indexed by one byte and are refused.
			if (mBitMapFile.biHeader.biClrUsed < 0 || mBitMapFile.biHeader.biClrUsed > 256) {
				return false;
			}
			if (mBitMapFile.biHeader.biClrUsed == 0) {
				nClrColorNum = 256;
			} else {
				nClrColorNum = mBitMapFile.biHeader.biClrUsed;
			}
			mBitMapFile.bmpColors = new RgbQuad[nClrColorNum];

			// Palette entries are four bytes each, in blue, green, red, reserved order.
			for (int i = 0; i < mBitMapFile.bmpColors.length; i++) {
				RgbQuad tempColor = new RgbQuad();
				tempColor.rgbBlue = bis.read();
				tempColor.rgbGreen = bis.read();
				tempColor.rgbRed = bis.read();
				tempColor.rgbReserved = bis.read();
				mBitMapFile.bmpColors[i] = tempColor;
			}

			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					int pixVal = bis.read();
					// A read of -1 at end of stream, or an index past the palette, makes loading
					// fail instead of reading outside bmpColors.
					if (pixVal < 0 || pixVal >= nClrColorNum) {
						return false;
					}

					pixVal = getPixelRgbColor(mBitMapFile.bmpColors[pixVal]);

					mBitMapFile.imageIntData[(height - 1 - i) * step + j] = pixVal;
				}
				if (offset != 0) {
					for (int j = 0; j < offset; j++)
						bis.read();
				}
			}
		}
		return true;
	}

	/**
	 * 解析4位BMP
	 * @param mBitMapFile
	 * @return
	 * @throws Exception
	 */
	private static boolean parse4BitBmpFile(MBitMapFile mBitMapFile) throws Exception {
		int offset = 0, step = 0, width = mBitMapFile.biHeader.biWidth, height = mBitMapFile.biHeader.biHeight,
				channels = 0;
		if (mBitMapFile.biHeader.biBitCount == 4) {
			channels = 1;
			BufferedInputStream bis = mBitMapFile.inputStream;
			// Two pixels share a byte, so a row holds (width + 1) / 2 bytes. Width 5 gives 3 bytes
			// and 1 padding byte.
			offset = (((channels * width + 1) / 2) % 4);
			if (offset != 0) {
				offset = 4 - offset;
			}
			mBitMapFile.channels = channels;
			mBitMapFile.imageIntData = new int[width * height];

			step = channels * width;

			int nClrColorNum = 0;
			if (mBitMapFile.biHeader.biClrUsed < 0 || mBitMapFile.biHeader.biClrUsed > 16) {
				return false;
			}
			if (mBitMapFile.biHeader.biClrUsed == 0) {
				nClrColorNum = 16;
			} else {
				nClrColorNum = mBitMapFile.biHeader.biClrUsed;
			}
			mBitMapFile.bmpColors = new RgbQuad[nClrColorNum];

			for (int i = 0; i < mBitMapFile.bmpColors.length; i++) {
				RgbQuad tempColor = new RgbQuad();
				tempColor.rgbBlue = bis.read();
				tempColor.rgbGreen = bis.read();
				tempColor.rgbRed = bis.read();
				tempColor.rgbReserved = bis.read();
				mBitMapFile.bmpColors[i] = tempColor;
			}

			int pixVal = 0, lowPixVal = 0, highPixVal = 0;// 高四位与低四位的值
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					// The even-index pixel is the high nibble, and the next pixel reuses the low
					// nibble saved from the same byte. For an odd width, the last byte's low
					// nibble is never used.
					if (j % 2 == 0) {
						pixVal = bis.read();
						if (pixVal < 0) {
							return false;
						}
						highPixVal = pixVal >> 4;
						lowPixVal = pixVal & 0x0F;
						pixVal = highPixVal;
					} else
						pixVal = lowPixVal;
					// A nibble is 0 to 15, so only the upper palette bound needs checking.
					if (pixVal >= nClrColorNum) {
						return false;
					}

					pixVal = getPixelRgbColor(mBitMapFile.bmpColors[pixVal]);

					mBitMapFile.imageIntData[(height - 1 - i) * step + j] = pixVal;
				}
				if (offset != 0) {
					for (int j = 0; j < offset; j++)
						bis.read();
				}
			}
		}
		return true;
	}

	/**
	 * 解析1位的BMP文件
	 * @param mBitMapFile
	 * @return
	 * @throws Exception 
	 */
	private static boolean parse1BitBmpFile(MBitMapFile mBitMapFile) throws Exception {
		int offset = 0, step = 0, width = mBitMapFile.biHeader.biWidth, height = mBitMapFile.biHeader.biHeight,
				channels = 0;
		if (mBitMapFile.biHeader.biBitCount == 1) {
			BufferedInputStream bis = mBitMapFile.inputStream;
			mBitMapFile.channels = 1;// 因为需要把一个字节转成8个字节
			channels = mBitMapFile.channels;

			// A row holds ceil(width / 8) bytes. Width 10 gives 2 bytes and 2 padding bytes; width
			// 256 gives 32 bytes and none.
			offset = (int) (Math.ceil(width / 8.0) % 4);
			if (offset != 0) {
				offset = 4 - offset;
			}
			mBitMapFile.imageIntData = new int[width * height];
			step = channels * width;// step = width*channels because the image is gray

			// The two-entry palette is read only when biClrUsed is 0 or 2. For other values,
			// bmpColors is not assigned here.
			if (mBitMapFile.biHeader.biClrUsed == 2 || mBitMapFile.biHeader.biClrUsed == 0) {
				mBitMapFile.bmpColors = new RgbQuad[2];
				for (int i = 0; i < mBitMapFile.bmpColors.length; i++) {
					RgbQuad tempColor = new RgbQuad();
					tempColor.rgbBlue = bis.read();
					tempColor.rgbGreen = bis.read();
					tempColor.rgbRed = bis.read();
					tempColor.rgbReserved = bis.read();
					mBitMapFile.bmpColors[i] = tempColor;
				}
			}

			// Number of bytes read per row. m below counts pixels across those bytes.
			int w = (int) Math.ceil(width / 8.0);
			int[] bits = null;
			int pixVal = -1;
			int m = 0;
			for (int i = 0; i < height; i++) {
				m = 0;
				for (int j = 0; j < w; j++) {
					pixVal = bis.read();
					if (-1 == pixVal) {
						return false;
					}
					// The bits come most significant first, so bits[0] is the leftmost pixel. Each
					// bit serves as palette index 0 or 1.
					bits = ByteTool.get8BitsOfInt(pixVal);
					for (int k = 0; k < 8; k++) {
						// The last byte of a row may hold more bits than pixels remain. With width
						// 10, only the first 2 bits of the second byte are stored.
						if (m < width) {
							// When bmpColors is null, bit 1 is taken as white and bit 0 as black.
							if (mBitMapFile.bmpColors != null) {
								bits[k] = getPixelRgbColor(mBitMapFile.bmpColors[bits[k]]);
							} else if (bits[k] == 1) {
								bits[k] = LCD_WHITE_COLOR;
							} else {
								bits[k] = LCD_BLACK_COLOR;
							}
							int pos = (height - 1 - i) * step + m;
							mBitMapFile.imageIntData[pos] = bits[k];
						}
						m++;
					}
				}
				if (offset != 0) {
					for (int j = 0; j < offset; j++)
						bis.read();// 跳过行尾的填充字节
				}
			}
		}
		return true;
	}

}
