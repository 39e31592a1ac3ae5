/*
 * Plain holder for a symbol char, a total count and an index.
 */
package allaren.bmp.file;

public class ZipStru {
	public char nSymbleTag;
	public int nTotalNum;
	public int nCharIndex;
}
