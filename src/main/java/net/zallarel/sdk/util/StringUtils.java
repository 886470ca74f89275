/*
 * Static helpers that turn primitives, strings, byte arrays, streams and bitmaps into one another,
 * check text against regular expressions chosen by int constants, classify a string by its first
 * character and pull the Hangul initial consonant from it. Most methods catch their own exceptions
 * and return a default such as "", null, 0 or false instead of throwing, so callers should check
 * for those values. getInitialConsonant relies on isNumber2, isAsciiLetter, isHangulJamo,
 * isHangulSyllable and INITIAL_CONSONANTS. The class holds no mutable state.
 */
package net.zallarel.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	public static int bitAnd(final int a, final int b) {
		return a & b;
	}

	/**
	 * With no arguments the result stays 0; bitOr(FLAG_1, FLAG_4) gives 1 | 4 = 5.
	 */
	public static int bitOr(final int... args) {
		int result = 0;
		for (int i : args) {
			result = result | i;
		}
		return result;
	}

	public static String charToString(final char value) {
		String result = "";
		try {
			result = String.valueOf(value);
		} catch (Exception e) {
		}
		return result;
	}

	public static String floatToString(final float value) {
		String result = "";
		try {
			result = String.valueOf(value);
		} catch (Exception e) {
		}
		return result;
	}

	public static String intToString(final int value) {
		String result = "";
		try {
			result = String.valueOf(value);
		} catch (Exception e) {
		}
		return result;
	}

	public static String longToString(final long value) {
		String result = "";
		try {
			result = String.valueOf(value);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Null and "" both yield "". The bytes come from the platform default charset, and because
	 * NO_WRAP is not set, the encoded text contains line breaks.
	 */
	public static String base64Encode(final String value) {
		String result = "";
		if (value == null || value.equals("")) {
			return result;
		}

		try {
			result = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * The value is trimmed before cutting, so startIndex counts from the first non-space
	 * character: "  abc" with 1 gives "bc". An index past the end throws inside the try and yields
	 * "".
	 */
	public static String substringFrom(final String value, final int startIndex) {
		String result = "";
		try {
			if (value == null) {
				return result;
			}
			result = value.trim().substring(startIndex);
		} catch (Exception e) {
		}
		return result;
	}

	// 한글 체크
	public static final int REGEX_KOREAN = 1;
	// 영문 대소문자, 숫자
	public static final int REGEX_ALPHANUMERIC = 2;
	// 영문 소문자
	public static final int REGEX_LOWERCASE = 3;
	// 영문 대문자
	public static final int REGEX_UPPERCASE = 4;
	// 숫자
	public static final int REGEX_DIGITS = 5;
	// 한글 & 영문 대소문자, 숫자
	public static final int REGEX_KOREAN_OR_ALPHANUMERIC = 6;
	// 이메일 형식 체크
	public static final int REGEX_EMAIL = 7;
	// 비밀번호 형식 체크
	public static final int REGEX_PASSWORD = 8;
	// 휴대전화 번호 체크
	public static final int REGEX_MOBILE = 9;
	// 전화 번호 체크
	public static final int REGEX_PHONE = 10;
	// IP주소 식별 패턴
	public static final int REGEX_IP_ADDRESS = 11;
	// URL 식별 패턴
	public static final int REGEX_URL = 12;
	// 주민 번호 식별 패턴
	public static final int REGEX_RESIDENT_NUMBER = 13;
	// image_file
	public static final int REGEX_IMAGE_FILE = 14;

	/**
	 * matches() must cover the whole value, so the patterns ending in ".*" only test the first
	 * character: REGEX_DIGITS accepts "7abc". Because "." does not match line breaks here, "7a\nb"
	 * fails. An unknown type leaves regex as "", which matches only an empty value. A null value
	 * throws inside the try, is logged and gives false. The pattern is compiled again on every
	 * call.
	 */
	public static boolean matchesPattern(final int type, final String value) {
		boolean result = false;
		try {
			String regex = "";
			switch (type) {
			case REGEX_KOREAN:
				regex = "^[\u3131-\u318E\uAC00-\uD7A3].*"; // 한글 시작
				break;
			case REGEX_ALPHANUMERIC:
				regex = "^[A-Za-z0-9].*"; // 영문 대소문자, 숫자 시작
				break;
			case REGEX_LOWERCASE:
				regex = "^[a-z].*"; // 영문 소문자 시작
				break;
			case REGEX_UPPERCASE:
				regex = "^[A-Z].*"; // 영문 대문자 시작
				break;
			case REGEX_DIGITS:
				regex = "^[0-9].*"; // 숫자 시작
				break;
			case REGEX_KOREAN_OR_ALPHANUMERIC:
				regex = "^[\u3131-\u318E\uAC00-\uD7A3A-Za-z0-9].*"; // 한글 & 영문 대소문자
														// 시작
				break;
			case REGEX_EMAIL:
				regex = "^[_a-zA-Z0-9-]+(\\.[_a-zA-Z0-9-]+)*@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";
				break;
			case REGEX_PASSWORD:
				// The whole value must be 6 to 16 characters long. The lookahead requires it
				// either to start with a letter or digit and contain a later non-word character,
				// or to start with a non-word character and end with a letter or digit.
				regex = "^(?=([a-zA-Z0-9].*(\\W))|((\\W).*[a-zA-Z0-9])$).{6,16}$";
				break;
			case REGEX_MOBILE:
				// There is no leading ^, but matches() anchors the whole value anyway;
				// "010-1234-5678" matches.
				regex = "01[016-9]-(?:\\d{3}|\\d{4})-\\d{4}$";
				break;
			case REGEX_PHONE:
				regex = "^\\d{2,3}-\\d{3,4}-\\d{4}$";
				break;
			case REGEX_IP_ADDRESS:
				regex = "(((\\d{1,2})|(1\\d{2})|(2[0-4]\\d)|(25[0-5]))\\.){3}((\\d{1,2})|(1\\d{2})|(2[0-4]\\d)|(25[0-5]))";
				break;
			case REGEX_URL:
				regex = "https?://([0-9a-zA-Z./@~?&=_:-]+)";
				break;
			case REGEX_RESIDENT_NUMBER:
				regex = "\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|3[01])-[1-4]\\d{6}";
				break;
			case REGEX_IMAGE_FILE:
				// (?i) makes only the extension case-insensitive, and [^\s]+ forbids spaces
				// anywhere: "photo.JPG" matches, "my photo.jpg" does not.
				regex = "([^\\s]+(\\.(?i)(jpg|png|gif|bmp))$)";
				break;
			}
			final Matcher matcher = Pattern.compile(regex).matcher(value);
			result = matcher.matches();
		} catch (Exception e) {
			Log.e(TAG, "checkRegexPattern()");
		}
		return result;
	}

	// ====================================================================================================
	/**
	 * <pre>
	 * 문자열이 비었는 체크
	 * </pre>
	 */
	public static boolean isEmpty(final String value) {
		// TextUtils.isEmpty is true only for null or length 0, so " " counts as not empty.
		boolean result = false;
		try {
			result = TextUtils.isEmpty(value);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * <pre>
	 * Stream - byte[] 변환
	 * </pre>
	 */
	public static byte[] streamToBytes(final InputStream value) {
		byte[] result = null;

		// The stream is read until read() returns -1 and is not closed here, so the caller keeps
		// ownership of it. On a read failure or a null stream the result is null.
		final int buffSize = 8192; // 8Kb
		final byte[] buffer = new byte[buffSize];

		try {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while (true) {
				final int read = value.read(buffer);
				if (read == -1) {
					break;
				}

				baos.write(buffer, 0, read);
			}
			return baos.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, "inputStream2bytes()");
		}
		return result;
	}

	/**
	 * <pre>
	 * 이미지 - JPEG byte[] 변환
	 * </pre>
	 */
	public static byte[] bitmapToBytes(final Bitmap bitmap) {
		byte[] result = null;
		byte[] resultJPEG = null;
		if (bitmap == null) {
			return result;
		}

		try {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The image is compressed as JPEG at quality 100. A compression failure is logged and
			// gives null.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			resultJPEG = baos.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, "bitmap2Bytes()");
		}
		return resultJPEG;
	}

	/**
	 * <pre>
	 * byte[] - 이미지 변환
	 * </pre>
	 */
	public static Bitmap bytesToBitmap(final byte[] value) {
		Bitmap result = null;
		if (value == null || value.length < 1) {
			return result;
		}

		try {
			result = BitmapFactory.decodeByteArray(value, 0, value.length);
		} catch (Exception e) {
			Log.e(TAG, "bytes2Bitmap()");
		}
		return result;
	}

	/**
	 * <pre>
	 * byte[] - Stream 변환
	 * </pre>
	 */
	public static InputStream bytesToStream(final byte[] value) {
		InputStream result = null;

		try {
			return new ByteArrayInputStream(value);
		} catch (Exception e) {
			Log.e(TAG, "bytes2inputStream()");
		}
		return result;
	}

	// ====================================================================================================
	public static byte[] base64EncodeBytes(final byte[] value) {
		byte[] result = null;
		if (value == null || value.length < 1) {
			return result;
		}

		try {
			result = Base64.encode(value, Base64.DEFAULT);
		} catch (Exception e) {
		}
		return result;
	}

	public static byte[] base64DecodeBytes(final byte[] value) {
		byte[] result = null;
		if (value == null || value.length < 1) {
			return result;
		}

		try {
			result = Base64.decode(value, Base64.DEFAULT);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * key is a regular expression, so "." splits on every character; pass "\\." to split "a.b"
	 * into "a" and "b". An empty or null value, or an invalid key, gives null rather than an empty
	 * array.
	 */
	public static String[] split(final String value, final String key) {
		String[] result = null;
		if (value == null || value.length() < 1) {
			return result;
		}

		try {
			result = value.split(key);
		} catch (Exception e) {
		}
		return result;
	}

	public static String charFromCode(final int value) {
		String result = "";
		try {
			// The cast keeps only the low 16 bits: 65 gives "A", and 0x10041 also gives "A".
			result = String.valueOf((char) value);
		} catch (Exception e) {
		}
		return result;
	}

	public static String base64Decode(final String value) {
		String result = "";
		if (value == null || value.equals("")) {
			return result;
		}

		try {
			// The decoded bytes become a String in the platform default charset. Malformed Base64
			// throws inside the try and yields "".
			result = new String(Base64.decode(value, Base64.DEFAULT));
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * <pre>
	 * 앞글자 포함 이후 삭제
	 * </pre>
	 */
	public static String substringBefore(final String value, final String index) {
		String result = "";
		if (value == null || value.length() < 1) {
			return result;
		}
		if (index == null || index.length() < 1) {
			return result;
		}

		try {
			// The text before the first occurrence is returned: "key=value" with "=" gives "key".
			// If the delimiter is absent the result is "".
			final int startIndex = value.indexOf(index);
			if (startIndex < 0) {
				return result;
			}
			return value.substring(0, startIndex);
		} catch (Exception e) {
			Log.e(TAG, "getPrefix()");
		}
		return result;
	}

	/**
	 * <pre>
	 * 마지막 구분자 포함 이전 삭제
	 * </pre>
	 */
	public static String substringAfterLast(final String value, final String index) {
		String result = "";
		if (value == null || value.length() < 1) {
			return result;
		}
		if (index == null || index.length() < 1) {
			return result;
		}

		try {
			final int startIndex = value.lastIndexOf(index);
			if (startIndex < 0) {
				return result;
			}
			// Adding index.length() drops the delimiter itself: "a/b/c.png" with "/" gives
			// "c.png".
			return value.substring(startIndex + index.length());
		} catch (Exception e) {
			Log.e(TAG, "getSuffix()");
		}
		return result;
	}

	public static int parseInt(final String value) {
		int result = 0;
		if (value == null || value.length() < 1) {
			return result;
		}

		try {
			// Text such as "12a", or a number outside the int range, leaves the result at 0, so a
			// failed parse looks the same as "0".
			result = Integer.parseInt(value);
		} catch (NumberFormatException e) {
		}
		return result;
	}

	public static float parseFloat(final String value) {
		float result = 0.0f;
		if (value == null || value.length() < 1) {
			return result;
		}

		try {
			result = Float.parseFloat(value);
		} catch (NumberFormatException e) {
		}
		return result;
	}

	public static long parseLong(final String value) {
		long result = 0;
		if (value == null || value.length() < 1) {
			return result;
		}

		try {
			result = Long.parseLong(value);
		} catch (NumberFormatException e) {
		}
		return result;
	}

	public static boolean isNotEmpty(final String value) {
		return !isEmpty(value);
	}

	// ====================================================================================================
	public static final char HANGUL_JAMO_START = 0x3131, HANGUL_JAMO_END = 0x318E, HANGUL_SYLLABLE_START = 0xAC00,
			HANGUL_SYLLABLE_END = 0xD7A3, LATIN_EXTENDED_B_CHAR = 0x024C;

	// 초성 배열
	public static final char[] INITIAL_CONSONANTS = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142,
			0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314A, 0x314B, 0x314C, 0x314D, 0x314E };

	// ====================================================================================================
	// 문자열
	public static final int CHAR_TYPE_KOREAN = 0x01;
	public static final int CHAR_TYPE_UPPERCASE = 0x02;
	public static final int CHAR_TYPE_LOWERCASE = 0x03;
	public static final int CHAR_TYPE_DIGIT = 0x04;
	public static final int CHAR_TYPE_SPECIAL = 0x05;

	/**
	 * <pre>
	 * 문자열에 따른 문자열 그룹 정의
	 * 
	 * @return 0x01 - 한글, 0x02 - 영문 대문자, 0x03 - 영문 소문자, 0x04 - 숫자, 0x05 - 특수문자
	 *                                        
	 * </pre>
	 */
	public static int getCharType2(final String value) {
		// Only the first character decides the group, and the checks run in order: "Abc" gives 2
		// and "#1" gives 5. Null or "" gives 0, and so does a value with a line break after its
		// first character, because ".*" does not cross line breaks.
		int result = 0;
		if (value == null || value.length() < 1) {
			return result;
		}

		try {
			if (Pattern.compile("^[\u3131-\u318E\uAC00-\uD7A3].*").matcher(value).matches()) { // 한글
																				  // 시작
				result = CHAR_TYPE_KOREAN;
			} else if (Pattern.compile("^[A-Z].*").matcher(value).matches()) {
				result = CHAR_TYPE_UPPERCASE;
			} else if (Pattern.compile("^[a-z].*").matcher(value).matches()) {
				result = CHAR_TYPE_LOWERCASE;
			} else if (Pattern.compile("^[0-9].*").matcher(value).matches()) {
				result = CHAR_TYPE_DIGIT;
			} else if (Pattern.compile("^[^\u3131-\u318E\uAC00-\uD7A3A-Za-z0-9].*").matcher(value).matches()) {
				result = CHAR_TYPE_SPECIAL;
			}
		} catch (Exception e) {
			Log.e(TAG, "getCharType()");
		}
		return result;
	}

	public static String getInitialConsonant(final String value) {
		// "기타" is returned when the first character is none of the handled kinds, while null or ""
		// returns "".
		String result = "기타";
		if (value == null || value.length() < 1) {
			return "";
		}

		try {
			final char firstChar = value.charAt(0);

			if (isNumber2(firstChar)) {
				result = StringUtils.charToString(firstChar);
			} else if (isAsciiLetter(firstChar)) {
				result = StringUtils.charToString(firstChar);
			} else if (isHangulJamo(firstChar)) {
				result = StringUtils.charToString(firstChar);
			} else if (isHangulSyllable(firstChar)) {
				// Each initial consonant covers 21 vowels times 28 finals, which is 588 syllables.
				// For '나' (0xB098), 0xB098 - 0xAC00 = 1176, and 1176 / 588 = 2, which selects
				// 0x3134.
				final int initialIndex = (firstChar - HANGUL_SYLLABLE_START) / (21 * 28);
				result = StringUtils.charToString(INITIAL_CONSONANTS[initialIndex]);
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static int firstCharCode(final String value) {
		char result = 0;
		try {
			// Null or "" throws and leaves 0. Otherwise this is the first UTF-16 code unit, so "A"
			// gives 65.
			result = value.charAt(0);
		} catch (Exception e) {
		}
		return result;
	}
	public static boolean isFlagSet(final int flags, final int flag) {
		// All bits of flag must be set: flags 5 with flag 5 gives true, with flag 3 gives false,
		// and flag 0 always gives true.
		return (flags & flag) == flag;
	}

	public static byte[] toUtf8Bytes(final String value) {
		byte[] result = null;
		if (value == null) {
			return result;
		}

		try {
			// UTF-8 is available on every Java platform, so in practice only a null value gives a
			// null result.
			result = value.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	// ====================================================================================================
	// 아스키
	public static boolean isNumber2(final char value) {
		boolean result = false;
		try {
			// Character.isDigit also accepts non-ASCII decimal digits, not only 0 to 9.
			result = Character.isDigit(value);
		} catch (Exception e) {
			Log.e(TAG, "isNumber()");
		}
		return result;
	}

	public static boolean isAsciiLetter(final char value) {
		// The letter test is limited to ASCII A–Z and a–z, so accented Latin letters fall through
		// to the later checks.
		return ('a' <= value && value <= 'z') || ('A' <= value && value <= 'Z');
	}

	public static boolean isHangulJamo(final char value) {
		return (HANGUL_JAMO_START <= value) && (value <= HANGUL_JAMO_END);
	}

	public static boolean isHangulSyllable(final char value) {
		return (HANGUL_SYLLABLE_START <= value) && (value <= HANGUL_SYLLABLE_END);
	}

	// ====================================================================================================
	public static final String TAG = StringUtils.class.getSimpleName();

	/**
	 * These single-bit values (1, 2, 4, 8) can be combined with bitOr and tested with isFlagSet.
	 */
	public static final int FLAG_1 = 0x1 << 0;
	public static final int FLAG_2 = 0x1 << 1;
	public static final int FLAG_4 = 0x1 << 2;
	public static final int FLAG_8 = 0x1 << 3;
}
