package net.zallarel.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamReader {

	/**
	 * 스트림 문자열 읽기
	 */
	public static String readString(InputStream is) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		
		byte[] readByte = new byte[4096];
		int readByteCount = 0;
		
        // readByteCount starts at 0, so the first write adds nothing. The loop ends when read()
        // returns -1. The bytes are decoded once, at the end, so a character split between two
        // reads stays whole.
        try {
            while(readByteCount != -1){
            	bytes.write(readByte,0,readByteCount);
            	readByteCount = is.read(readByte);
            }
        } finally {
            // The stream is closed here, even when a read fails, so callers cannot read it again.
            is.close();
        }
        return bytes.toString();
	}
}
