/*
 * Builds one-line JSON objects in a caller-supplied char array. Call startJsonMsg first; it writes
 * the opening brace and the first string pair and returns the next free index. Pass that index
 * through any number of middleStrField or middleIntField calls, each of which writes a leading
 * comma, and finish with endJsonMsg. Names and values are zero-terminated char arrays, and the
 * caller must size the buffer, since no method checks its bounds.
 */
package allaren.bmp;

public class JsonEncode {
    /**
     * Copying stops at the first 0 char or at the Constant length limit. For example, name "id"
     * and value "7" write {"id":"7" and return 9, the index after the closing quote.
     */
    public static int startJsonMsg(char [] buffer,char[] fieldName,char [] fieldValue)
    {
      int nAddFieldPos = 0;
      int i = 0;
      //add {
      buffer[nAddFieldPos++] = '{';

      buffer[nAddFieldPos++] = '"';
      for(i = 0 ;i < Constant.MAX_FIELD_NAME_LEN && fieldName[i] != 0 ; i++)
      {
        buffer[nAddFieldPos] = fieldName[i];
        nAddFieldPos++;
      }
      buffer[nAddFieldPos++] = '"';
      buffer[nAddFieldPos++] = ':';
      buffer[nAddFieldPos++] = '"';
      for(i = 0 ;i < Constant.MAX_FIELD_VALUE_LEN && fieldValue[i] != 0 ; i++)
      {
        buffer[nAddFieldPos] = fieldValue[i];
        nAddFieldPos++;
      }
      buffer[nAddFieldPos++] = '"';

      return nAddFieldPos;
    }

    /**
     * Same layout as startJsonMsg, but it writes a comma instead of the brace and continues from
     * the given index, so it must follow startJsonMsg.
     */
    public static int middleStrField(char [] buffer,int nAddFieldPos,char[] fieldName,char [] fieldValue)
    {
      int i = 0;
      buffer[nAddFieldPos++] = ',';
      buffer[nAddFieldPos++] = '"';
      for(i = 0 ;i < Constant.MAX_FIELD_NAME_LEN && fieldName[i] != 0 ; i++)
      {
        buffer[nAddFieldPos] = fieldName[i];
        nAddFieldPos++;
      }
      buffer[nAddFieldPos++] = '"';
      buffer[nAddFieldPos++] = ':';
      buffer[nAddFieldPos++] = '"';
      for(i = 0 ;i < Constant.MAX_FIELD_VALUE_LEN && fieldValue[i] != 0 ; i++)
      {
        buffer[nAddFieldPos] = fieldValue[i];
        nAddFieldPos++;
      }
      buffer[nAddFieldPos++] = '"';

      return nAddFieldPos;
    }

    public static int middleIntField(char [] buffer,int nAddFieldPos,char[] fieldName,int nValue)
    {
      int i = 0;
      buffer[nAddFieldPos++] = ',';
      buffer[nAddFieldPos++] = '"';
      for(i = 0 ;i < Constant.MAX_FIELD_NAME_LEN && fieldName[i] != 0 ; i++)
      {
        buffer[nAddFieldPos] = fieldName[i];
        nAddFieldPos++;
      }
      buffer[nAddFieldPos++] = '"';
      buffer[nAddFieldPos++] = ':';
      // Twelve chars hold the longest int text, -2147483648 (11 chars), so at least one zero
      // always remains to end the loop below. For example, 42 copies just '4' and '2', written
      // without quotes.
      char [] tempBuffer = new char[12];
      String strValue = String.valueOf(nValue);
      strValue.getChars(0, strValue.length(), tempBuffer, 0);
      for(i = 0 ;i < tempBuffer.length && tempBuffer[i] != 0 ; i++)
      {
        buffer[nAddFieldPos] = tempBuffer[i];
        nAddFieldPos++;
      }
      return nAddFieldPos;
    }
    public static int endJsonMsg(char [] buffer,int nAddFieldPos)
    {
      buffer[nAddFieldPos++] = '}';
      buffer[nAddFieldPos++] = '\n';
      // The 0 goes after the newline but is not counted: the returned index points at it, so the
      // return value is the message length without the terminator.
      buffer[nAddFieldPos] = 0;
      return nAddFieldPos;
    }
}
