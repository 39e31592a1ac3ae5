/*
 * Implements the service by turning a bitmap into the packet text sent over MQTT. Each File
 * overload opens the file, delegates to its InputStream twin and closes the stream in finally,
 * whether that succeeds or throws. Each stream overload runs three steps in a fixed order:
 * BmpFileParse.loadBitmap builds an MBitMapFile, a BmpFileParse call fills its panel data for a
 * whole screen type or a partial-refresh region, and a GeneratePicture call builds the plain or
 * compressed packet from that same object.
 */
package allaren.bmp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import allaren.MTagType;
import allaren.AllaRenService;
import allaren.bmp.file.MBitMapFile;

/**
 * Holds no fields; each call builds its own MBitMapFile and passes it through the static helpers.
 */
public class Bmp2MqttDataService implements AllaRenService
{

	/*
	 * (non-Javadoc)
	 * 
	 * @see allaren.AllaRenService#getData(java.io.File, allaren.MTagType, int, int)
	 */
	@Override
	public String getData(File picFile, MTagType lcdType, int picId, int nPictureNode) throws Exception
	{
		String strData = null;

		// The stream is opened before the try, so a missing file throws with nothing left to
		// close.
		FileInputStream inputStream = new FileInputStream(picFile);
		try
		{
			strData = getData(inputStream, lcdType, picId, nPictureNode);
		} catch (Exception excpt)
		{
			// Rethrows unchanged, so callers see the same exception as from the stream overload;
			// finally still closes the stream.
			throw excpt;
		} finally
		{
			// Closes only streams this class opened; the InputStream overloads leave closing to
			// their caller.
			inputStream.close();
		}

		return strData;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see allaren.AllaRenService#getCompressData(java.io.File, allaren.MTagType, int, int)
	 */
	@Override
	public String getCompressData(File picFile, MTagType lcdType, int picId, int nPictureNode) throws Exception
	{
		String strData = null;

		FileInputStream inputStream = new FileInputStream(picFile);
		try
		{
			strData = getCompressData(inputStream, lcdType, picId, nPictureNode);
		} catch (Exception excpt)
		{
			throw excpt;
		} finally
		{
			inputStream.close();
		}

		return strData;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see allaren.AllaRenService#getPartionalData(java.io.File, allaren.bmp.PicturePartRefreshStru)
	 */
	@Override
	public String getPartionalData(File picFile, PicturePartRefreshStru refreshStru) throws Exception
	{
		String strData = null;

		FileInputStream inputStream = new FileInputStream(picFile);
		try
		{
			strData = getPartionalData(inputStream, refreshStru);
		} catch (Exception excpt)
		{
			throw excpt;
		} finally
		{
			inputStream.close();
		}


		return strData;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see allaren.AllaRenService#getPartionalCompressData(java.io.File, allaren.bmp.PicturePartRefreshStru)
	 */
	@Override
	public String getPartionalCompressData(File picFile, PicturePartRefreshStru refreshStru) throws Exception
	{
		String strData = null;

		FileInputStream inputStream = new FileInputStream(picFile);
		try
		{
			strData = getPartionalCompressData(inputStream, refreshStru);
		} catch (Exception excpt)
		{
			throw excpt;
		} finally
		{
			inputStream.close();
		}

		return strData;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see allaren.AllaRenService#getData(java.io.InputStream, allaren.MTagType, int, int)
	 */
	@Override
	public String getData(InputStream inputStream, MTagType lcdType, int picId, int nPictureNode) throws Exception
	{

		// 解析图片，获取位图数据
		MBitMapFile mBitMapFile = BmpFileParse.loadBitmap(inputStream);

		// 根据屏幕类型，获取要设置的图片的位图数据
		BmpFileParse.getBmpLcdBinFile(mBitMapFile, lcdType);

		// 生成图片数据包
		String picContent = GeneratePicture.generatePicContent(mBitMapFile, picId, nPictureNode, lcdType.is3Color());


		// inputStream is not closed here; the caller owns it. picId and nPictureNode pass straight
		// into the packet builder, and is3Color selects the color depth.
		return picContent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see allaren.AllaRenService#getCompressData(java.io.InputStream, allaren.MTagType, int, int)
	 */
	@Override
	public String getCompressData(InputStream inputStream, MTagType lcdType, int picId, int nPictureNode) throws Exception
	{

		// 解析图片，获取位图数据
		MBitMapFile mBitMapFile = BmpFileParse.loadBitmap(inputStream);

		// 根据屏幕类型，获取要设置的图片的位图数据
		BmpFileParse.getBmpLcdBinFile(mBitMapFile, lcdType);

		// 生成压缩后的图片数据包
		String picContent = GeneratePicture.generatePicZipContent(mBitMapFile, picId, nPictureNode, lcdType.is3Color());


		// Same path as getData except the packet is built by generatePicZipContent.
		return picContent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see allaren.AllaRenService#getPartionalCompressData(java.io.InputStream, allaren.bmp.PicturePartRefreshStru)
	 */
	@Override
	public String getPartionalCompressData(InputStream inputStream, PicturePartRefreshStru refreshStru) throws Exception
	{
		// 解析图片，获取位图数据
		MBitMapFile mBitMapFile = BmpFileParse.loadBitmap(inputStream);

		// 根据局刷参数，获取要局刷的图片的位图数据
		BmpFileParse.getPartionalBmpLcdBinFile(mBitMapFile, refreshStru);

		// 生成压缩后的局刷图片数据包
		String picContent = GeneratePicture.generatePartPicZipContent(mBitMapFile, refreshStru);


		// Partial-refresh paths take no screen type; both the parse step and the packet step read
		// their settings from refreshStru.
		return picContent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see allaren.AllaRenService#getPartionalData(java.io.InputStream, allaren.bmp.PicturePartRefreshStru)
	 */
	@Override
	public String getPartionalData(InputStream inputStream, PicturePartRefreshStru refreshStru) throws Exception
	{
		// 解析图片，获取位图数据
		MBitMapFile mBitMapFile = BmpFileParse.loadBitmap(inputStream);

		// 根据局刷参数，获取要局刷的图片的位图数据
		BmpFileParse.getPartionalBmpLcdBinFile(mBitMapFile, refreshStru);

		// 生成局刷图片数据包
		String picContent = GeneratePicture.generatePartPicContent(mBitMapFile, refreshStru);


		// Same as getPartionalCompressData but builds the packet without compression.
		return picContent;
	}


}
