/*
 * Encodes compression details as a hex string: the compressed data length through tools_H2NS, then
 * the dictionary length, then the dictionary codes with that length passed to ByteTool.
 */
package allaren.bmp.file;

import allaren.bmp.BmpConfig;
import allaren.bmp.ByteTool;

public class PictureZipCode {
	public int nZipDatalen;
	public	int nUnZipDictoryLen;
	public int[] nUnZipDictoryCode=new int[BmpConfig.MAX_DICT_CHAR_NUM];
	
		public  String objectToMessage()
			{
			StringBuilder sb = new StringBuilder();

		    int[] nZipDataLenNetworder = ByteTool.tools_H2NS(nZipDatalen);
		    sb.append(ByteTool.ints2HexStringOrder(nZipDataLenNetworder));
	    sb.append(ByteTool.int2HexString(nUnZipDictoryLen));

	    sb.append(ByteTool.ints2HexStringOrder(this.nUnZipDictoryCode,this.nUnZipDictoryLen));

    return  sb.toString();
			}
}
