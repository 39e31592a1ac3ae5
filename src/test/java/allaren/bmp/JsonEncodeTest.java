/*
 * Builds one JSON line in a char buffer. Each call appends at the position the previous call
 * returned, names and values go in as '\0'-terminated char arrays, and endJsonMsg closes the
 * object and adds a newline.
 */
package allaren.bmp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonEncodeTest
{
	@Test
	public void buildsAMessageWithStringAndIntFields()
	{
		char[] buffer = new char[100];
		int nPos = JsonEncode.startJsonMsg(buffer, "cmd\0".toCharArray(), "pic\0".toCharArray());
		nPos = JsonEncode.middleIntField(buffer, nPos, "id\0".toCharArray(), -4096);
		nPos = JsonEncode.middleStrField(buffer, nPos, "mac\0".toCharArray(), "A1\0".toCharArray());
		nPos = JsonEncode.endJsonMsg(buffer, nPos);

		String text = "{\"cmd\":\"pic\",\"id\":-4096,\"mac\":\"A1\"}\n";
		assertEquals(text, new String(buffer, 0, nPos));
		// The returned position equals the count of chars written, so it serves directly as the
		// message length.
		assertEquals(text.length(), nPos);
	}
}
