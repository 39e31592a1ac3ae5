/*
 * Command-line driver that reads a BMP file and prints the hex packet strings Bmp2MqttDataService
 * builds from it: full-screen raw and compressed data, and optionally the partial-refresh pair for
 * one block. The ESL type id is first turned into a screen type, which every later call takes. The
 * picture id and node go unchanged into the full-screen calls and into the refresh structure.
 */
import java.io.File;

import allaren.AllaRenService;
import allaren.MTagType;
import allaren.bmp.Bmp2MqttDataService;
import allaren.bmp.PicturePartRefreshStru;

/**
 * Prints the packets for one BMP picture.
 * Usage: java -cp target/classes example/Example.java picture.bmp eslTypeId pictureId node [x y width height destX destY]
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		// Four positional arguments are required and the six block numbers are optional, so 4 to 9
		// arguments print only the full-screen data.
		if (args.length < 4)
		{
			System.out.println("usage: picture.bmp eslTypeId pictureId node [x y width height destX destY]");
			return;
		}
		File picFile = new File(args[0]);
		MTagType lcdType = MTagType.MTagTypeFromID(Integer.parseInt(args[1]));
		// An id with no screen type gives null, which would otherwise reach every service call;
		// the tests show 9 as such an id.
		if (lcdType == null)
		{
			System.out.println("no screen type for ESL type id " + args[1]);
			return;
		}
		int picId = Integer.parseInt(args[2]);
		int nPictureNode = Integer.parseInt(args[3]);

		AllaRenService service = new Bmp2MqttDataService();
		System.out.println("getData: " + service.getData(picFile, lcdType, picId, nPictureNode));
		System.out.println("getCompressData: " + service.getCompressData(picFile, lcdType, picId, nPictureNode));

		// Arguments 4 to 9 are read as x, y, width, height, destX, destY: the source rectangle in
		// the picture and its top-left place on the screen. For example, 1 1 10 2 5 6 copies a
		// 10x2 area from (1, 1) to (5, 6).
		if (args.length >= 10)
		{
			// Only one block is appended here, though the structure holds up to ten.
			PicturePartRefreshStru refreshStru = new PicturePartRefreshStru();
			refreshStru.lcdType = lcdType;
			refreshStru.nPictrueID = picId;
			refreshStru.nPictureNode = nPictureNode;
			refreshStru.appendRefreshBlock(Integer.parseInt(args[4]), Integer.parseInt(args[5]), Integer.parseInt(args[6]),
					Integer.parseInt(args[7]), Integer.parseInt(args[8]), Integer.parseInt(args[9]));
			System.out.println("getPartionalData: " + service.getPartionalData(picFile, refreshStru));
			System.out.println("getPartionalCompressData: " + service.getPartionalCompressData(picFile, refreshStru));
		}
	}
}
