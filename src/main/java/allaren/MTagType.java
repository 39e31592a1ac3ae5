/*
 * Defines the supported e-paper screen types, each with an id, a name and a pixel size, and
 * derives per-type facts from them. The ESL constants hold the same ids as the enum values, so
 * MTagTypeFromID, get and is3Color all compare ids against them. getLcdBinFileLength uses is3Color
 * to pick 1 or 2 bits per pixel.
 */
package allaren;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片类型定义
 */
public enum MTagType
{
	// @formatter:off
	LCD_29_TWO_COLOR(0, "29_1color", 296, 128), //2.9寸黑白
	LCD_29_THREE_COLOR(1, "29_3color", 296, 128), //2.9寸三色
	LCD_42_TWO_COLOR(2, "42_1color", 400, 300), //4.2寸黑白
	LCD_42_THREE_COLOR(3, "42_3color", 400, 300), //4.2寸三色
	LCD_21_TWO_COLOR(4, "21_1color", 212, 104), //2.1寸黑白
	LCD_21_THREE_COLOR(5, "21_3color", 212, 104), //2.1寸三色
	LCD_22_THREE_COLOR(6, "22_3color", 250, 122), //2.2寸三色
	LCD_15_TWO_COLOR(7, "15_2color", 200,200),//1.5寸屏黑白
	LCD_75_THREE_COLOR(8, "75_3color", 800,480),//7.5寸屏三色
	;
	// @formatter:on

	public static final int ESL29_C = 0;
	public static final int ESL29_R = 1;
	public static final int ESL42_C = 2;
	public static final int ESL42_R = 3;
	public static final int ESL21_C = 4;
	public static final int ESL21_R = 5;
	public static final int ESL22_R = 6;
	public static final int ESL15_R = 7;
	public static final int ESL75_R = 8;

	/**
	 * Lcd的颜色定义：黑色→0 白色→1 红色→2 透明→3
	 */
	public static int LcdColorBlack = 0;
	public static int LcdColorWhite = 1;
	public static int LcdColorRed = 2;
	public static int LcdColorTranspant = 3;

	/**
	 * The id shared with the ESL constants; get and is3Color match on it.
	 */
	private int value;
	private String name;
	private int width;
	private int height;


	/**
	 * Maps an ESL type id to a screen type; the ESL constants equal the enum values. Any id
	 * without a branch below gives null, so callers must check the result.
	 * get(int) searches every value instead.
	 */
	public static MTagType MTagTypeFromID(int nEslTypeID)
	{
		if (nEslTypeID == ESL21_C)
		{
			return MTagType.LCD_21_TWO_COLOR;
		} else if (nEslTypeID == ESL21_R)
		{
			return MTagType.LCD_21_THREE_COLOR;
		} else if (nEslTypeID == ESL29_C)
		{
			return MTagType.LCD_29_TWO_COLOR;
		} else if (nEslTypeID == ESL29_R)
		{
			return MTagType.LCD_29_THREE_COLOR;
		} else if (nEslTypeID == ESL42_C)
		{
			return LCD_42_TWO_COLOR;
		} else if (nEslTypeID == ESL42_R)
		{
			return MTagType.LCD_42_THREE_COLOR;
		} else if (nEslTypeID == ESL22_R)
		{
			return MTagType.LCD_22_THREE_COLOR;
		} else if (nEslTypeID == ESL15_R)
		{
			return MTagType.LCD_15_TWO_COLOR;
		} else if (nEslTypeID == ESL75_R)
		{
			return MTagType.LCD_75_THREE_COLOR;
		}

		else
		{
			return null;
		}

	}


	MTagType(int value, String name, int width, int height)
	{
		this.value = value;
		this.name = name;
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns a new modifiable list in declaration order, so callers may change it without
	 * touching the enum.
	 */
	public static List<MTagType> getAll()
	{
		List<MTagType> res = new ArrayList<MTagType>();
		for (MTagType v : values())
		{
			res.add(v);
		}

		return res;
	}

	public boolean is3Color()
	{
		// Only ids 0, 2, 4 and 7 count as two-color, so any other id is treated as three-color
		// with 2 bits per pixel.
		if (value == ESL29_C || value == ESL42_C || value == ESL21_C || value == ESL15_R)
		{
			return false;
		} else
		{
			return true;
		}
	}

	public String getName()
	{
		return name;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}


	/**
	 * 首先要算出每行数据占几个字节，因为每一行数据如果没有占满8bit的话，则会在最后以0补齐，以保证每行数据的起始位置处于字节边界
	 * 
	 * @return
	 */
	public int getLcdBinFileLength()
	{
		// Example: LCD_29_THREE_COLOR gives (296*2+7)/8 = 74 bytes per row, times 128 rows = 9472.
		// LCD_21_TWO_COLOR rounds 212 bits up to 27 bytes, times 104 = 2808.
		int nPixelBits = is3Color() ? 2 : 1;
		int nWidth = (width * nPixelBits + 7) / 8;
		return nWidth * height;
	}

	public int getValue()
	{
		return value;
	}


	/**
	 * 根据id获取MTagType
	 * 
	 * @param v
	 * @return
	 */
	public static MTagType get(int v)
	{
		// Stays null when no value matches, as in MTagTypeFromID; the loop stops at the first
		// match.
		MTagType mTagType = null;

		// 如果参数值存在，则赋值给返回值
		for (MTagType type : MTagType.values())
		{
			if (v == type.getValue())
			{
				mTagType = type;
				break;
			}
		}
		return mTagType;
	}
}
