/*
 * Calls the SDK's helper classes directly and asserts their results, with weight on edge cases:
 * null or empty input, values out of range, missing files and classes, and cached objects. Each
 * test stands alone. The density checks depend on the screen qualifier set by @Config, and the
 * PrefStore test expects no instance to exist when it begins.
 */
package net.zallarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.toastchip.sdk.chip.view.ToastWebViewLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import net.zallarel.sdk.core.ToastIcon;
import net.zallarel.sdk.util.DensityUtils;
import net.zallarel.sdk.util.EventTimer;
import net.zallarel.sdk.util.FileUtils;
import net.zallarel.sdk.util.MethodInvoker;
import net.zallarel.sdk.util.MiscUtils;
import net.zallarel.sdk.util.PrefStore;
import net.zallarel.sdk.util.StreamReader;
import net.zallarel.sdk.util.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class UtilsTest extends SdkTestBase {

	/**
	 * The subclass declares nothing, so MethodInvoker has to find getDensity on DensityUtils
	 * further up the class chain.
	 */
	static class Densities extends DensityUtils {
	}

	@Test
	public void stringUtilsPatternsAndConversions() {
		// Six characters mixing letters, digits and a symbol pass in either order; letters only,
		// three characters or seventeen characters fail.
		assertTrue(StringUtils.matchesPattern(StringUtils.REGEX_PASSWORD, "abc12!"));
		assertTrue(StringUtils.matchesPattern(StringUtils.REGEX_PASSWORD, "!abc12"));
		assertFalse(StringUtils.matchesPattern(StringUtils.REGEX_PASSWORD, "abcdef"));
		assertFalse(StringUtils.matchesPattern(StringUtils.REGEX_PASSWORD, "a1!"));
		assertFalse(StringUtils.matchesPattern(StringUtils.REGEX_PASSWORD, "abcdefghij12345!!"));
		assertTrue(StringUtils.matchesPattern(StringUtils.REGEX_MOBILE, "016-123-4567"));
		assertTrue(StringUtils.matchesPattern(StringUtils.REGEX_EMAIL, "Jane.Doe@Mail.example.com"));
		assertFalse(StringUtils.matchesPattern(StringUtils.REGEX_EMAIL, "jane@mail,com"));
		assertTrue(StringUtils.matchesPattern(StringUtils.REGEX_URL, "https://ad-server.example:8080/ads"));
		assertTrue(StringUtils.matchesPattern(StringUtils.REGEX_IP_ADDRESS, "192.168.0.255"));
		// Each octet must stay at or below 255, so 256 is rejected.
		assertFalse(StringUtils.matchesPattern(StringUtils.REGEX_IP_ADDRESS, "192.168.0.256"));
		assertTrue(StringUtils.matchesPattern(StringUtils.REGEX_IMAGE_FILE, "a.PNG"));
		// A null input gives false rather than an exception.
		assertFalse(StringUtils.matchesPattern(StringUtils.REGEX_EMAIL, null));

		// 3000000000 exceeds the int range, so parseInt returns 0 rather than throwing.
		assertEquals(0, StringUtils.parseInt("3000000000"));
		assertEquals(12L, StringUtils.parseLong("12"));
		assertEquals("a", StringUtils.substringBefore("a=b=c", "="));
		// When the separator is absent, the result is an empty string, not the whole input.
		assertEquals("", StringUtils.substringBefore("abc", "="));
		assertEquals("c", StringUtils.substringAfterLast("a/b/c", "/"));
		assertEquals("c", StringUtils.substringFrom("  abc", 2));
		// U+AC00 and U+D7A3 are the first and last precomposed Hangul syllables, so these two
		// lines check both ends of the mapping; a non-Hangul character gets the fixed fallback
		// label.
		assertEquals("\u3131", StringUtils.getInitialConsonant("\uAC00"));
		assertEquals("\u314E", StringUtils.getInitialConsonant("\uD7A3"));
		assertEquals("기타", StringUtils.getInitialConsonant("#"));
		assertEquals(StringUtils.CHAR_TYPE_UPPERCASE, StringUtils.getCharType2("Abc"));
		assertEquals(StringUtils.CHAR_TYPE_SPECIAL, StringUtils.getCharType2("#"));
		// 65601 is 65536 + 65, and only the low 16 bits survive the conversion to char, giving
		// 'A'.
		assertEquals("A", StringUtils.charFromCode(65601));
		assertTrue(StringUtils.isFlagSet(StringUtils.bitOr(StringUtils.FLAG_1, StringUtils.FLAG_4), StringUtils.FLAG_4));
		// isFlagSet needs every bit of the mask, so FLAG_1 alone fails against FLAG_1 | FLAG_2.
		assertFalse(StringUtils.isFlagSet(StringUtils.FLAG_1, StringUtils.FLAG_1 | StringUtils.FLAG_2));
		assertEquals("héllo", StringUtils.base64Decode(StringUtils.base64Encode("héllo")));
		// The separator is a regular expression, so the dot is escaped; an empty input gives null
		// rather than an empty array.
		assertEquals(2, StringUtils.split("a.b", "\\.").length);
		assertNull(StringUtils.split("", "."));
		assertNull(StringUtils.bytesToStream(null));
	}

	@Test
	public void fileUtilsNamesListsCopiesAndDeletes() throws Exception {
		File dir = Files.createTempDirectory("files").toFile();
		// With the directory empty, the plain name is free.
		assertEquals(dir + File.separator + "a.txt", FileUtils.getUniqueFilePath(dir.getPath(), "a", "txt"));
		FileUtils.saveBytesToFile(dir, "a.txt", new byte[] {1, 2, 3});
		FileUtils.writeBytesToPath(new File(dir, "A_2.TXT").getPath(), new byte[] {4});
		// With a.txt and A_2.TXT present, the next free name is a_3.txt.
		assertEquals(dir + File.separator + "a_3.txt", FileUtils.getUniqueFilePath(dir.getPath(), "a", "txt"));
		// A path that names a file rather than a directory yields an empty string.
		assertEquals("", FileUtils.getUniqueFilePath(new File(dir, "a.txt").getPath(), "a", "txt"));

		FileUtils.makeDirectory(dir, "sub");
		FileUtils.copyFile(new File(dir, "a.txt").getPath(), new File(dir, "sub/.nomedia").getPath());
		// The size counts subfolders: 3 bytes in a.txt, 1 in A_2.TXT and 3 in the copied .nomedia
		// make 7.
		assertEquals(7, FileUtils.getFolderSize(dir));
		// The uppercase .TXT file matches "txt" as well.
		assertEquals(2, FileUtils.listFilesWithExtension(dir.getPath(), "txt").size());
		assertEquals(0, FileUtils.listFilesWithExtension(new File(dir, "sub").getPath(), "nomedia").size());
		// An existing file gives null; a missing path has its parent folders and the file created.
		assertNull(FileUtils.makeFileAbsolute2(new File(dir, "a.txt").getPath()));
		assertTrue(FileUtils.makeFileAbsolute2(new File(dir, "x/y/z.bin").getPath()).exists());
		// A directory can't be removed by this call, so it returns false and sub stays.
		assertFalse(FileUtils.deleteFileByName(dir, "sub"));
		assertTrue(FileUtils.buildDatedName("log").matches("log_\\d{8}"));

		// This call removes the files but leaves the folders, so sub still exists and the size
		// drops to 0; only deleteRecursively then removes the tree.
		assertTrue(FileUtils.deleteRecursivelyQuietly(dir));
		assertTrue(new File(dir, "sub").exists());
		assertEquals(0, FileUtils.getFolderSize(dir));
		assertTrue(FileUtils.deleteRecursively(dir));
		assertFalse(FileUtils.pathExists(dir.getPath()));
		// A content URI that no provider resolves gives null.
		assertNull(FileUtils.getRealPathFromURI(Robolectric.buildActivity(Activity.class).get(), Uri.parse("content://missing/1")));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void densityUtilsConvertAndEncode() {
		Context context = RuntimeEnvironment.getApplication();
		// At hdpi the scale is 1.5, so 3 dp is 4.5 px, which rounds to 5. MATCH_PARENT (-1) passes
		// through unscaled, and a null context gives 0.
		assertEquals(5, DensityUtils.dipToPx(context, 3));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, ViewGroup.LayoutParams.MATCH_PARENT));
		assertEquals(0, DensityUtils.dipToPx(null, 3));
		// 30 px / 1.5 = 20 dp, and 30 dp * 1.5 = 45 px.
		assertEquals(20, DensityUtils.pxToDpRounded(30, context));
		assertEquals(45, DensityUtils.dpToPxRounded(30, context));

		Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		Bitmap back = DensityUtils.decodeBase64Bitmap(context, DensityUtils.encodeBitmapToBase64(bitmap));
		assertEquals(6, back.getWidth());
		assertEquals(4, back.getHeight());
		assertNull(DensityUtils.decodeFileBitmap(""));
	}

	@Test
	public void timerIdsDigestsStreamsAndIcons() throws Exception {
		EventTimer timer = new EventTimer();
		// Before start, elapsed time is 0, and stop throws IllegalStateException.
		assertEquals(0, timer.elapsedMillis());
		try {
			timer.stop();
			fail();
		} catch (IllegalStateException expected) {
		}
		timer.start();
		timer.stop();
		assertTrue(timer.elapsedMillis() >= 0);

		long id = MiscUtils.nextId();
		// Ids rise by exactly one per call.
		assertEquals(id + 1, MiscUtils.nextId());
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", MiscUtils.sha1Hex("abc"));
		// 6 is binary 110 and includes bit 2; 4 is 100 and does not.
		assertTrue(MiscUtils.hasFlag(6, 2));
		assertFalse(MiscUtils.hasFlag(4, 2));

		// 4095 ASCII bytes put the three UTF-8 bytes of the first Hangul character across the
		// 4096-byte mark; the text must come back whole.
		String text = "a".repeat(4095) + "한글";
		assertEquals(text, StreamReader.readString(new ByteArrayInputStream(text.getBytes("UTF-8"))));

		Bitmap close = ToastIcon.TOAST_ICON_CLOSE_PART.getBitmap();
		assertEquals(25, close.getWidth());
		assertEquals(68, close.getHeight());
		// The bitmap is built once and cached; after recycle, the next call builds a new one.
		assertSame(close, ToastIcon.TOAST_ICON_CLOSE_PART.getBitmap());
		ToastIcon.TOAST_ICON_CLOSE_PART.recycle();
		assertNotSame(close, ToastIcon.TOAST_ICON_CLOSE_PART.getBitmap());
		assertNotNull(ToastIcon.TOAST_ICON_INFO_PART.toDrawable(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void methodInvokerFindsMethodsUpTheClassChain() throws Exception {
		assertEquals(2, new MethodInvoker("abc", "indexOf").addParam(String.class, "c").invoke());
		// The parameter type is given as int.class, so the primitive overload valueOf(int) is
		// matched.
		assertEquals("5", new MethodInvoker(null, "valueOf").useStaticClass(String.class).addParam(int.class, 5).invoke());

		MethodInvoker inherited = new MethodInvoker(null, "getDensity").useStaticClass(Densities.class)
				.addParam(Context.class, RuntimeEnvironment.getApplication());
		try {
			// The inherited method isn't public, so invoking it fails with IllegalAccessException
			// until makeAccessible is called. Without a density qualifier it returns 1.0.
			inherited.invoke();
			fail();
		} catch (IllegalAccessException expected) {
		}
		assertEquals(1.0f, inherited.makeAccessible().invoke());
		try {
			new MethodInvoker("abc", "noSuchMethod").invoke();
			fail();
		} catch (NoSuchMethodException expected) {
		}
	}

	@Test
	public void prefStoreKeepsTheFirstSuffixAndDefaults() {
		assertNull(PrefStore.getInstance());
		Context context = RuntimeEnvironment.getApplication();
		// A null suffix stores to the package name plus ".default". The first init fixes the
		// instance, so a later init with another name returns that same instance.
		PrefStore store = PrefStore.init(context, null);
		assertSame(store, PrefStore.init(context, PrefStore.PREFS_NAME));
		// Missing keys read as "", 0 and false.
		assertEquals("", store.getString2("missing"));
		assertEquals(0, store.getLong2("missing"));
		assertFalse(store.getBoolean2("missing"));

		store.putBoolean2("flag", true);
		store.putInt2("count", 3);
		assertTrue(context.getSharedPreferences(context.getPackageName() + ".default", Context.MODE_PRIVATE).getBoolean("flag", false));
		assertTrue(store.remove2("flag"));
		assertFalse(store.contains2("flag"));
		assertTrue(store.clearAll());
		assertEquals(0, store.getInt2("count"));
	}

	@Test
	public void viewTypesResolveAndAdaptersAreMadeByName() throws Exception {
		// A type key maps to a view class name, or to null when unknown. A missing subtype
		// resolves to "unknown", and a null key to UNSPECIFIED.
		assertEquals(ToastWebViewLoader.class.getName(), AdViewResolver.resolveViewClass("html", null));
		assertEquals("com.toastchip.sdk.chip.HtmlInterstitial", AdViewResolver.resolveViewClass("interstitial", "html"));
		assertNull(AdViewResolver.resolveViewClass("video", null));
		assertEquals("html", AdViewResolver.resolveType("interstitial", "html"));
		assertEquals("unknown", AdViewResolver.resolveType("interstitial", null));
		assertEquals(AdViewType.UNSPECIFIED, AdViewType.fromKey(null));

		assertTrue(ReflectiveFactory.instantiate(ToastWebViewLoader.class.getName()) instanceof ToastWebViewLoader);
		try {
			// A class that exists but is not of the expected type fails with ClassCastException; a
			// missing class fails with ClassNotFoundException.
			ReflectiveFactory.instantiate("java.lang.String");
			fail();
		} catch (ClassCastException expected) {
		}
		try {
			ReflectiveFactory.instantiate("com.example.Missing");
			fail();
		} catch (ClassNotFoundException expected) {
		}
	}
}
