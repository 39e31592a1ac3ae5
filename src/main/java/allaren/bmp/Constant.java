/*
 * Fixed upper limits for field name and field value lengths.
 */
package allaren.bmp;

public class Constant {
	public static final int MAX_FIELD_NAME_LEN = 200;
	public static final int MAX_FIELD_VALUE_LEN = 1000;
}
