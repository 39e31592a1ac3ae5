package allaren.bmp.file;

/**
 * These fields are filled in file order by MBitMapFile.load.
 */
public class BfHeader {
    public int bfType;
    public int bfSize;
    public int bfReserved1;
    public int bfReserved2;
    public int bfOffBits; //from the beginning of the file header to the bitmap bits

    public BfHeader() {

    }
}
