/*
 * Describes a partial picture update and encodes its header as a hex string. Callers add up to
 * MAX_REFRESH_BLOCK_NUM rectangles with appendRefreshBlock, then set lcdType, nPictureNode,
 * nPictrueID, nPartRefreshBkgColor and nPartionalDataLen. objectToMessage then writes the fixed
 * header values, followed by four values per block in the order the blocks were added. It throws
 * if any block's destination area reaches past lcdType's width or height.
 */
package allaren.bmp;

import java.util.ArrayList;

import allaren.MTagType;

public class PicturePartRefreshStru {
    public MTagType lcdType;
    public int nPictureNode;
    public final static int MAX_REFRESH_BLOCK_NUM = 10;
    public static int MSG_TYPE_PART_PIC_UPDATE =2;
    public int nPictrueID;

    ArrayList<RefreshBlockCfg> refreshBlockList = new ArrayList<RefreshBlockCfg>(5);

    private static int ENCODE_TYPE_V2 =2;
    private static int FIXED_PARTIAN_HEAD_LEN = 8;

    /**
     * Package-private; written through tools_H2NS right after the picture ID.
     */
    int nPartionalDataLen;

    public int nPartRefreshBkgColor;


    public int getRefreshBlockNum()
    {
        return refreshBlockList.size();
    }

    public boolean appendRefreshBlock(int nSourceX0,int nSourceY0,int nWidth,int nHeight,int mDestX0,int mDestY0)
    {
        RefreshBlockCfg refreshBlock = null;

        // A full list stays unchanged and the method returns false. The cap of 10 keeps the block
        // count within the low four bits of nByte3.
        if(refreshBlockList.size() >= MAX_REFRESH_BLOCK_NUM)
        {
            return false;
        }

        refreshBlock = new RefreshBlockCfg();
        refreshBlock.mX0 = nSourceX0;
        refreshBlock.mY0 = nSourceY0;
        refreshBlock.mWidth = nWidth;
        refreshBlock.mHeight = nHeight;
        refreshBlock.mDestX0 = mDestX0;
        refreshBlock.mDestY0 = mDestY0;
        refreshBlockList.add(refreshBlock);
        return true;
    }


        public String objectToMessage() throws Exception
        {
            StringBuilder sb = new StringBuilder();

            // Encoding type in the low bits, message type shifted above them: 2 + (2 << 2) = 10.
            int nByte0 = ENCODE_TYPE_V2 + (MSG_TYPE_PART_PIC_UPDATE<<2);
            sb.append(ByteTool.int2HexString(nByte0));


            // head length: 8 bytes per refresh block plus the fixed part
            int nByte1 = refreshBlockList.size() * 8 + FIXED_PARTIAN_HEAD_LEN;

            sb.append(ByteTool.int2HexString(nByte1));

            int nByte2 = lcdType.is3Color()?1:0;  //3 color = 1; 2 color = 0
                    // Colour flag in bit 4, picture node added below it. For example, a
                    // three-colour type with node 2 gives 16 + 2 = 18, so the node must stay under
                    // 16.
                    nByte2 = (nByte2<<4) + nPictureNode;
            sb.append(ByteTool.int2HexString(nByte2));



            int[] nPictureIDNetorder = ByteTool.tools_H2NL(nPictrueID);
            sb.append(ByteTool.ints2HexStringOrder(nPictureIDNetorder));


            int[] nPictureLenNetorder = ByteTool.tools_H2NS(nPartionalDataLen);
            sb.append(ByteTool.ints2HexStringOrder(nPictureLenNetorder));

            int nBkgColor =  nPartRefreshBkgColor <<4;  //turn to bkg color
            // Background colour fills the high nibble and the block count the low one. For
            // example, colour 1 with 3 blocks gives 16 | 3 = 19.
            int nByte3 = nBkgColor|refreshBlockList.size();

            sb.append(ByteTool.int2HexString(nByte3));
            for(RefreshBlockCfg block : refreshBlockList)
            {
                // Checked per block while building, so one oversize block discards the whole
                // message. An edge exactly equal to the LCD width or height passes.
                if ((block.mDestX0 + block.mWidth > lcdType.getWidth())  || (block.mDestY0 + block.mHeight> lcdType.getHeight()) ) {
                    String err = "file width or height larger then lcd size, width";
                    throw new Exception(err);
                }

                // Each block adds destination X, destination Y, width and height, in that order,
                // through tools_H2NS; the 8 per block in nByte1 counts these.
                int[] mDestX0 = ByteTool.tools_H2NS(block.mDestX0);
                sb.append(ByteTool.ints2HexStringOrder(mDestX0));


                int[] mDestY0 = ByteTool.tools_H2NS(block.mDestY0);
                sb.append(ByteTool.ints2HexStringOrder(mDestY0));

                int[] mWidth = ByteTool.tools_H2NS(block.mWidth);
                sb.append(ByteTool.ints2HexStringOrder(mWidth));


                int[] nHeight = ByteTool.tools_H2NS(block.mHeight);
                sb.append(ByteTool.ints2HexStringOrder(nHeight));


            }

            return sb.toString();
        }
   }
