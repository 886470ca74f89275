package net.zallarel.sdk.util;

import java.io.IOException;
import java.io.InputStream;

public class StreamReader {

	/**
	 * 스트림 문자열 읽기
	 */
	public static String readString(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		
		byte[] readByte = new byte[4096];
		int readByteCount = 0;
		
        // readByteCount starts at 0, so the first append adds nothing. The loop ends when read()
        // returns -1.
        while(readByteCount != -1){
        	sb.append(new String(readByte,0,readByteCount));
        	readByteCount = is.read(readByte);
        }
        // The stream is closed here, so callers cannot read it again.
        is.close();
        return sb.toString();
	}
}
