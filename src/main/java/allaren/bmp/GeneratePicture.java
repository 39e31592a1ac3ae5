/*
 * Builds hex message strings for a packed picture: a serialized header followed by the contents of
 * pOutputLcdBinFile. The data goes out either as plain hex or compressed by BinCompressAlgorithm
 * behind an extra PictureZipCode header. These methods must run after BmpFileParse has packed the
 * image, since each one reads pOutputLcdBinFileLength. Full pictures get a new PictureNormalCode
 * header, while partial ones reuse the caller's PicturePartRefreshStru, which is updated in place.
 */
package allaren.bmp;

import allaren.bmp.file.MBitMapFile;
import allaren.bmp.file.PictureNormalCode;
import allaren.bmp.file.PictureZipCode;
import allaren.bmp.file.ZipStru;

public class GeneratePicture {

	public static String generatePicContent(MBitMapFile mBitMapFile, int nPictureID, int nPictureNode, boolean is3Color) {
		StringBuilder pOutputString = new StringBuilder();
		PictureNormalCode picContentHead = new PictureNormalCode();
		picContentHead.nPictureNode = nPictureNode;
		picContentHead.nIs3Color = is3Color;
		picContentHead.nPictureID = nPictureID;
		picContentHead.nPictureLen = mBitMapFile.pOutputLcdBinFileLength;
		pOutputString.append(picContentHead.objectToMessage());

		// Writes only the filled part of the buffer, two uppercase hex digits per byte, in array
		// order.
		pOutputString.append(ByteTool.ints2HexStringOrder(mBitMapFile.pOutputLcdBinFile, mBitMapFile.pOutputLcdBinFileLength));
		return pOutputString.toString();
	}
	
	public static String generatePicZipContent(MBitMapFile mBitMapFile, int nPictureID, int nPictureNode, boolean is3Color) {
		StringBuilder pOutputString = new StringBuilder();
		PictureNormalCode picContentHead = new PictureNormalCode();
		picContentHead.nPictureNode = nPictureNode;
		picContentHead.nIs3Color = is3Color;
		picContentHead.nPictureID = nPictureID;
		picContentHead.nPictureLen = mBitMapFile.pOutputLcdBinFileLength;
		
		pOutputString.append(picContentHead.objectToMessage());
		PictureZipCode zipExtHead = new PictureZipCode();
		ZipStru[] zipDictory = new ZipStru[BmpConfig.MAX_ARRAY_SIZE];
		// The dictionary is built and the data compressed before the extension header is
		// serialized, because that header carries both the dictionary length and the compressed
		// length. The header's nUnZipDictoryCode field is handed to the dictionary builder at this
		// point.
		int nDictoryLen = BinCompressAlgorithm.generateZipDictory(mBitMapFile, zipDictory, zipExtHead.nUnZipDictoryCode);
		zipExtHead.nUnZipDictoryLen = nDictoryLen;
		String zipString = BinCompressAlgorithm.zipBytes2String(zipDictory, nDictoryLen, mBitMapFile);
		// This is the character count of the compressed string, not a byte count.
		zipExtHead.nZipDatalen = zipString.length();
		pOutputString.append(zipExtHead.objectToMessage());
		pOutputString.append(zipString);
		return pOutputString.toString();
	}
	
	public static String generatePartPicContent(MBitMapFile mBitMapFile, PicturePartRefreshStru refreshInfo) throws Exception {
		StringBuilder pOutputString = new StringBuilder();

		// Sets the data length on the caller's object before it is serialized, so the header
		// carries the packed size.
		refreshInfo.nPartionalDataLen = mBitMapFile.pOutputLcdBinFileLength;
		
		pOutputString.append(refreshInfo.objectToMessage());

		pOutputString.append(ByteTool.ints2HexStringOrder(mBitMapFile.pOutputLcdBinFile, mBitMapFile.pOutputLcdBinFileLength));
		
		return pOutputString.toString();
	}

	public static String generatePartPicZipContent(MBitMapFile mBitMapFile, PicturePartRefreshStru refreshInfo) throws Exception {
		StringBuilder pOutputString = new StringBuilder();

		refreshInfo.nPartionalDataLen = mBitMapFile.pOutputLcdBinFileLength;
		
		pOutputString.append(refreshInfo.objectToMessage());
		
		PictureZipCode zipExtHead = new PictureZipCode();
		ZipStru[] zipDictory = new ZipStru[BmpConfig.MAX_ARRAY_SIZE];
		int nDictoryLen = BinCompressAlgorithm.generateZipDictory(mBitMapFile, zipDictory, zipExtHead.nUnZipDictoryCode);
		zipExtHead.nUnZipDictoryLen = nDictoryLen;
		String zipString = BinCompressAlgorithm.zipBytes2String(zipDictory, nDictoryLen, mBitMapFile);
		zipExtHead.nZipDatalen = zipString.length();
		pOutputString.append(zipExtHead.objectToMessage());
		pOutputString.append(zipString);
		return pOutputString.toString();
	}

}
