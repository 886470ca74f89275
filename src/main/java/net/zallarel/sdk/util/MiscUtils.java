/*
 * Small helpers around one shared counter: thread-safe sequential ids, a bit-mask test and a
 * lowercase SHA-1 hex digest of a string.
 */
package net.zallarel.sdk.util;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class MiscUtils {

    private static final AtomicLong counter = new AtomicLong(1);
    public static long nextId() {
        long current, next;
        do {
            current = counter.get();
            next = current + 1;
            // Compare-and-set retries if another thread moved the counter first. Ids start at 1,
            // and after Long.MAX_VALUE - 1 the counter wraps to 1, so Long.MAX_VALUE is never
            // returned.
            if (next > Long.MAX_VALUE - 1)
                next = 1;
        } while (!counter.compareAndSet(current, next));
        return current;
    }
    
    public static boolean hasFlag(int flags, int mask) {
        // True if any bit of mask is set in flags, e.g. flags 6 and mask 3 share the bit worth 2.
        return (flags & mask) != 0;
    }

    public static String sha1Hex(String rawStr) {
        String result = "";
        StringBuilder strBuf = new StringBuilder();

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] bytes = rawStr.getBytes("UTF-8");
            md.update(bytes, 0, bytes.length);
            byte[] resultArr = md.digest();

            for (byte b : resultArr) {
                strBuf.append(String.format("%02X", b));
            }
            // The 20 digest bytes become 40 hex digits; any failure, including a null rawStr,
            // returns "".
            result = strBuf.toString().toLowerCase(Locale.US);
        } catch (Exception e) {
        }

        return result;
    }
}
