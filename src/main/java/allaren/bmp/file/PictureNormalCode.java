/*
 * Encodes a full-picture update header as a hex string. It writes, in order: the type byte, a
 * fixed head length of 7, the colour/node byte, the picture ID through tools_H2NL, and the picture
 * length through tools_H2NS.
 */
package allaren.bmp.file;

import allaren.bmp.ByteTool;

public class PictureNormalCode{
	public static int MSG_TYPE_FULL_PIC_UPDATE =1;
	private static int FULL_PIC_HEAD_LEN = 7;
	private static int ENCODE_TYPE_V2 =2;
	public int nMsgCode;
	public boolean nIs3Color;
	public int nPictureID;
	public int nPictureNode;
	public int nPictureLen;
	
	public  String objectToMessage()
    {
		 StringBuilder sb = new StringBuilder();
	       //generate head code,	
		      int nByte0 = ENCODE_TYPE_V2 + (MSG_TYPE_FULL_PIC_UPDATE<<2);
		    // nByte0 = 2 + (1 << 2) = 6, where the partial-update header gives 10.
		    sb.append(ByteTool.int2HexString(nByte0));
		    
		    int nByte1 = FULL_PIC_HEAD_LEN;
		    sb.append(ByteTool.int2HexString(nByte1));

		    int nByte2 = nIs3Color ? 1 : 0;
		    nByte2 = nByte2<<4;
		    // Colour flag in bit 4 plus node; for example, two-colour with node 3 gives 3.
		    nByte2 = nByte2 + nPictureNode;

		sb.append(ByteTool.int2HexString(nByte2));


    int[] nPictureIDNetorder = ByteTool.tools_H2NL(nPictureID);
    sb.append(ByteTool.ints2HexStringOrder(nPictureIDNetorder));

    int[] nPictureLenNetorder = ByteTool.tools_H2NS(nPictureLen);

    sb.append(ByteTool.ints2HexStringOrder(nPictureLenNetorder));
    
        return sb.toString();
    }

}
