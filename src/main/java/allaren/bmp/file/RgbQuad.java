/*
 * One colour-table entry, held in blue, green, red, reserved order.
 */
package allaren.bmp.file;

public class RgbQuad {
	public int rgbBlue;
	public int rgbGreen;
	public int rgbRed;
	public int rgbReserved;
}
