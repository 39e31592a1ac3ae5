package allaren;

import java.io.File;
import java.io.InputStream;

import allaren.bmp.PicturePartRefreshStru;

/**
 * Turns a picture into the string sent over MQTT. Every conversion has a File form and an
 * InputStream form with the same result. Full-screen forms take the screen type, picture id and
 * node. Partial-refresh forms take all their settings from PicturePartRefreshStru. The Compress
 * variants return a compressed form of the same data. In Bmp2MqttDataService the File form opens
 * and closes the file itself.
 */
public interface AllaRenService
{
	/**
	 * 将图片转换为mqtt下发的数据
	 * 
	 * @param picFile 图片文件
	 * @param lcdType 屏幕类型
	 * @param picId 图片id
	 * @param nPictureNode 图片节点
	 * @return
	 * @throws Exception
	 */
	public String getData(File picFile, MTagType lcdType, int picId, int nPictureNode) throws Exception;

	/**
	 * 将图片转换为mqtt下发的数据
	 * 
	 * @param inputStream 图片流
	 * @param lcdType 屏幕类型
	 * @param picId 图片id
	 * @param nPictureNode 图片节点
	 * @return
	 * @throws Exception
	 */
	public String getData(InputStream inputStream, MTagType lcdType, int picId, int nPictureNode) throws Exception;

	/**
	 * 将图片转换为mqtt下发的压缩后数据
	 * 
	 * @param picFile 图片文件
	 * @param lcdType 屏幕类型
	 * @param picId 图片id
	 * @param nPictureNode 图片节点
	 * @return
	 * @throws Exception
	 */
	public String getCompressData(File picFile, MTagType lcdType, int picId, int nPictureNode) throws Exception;

	/**
	 * 将图片转换为mqtt下发的压缩后数据
	 * 
	 * @param inputStream 图片流
	 * @param lcdType 屏幕类型
	 * @param picId 图片id
	 * @param nPictureNode 图片节点
	 * @return
	 * @throws Exception
	 */
	public String getCompressData(InputStream inputStream, MTagType lcdType, int picId, int nPictureNode) throws Exception;


	/**
	 * 将图片转换为mqtt下发的局刷数据
	 * 
	 * @param picFile 图片文件
	 * @param refreshStru 局刷设置参数
	 * @return
	 * @throws Exception
	 */
	public String getPartionalData(File picFile, PicturePartRefreshStru refreshStru) throws Exception;

	/**
	 * 将图片转换为mqtt下发的局刷数据
	 * 
	 * @param inputStream 图片流
	 * @param refreshStru 局刷设置参数
	 * @return
	 * @throws Exception
	 */
	public String getPartionalData(InputStream inputStream, PicturePartRefreshStru refreshStru) throws Exception;


	/**
	 * 将图片转换为mqtt下发的局刷压缩后的数据
	 * 
	 * @param picFile 图片文件
	 * @param refreshStru 局刷设置参数
	 * @return
	 * @throws Exception
	 */
	public String getPartionalCompressData(File picFile, PicturePartRefreshStru refreshStru) throws Exception;

	/**
	 * 将图片转换为mqtt下发的局刷压缩后的数据
	 * 
	 * @param inputStream 图片流
	 * @param refreshStru 局刷设置参数
	 * @return
	 * @throws Exception
	 */
	public String getPartionalCompressData(InputStream inputStream, PicturePartRefreshStru refreshStru) throws Exception;
}
