/*
 * Checks the four packet builders of Bmp2MqttDataService against exact hex strings for tiny known
 * pictures. Each builder is called through both its stream and its File overload, and both must
 * give the same text. Every packet opens with a head of type, head length, colour-and-node byte,
 * picture id and data byte count; partial heads add the block count and each block's place and
 * size. Compressed packets then give a 2-byte text length, a dictionary count, the dictionary
 * bytes and the encoded text.
 */
package allaren.bmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import allaren.AllaRenService;
import allaren.MTagType;

public class Bmp2MqttDataServiceTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final AllaRenService service = new Bmp2MqttDataService();

	/** Full-screen head: type 06, head length 07, three-colour and node 3, id 0x1000, 9472 = 0x2500 bytes. */
	private static final String FULL_HEAD = "06" + "07" + "13" + "00001000" + "2500";

	/** Partial head: type 0A, head length 8 + 8, two-colour and node 2, id 7, 4 bytes, one block to (5, 6) of 10x2. */
	private static final String PART_HEAD = "0A" + "10" + "02" + "00000007" + "0004" + "01" + "0005" + "0006" + "000A" + "0002";

	/** 296x128, black but a white pixel at (0, 0) and a red one at (1, 0). */
	private static byte[] screenPicture() throws Exception
	{
		// 296x128 is the size LCD_29 accepts, so 296*128 pixels at 2 bits give the 9472 data bytes
		// in FULL_HEAD.
		BufferedImage image = new BufferedImage(296, 128, BufferedImage.TYPE_3BYTE_BGR);
		image.setRGB(0, 0, 0xFFFFFF);
		image.setRGB(1, 0, 0xFF0000);
		return TestPictures.bmp(image);
	}

	/** 16x4, black but a white pixel at (1, 1). */
	private static byte[] smallPicture() throws Exception
	{
		// 16x4 differs from the 296x128 screen, so only the partial builders accept it.
		BufferedImage image = new BufferedImage(16, 4, BufferedImage.TYPE_3BYTE_BGR);
		image.setRGB(1, 1, 0xFFFFFF);
		return TestPictures.bmp(image);
	}

	/**
	 * The fixed type, id 7 and node 2 are what PART_HEAD encodes, so every test using this helper
	 * compares against that head.
	 */
	private static PicturePartRefreshStru oneBlock(int x, int y, int width, int height, int destX, int destY)
	{
		PicturePartRefreshStru refreshStru = new PicturePartRefreshStru();
		refreshStru.lcdType = MTagType.LCD_29_TWO_COLOR;
		refreshStru.nPictrueID = 7;
		refreshStru.nPictureNode = 2;
		refreshStru.appendRefreshBlock(x, y, width, height, destX, destY);
		return refreshStru;
	}

	/**
	 * A temp file holding the same bytes lets each test check that the File overload matches the
	 * stream overload.
	 */
	private File write(byte[] bmp) throws Exception
	{
		File file = folder.newFile();
		Files.write(file.toPath(), bmp);
		return file;
	}

	@Test
	public void fullScreenDataIsHeadThenTwoBitsAPixel() throws Exception
	{
		byte[] bmp = screenPicture();
		// The head length byte counts what follows the first two bytes: 1 + 4 + 2 = 7 here, and 8
		// plus 8 for one block in PART_HEAD.
		String data = service.getData(new ByteArrayInputStream(bmp), MTagType.LCD_29_THREE_COLOR, 0x1000, 3);
		// white 01 and red 10, from the high bits down, give 0x60
		assertEquals(FULL_HEAD + "60" + TestPictures.repeat("00", 9471), data);
		assertEquals(data, service.getData(write(bmp), MTagType.LCD_29_THREE_COLOR, 0x1000, 3));
	}

	@Test
	public void fullScreenCompressedDataRunsTheZerosUnderTheirDictionarySymbol() throws Exception
	{
		byte[] bmp = screenPicture();
		String data = service.getCompressData(new ByteArrayInputStream(bmp), MTagType.LCD_29_THREE_COLOR, 0x1000, 3);
		// 9471 zero bytes, symbol 'G': 350 runs of 27 ('z') and one of 21 ('t'); 704 = 0x02C0 letters
		String zip = "60" + TestPictures.repeat("zG", 350) + "tG";
		assertEquals(FULL_HEAD + "02C0" + "01" + "00" + zip, data);
		assertEquals(data, service.getCompressData(write(bmp), MTagType.LCD_29_THREE_COLOR, 0x1000, 3));
	}

	@Test
	public void partialDataIsTheBlockWithRowsPaddedToWholeBytes() throws Exception
	{
		byte[] bmp = smallPicture();
		// A 10-pixel row needs 10 bits, padded to 2 bytes, so 2 rows give the 4 bytes in
		// PART_HEAD. The block starts on the white pixel at (1, 1), so white is a 1 in the top
		// bit: 0x80, then 0x00, then a zero row.
		String data = service.getPartionalData(new ByteArrayInputStream(bmp), oneBlock(1, 1, 10, 2, 5, 6));
		assertEquals(PART_HEAD + "8000" + "0000", data);
		assertEquals(data, service.getPartionalData(write(bmp), oneBlock(1, 1, 10, 2, 5, 6)));
	}

	@Test
	public void partialCompressedData() throws Exception
	{
		byte[] bmp = smallPicture();
		String data = service.getPartionalCompressData(new ByteArrayInputStream(bmp), oneBlock(1, 1, 10, 2, 5, 6));
		// The data bytes 80 00 00 00 become 80 and b00, where 'b' marks a run of 3 zeros; that is
		// 5 letters in all. There is no dictionary, since no byte occurs more than ten times.
		assertEquals(PART_HEAD + "0005" + "00" + "80b00", data);
		assertEquals(data, service.getPartionalCompressData(write(bmp), oneBlock(1, 1, 10, 2, 5, 6)));
	}

	@Test
	public void sevenAndAHalfInchScreenHoldsItsWholePicture() throws Exception
	{
		// The head byte 10 carries three-colour flag 1 with node 0. The data must still hold all
		// 96000 bytes (800*480/4), even though the length field wraps.
		byte[] bmp = TestPictures.bmp(new BufferedImage(800, 480, BufferedImage.TYPE_BYTE_BINARY));
		String data = service.getData(new ByteArrayInputStream(bmp), MTagType.LCD_75_THREE_COLOR, 1, 0);
		// 96000 = 0x17700 keeps its low 16 bits in the 2-byte length
		assertEquals("06" + "07" + "10" + "00000001" + "7700", data.substring(0, 18));
		assertEquals(18 + 2 * 96000, data.length());
	}

	@Test
	public void partialHoldsAtMostTenBlocks()
	{
		PicturePartRefreshStru refreshStru = oneBlock(0, 0, 1, 1, 0, 0);
		// Counting starts at 1 because oneBlock already added the first block. The eleventh append
		// returns false and leaves the count at 10.
		for (int i = 1; i < PicturePartRefreshStru.MAX_REFRESH_BLOCK_NUM; i++)
		{
			assertTrue(refreshStru.appendRefreshBlock(0, 0, 1, 1, 0, 0));
		}
		assertFalse(refreshStru.appendRefreshBlock(0, 0, 1, 1, 0, 0));
		assertEquals(10, refreshStru.getRefreshBlockNum());
	}

	@Test
	public void refusesPicturesAndBlocksThatDoNotFit() throws Exception
	{
		byte[] bmp = smallPicture();
		// Each refusal is told apart by a fragment of its exception message.
		assertMessage("not equal lcd size", assertThrows(Exception.class,
				() -> service.getData(new ByteArrayInputStream(bmp), MTagType.LCD_29_TWO_COLOR, 1, 0)));
		// the block reaches column 19 of a 16-wide picture
		assertMessage("postion does not exist", assertThrows(Exception.class,
				() -> service.getPartionalData(new ByteArrayInputStream(bmp), oneBlock(10, 0, 10, 2, 0, 0))));
		// placed at column 290, the block reaches past the 296-wide screen
		assertMessage("larger then lcd size", assertThrows(Exception.class,
				() -> service.getPartionalData(new ByteArrayInputStream(bmp), oneBlock(0, 0, 10, 2, 290, 0))));
	}

	static void assertMessage(String part, Exception excpt)
	{
		// The full message is the failure text, so a mismatch shows which error was thrown
		// instead.
		assertTrue(excpt.getMessage(), excpt.getMessage().contains(part));
	}
}
