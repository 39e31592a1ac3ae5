package allaren.bmp;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Small helpers for the tests: BMP bytes written by ImageIO, and repeated hex text.
 */
class TestPictures
{
	static byte[] bmp(BufferedImage image) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "bmp", out);
		return out.toByteArray();
	}

	static String repeat(String text, int count)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
		{
			sb.append(text);
		}
		return sb.toString();
	}
}
