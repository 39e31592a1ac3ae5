package allaren.bmp.file;

/**
 * The 40-byte info header. These fields are filled in file order by MBitMapFile.load.
 */
public class BiHeader {
    public int biSize;
    public int biWidth;
    public int biHeight;
    public int biPlanes;
    public int biBitCount;
    public int biCompression;
    public int biSizeImage;
    public int biXPelsPerMeter;
    public int biYPelsPerMeter;
    public int biClrUsed;
    public int biClrImportant;
}
