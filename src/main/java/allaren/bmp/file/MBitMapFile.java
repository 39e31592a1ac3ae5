/*
 * Holds a BMP file's parsed headers plus buffers for the converted LCD output. load reads each
 * header field in file order into bfHeader and biHeader, checking the type field first. It leaves
 * the buffered stream in inputStream, positioned after the info header, for later reads. nEslType
 * must be set before hasPOutputLcdBinFileLengthRight, which compares pOutputLcdBinFileLength with
 * the length that LCD type expects.
 */
package allaren.bmp.file;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import allaren.MTagType;
import allaren.bmp.ByteTool;

/**
 * Reads the 14-byte file header and the 40-byte info header, 54 bytes in all, and skips the rest of
 * a longer info header, so that the stream stands at the palette.
 */
public class MBitMapFile {
    /**
     * Fixed capacity of pOutputLcdBinFile: 100 * 1000 = 100000 ints, allocated for every instance.
     */
    private static int MAX_BIN_FILE_LENGTH = 100 * 1000;
    /**
     * Compared with the first two bytes as ByteTool.bytes2Int decodes them; load throws on any
     * other value.
     */
    private static int bmpTypeFlag = 19778;
    public int[] pOutputLcdBinFile = new int[MAX_BIN_FILE_LENGTH];
    public int pOutputLcdBinFileLength;
    public int[] imageIntData;
    public int channels;

    public BufferedInputStream inputStream;

    public BfHeader bfHeader = new BfHeader();
    public BiHeader biHeader = new BiHeader();

    public RgbQuad[] bmpColors;

    public MTagType nEslType;

    public MBitMapFile() {
        int i;
        for (i = 0; i < MAX_BIN_FILE_LENGTH; i++) {
            pOutputLcdBinFile[i] = 0;
        }
    }

    /**
     * Needs nEslType set first. Returns true only when pOutputLcdBinFileLength equals
     * nEslType.getLcdBinFileLength().
     */
    public boolean hasPOutputLcdBinFileLengthRight() {
        boolean res = false;

        if (pOutputLcdBinFileLength == nEslType.getLcdBinFileLength()) {
            res = true;
        }

        return res;
    }


    public void load(InputStream inputStream) throws Exception {

        // Kept in a field so later reads continue from this buffered stream. Reading the original
        // stream afterwards would miss bytes the buffer has already pulled in.
        this.inputStream = new BufferedInputStream(inputStream);
        DataInputStream dataInputStream = new DataInputStream(this.inputStream);

        byte[] byteBuffer4 = new byte[4];
        byte[] byteBuffer2 = new byte[2];

        // readFully throws EOFException if the stream ends before a field is complete. The two
        // small buffers are reused for every field because each value is converted before the next
        // read.
        dataInputStream.readFully(byteBuffer2);
        bfHeader.bfType = ByteTool.bytes2Int(byteBuffer2);

        if(bfHeader.bfType!=bmpTypeFlag){
            throw new Exception("is not bmp.");
        }

        dataInputStream.readFully(byteBuffer4);
        bfHeader.bfSize = ByteTool.bytes2Int(byteBuffer4);

        dataInputStream.readFully(byteBuffer2);
        bfHeader.bfReserved1 = ByteTool.bytes2Int(byteBuffer2);

        dataInputStream.readFully(byteBuffer2);
        bfHeader.bfReserved2 = ByteTool.bytes2Int(byteBuffer2);

        dataInputStream.readFully(byteBuffer4);
        bfHeader.bfOffBits = ByteTool.bytes2Int(byteBuffer4);

        // The info header begins here, 14 bytes into the stream.
        dataInputStream.readFully(byteBuffer4);
        biHeader.biSize = ByteTool.bytes2Int(byteBuffer4);

        dataInputStream.readFully(byteBuffer4);
        biHeader.biWidth = ByteTool.bytes2Int(byteBuffer4);

        dataInputStream.readFully(byteBuffer4);
        biHeader.biHeight = ByteTool.bytes2Int(byteBuffer4);

        dataInputStream.readFully(byteBuffer2);
        biHeader.biPlanes = ByteTool.bytes2Int(byteBuffer2);

        dataInputStream.readFully(byteBuffer2);
        biHeader.biBitCount = ByteTool.bytes2Int(byteBuffer2);

        dataInputStream.readFully(byteBuffer4);
        biHeader.biCompression = ByteTool.bytes2Int(byteBuffer4);

        dataInputStream.readFully(byteBuffer4);
        biHeader.biSizeImage = ByteTool.bytes2Int(byteBuffer4);

        dataInputStream.readFully(byteBuffer4);
        biHeader.biXPelsPerMeter = ByteTool.bytes2Int(byteBuffer4);

        dataInputStream.readFully(byteBuffer4);
        biHeader.biYPelsPerMeter = ByteTool.bytes2Int(byteBuffer4);

        dataInputStream.readFully(byteBuffer4);
        biHeader.biClrUsed = ByteTool.bytes2Int(byteBuffer4);

        dataInputStream.readFully(byteBuffer4);
        biHeader.biClrImportant = ByteTool.bytes2Int(byteBuffer4);

        // biSize of 40 skips nothing, and a larger biSize skips the extra bytes. A biSize under 40
        // gives a negative count, which skipBytes treats as nothing to skip.
        dataInputStream.skipBytes(biHeader.biSize - 40);

    }

}
