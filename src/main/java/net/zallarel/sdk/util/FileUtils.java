/*
 * Static helpers for Android storage: they check external-storage state and free space, build
 * paths and names under the external storage root, read assets and files into strings, write byte
 * arrays, buffers and bitmaps to disk, and list, copy, create and delete files and directories.
 * Many methods catch their own exceptions and report failure through the return value instead: ""
 * for path builders and writers, null for readFileAsString, the listers and makeFileAbsolute2, and
 * false for checks. Each save helper resolves a target directory, creates it if needed, then hands
 * off to saveBytesToFile or saveBufferToFile. Those two return the written file's absolute path.
 */
package net.zallarel.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class FileUtils {
    public static final String TAG = FileUtils.class.getSimpleName();

    public static boolean isSdcardMounted() {
        String state = Environment.getExternalStorageState();
        // Read-only media counts as mounted, so true here does not mean writes will succeed;
        // canWriteSdcard is the separate writability check.
        return (state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY));
    }
    
    public static boolean canReadSdcard() {
        return Environment.getExternalStorageDirectory().canRead();
    }
    
    public static boolean canWriteSdcard() {
        return Environment.getExternalStorageDirectory().canWrite();
    }
    
    /**
     * Free bytes on the partition holding the system data directory, computed by
     * getAvailableSpace.
     */
    public static long getInternalFreeSpace() {
        String path = Environment.getDataDirectory().getAbsolutePath();
        return getAvailableSpace(path);
    }

    public static long getSdcardFreeSpace() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        return getAvailableSpace(path);
    }
    
    public static boolean hasEnoughSdcardSpace(long size) {
        long free = getSdcardFreeSpace();
        // The comparison is strict: a request equal to the free space, e.g. size 4096 with 4096
        // bytes free, reports false.
        if(size < free) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 내부 remain space가 size보다 넉넉하게 있는지 판별한다.
     * @param size
     * @return : true-충분, false-부족
     */
    public static boolean hasEnoughInternalSpace(long size) {
        long free = getInternalFreeSpace();
        // Same strict rule as hasEnoughSdcardSpace, measured against the data partition instead of
        // external storage.
        if(size < free) {
            return true;
        }
        else {
            return false;
        }
    }
    
    public static long getFolderSize(File folder) {
        long size = 0;
        // Sums file lengths depth-first; a missing path or a plain file gives 0, and directory
        // entries add nothing themselves, only their contents.
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            // listFiles returns null for an unreadable directory, which then contributes 0 instead
            // of failing the whole sum.
            if (files == null) return size;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += getFolderSize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        }
        return size;
    }
    
    public static long getAvailableSpace(String path) {
        StatFs fsInfo = new StatFs(path);
        // Both counts are held as long before multiplying, so the product does not overflow int,
        // e.g. 1000 available blocks of 4096 bytes give 4096000.
        long blockSize = fsInfo.getBlockSize();
        long availBlocks = fsInfo.getAvailableBlocks();
        long free = availBlocks * blockSize;
        return free;
    }
    
    public static boolean pathExists(String path) {
        boolean res = false;
        // A null path returns false before any File is built; an exception while building the File
        // also yields false.
        if (path == null) return false;
        File file;
        try {
            file = new File(path);
        } catch (Exception e) {
            return res;
        }
        res = file.exists();
        return res;
    }

    public static String getRealPathFromURI(Activity activity, Uri uri) {
        int columnIndex = 0;
        Cursor cursor = null;
        try {
            if (uri.toString().startsWith("file://")) {
                return new File(uri.getPath()).getAbsolutePath();
            }
            // Other URIs are resolved by reading the "_data" column of the first row; a missing
            // column, null cursor or empty result lands in the catch, and the method returns null.
            cursor = activity.managedQuery(uri, new String[]{"_data"}, null, null, null);
            columnIndex = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } catch (Exception e) {
            Log.e(TAG, "getRealPathFromURI()");
        }
        return null;
    }
    
    public static String readAssetAsString(Context context, String assetName) {

        // Stays "" when the asset cannot be opened or read, so the caller gets an empty string
        // rather than an exception.
        String res = "";
        InputStream is = null;

        try {
            is = context.getAssets().open(assetName);
            byte[] buffer = StringUtils.streamToBytes(is);

            // Decoded as UTF-8, unlike readFileAsString, which uses the platform default charset.
            res = new String(buffer, "utf-8");

        } catch (Exception e) {
            Log.e(TAG, "readFile2StringFromAsset()");
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception e) { }
        }

        return res;
    }
    
    public static String readFileAsString( Context context, String filePath ) {
        String fileContents = null;
        FileInputStream fin = null;
        File f = new File(filePath);

        // The buffer is sized from File.length() before opening, which is 0 for a missing file;
        // the FileNotFoundException that follows leaves the result null.
        byte[] filesBytes = new byte[(int) f.length()];
        try {
            fin = new FileInputStream(filePath);
            fin.read(filesBytes);
            fileContents = new String(filesBytes);
        } catch ( FileNotFoundException e ) {
            e.printStackTrace();
        } catch ( IOException e ) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed in finally so it is released whether or not the read threw.
                if (fin != null) fin.close();
            } catch (Exception e) { }
        }

        return fileContents;
    }
    
    public static String getSdcardDirectory2() {
        String res = "";
        try {
            // Any failure resolving external storage yields "" rather than an exception; the path
            // builders below concatenate this value directly.
            res = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
        } catch (Exception e) {
            Log.e(TAG, "getSdcardDirectory()");
        }
        return res;
    }

    public static String getDataDirectory() {
        String res = "";
        try {
            res = Environment.getDataDirectory().getAbsolutePath().toString();
        } catch (Exception e) {
            Log.e(TAG, "getBaseDirectory()");
        }
        return res;
    }

    public static String getAppBaseDirectory2(Context context) {
        String res = "";
        try {
            // App-private internal files directory, or "" if it cannot be resolved.
            res = context.getFilesDir().getAbsolutePath().toString();
        } catch (Exception e) {
            Log.e(TAG, "getAppBaseDirectory()");
        }
        return res;
    }
    
    public static String getSdcardPath(String fileName) {
        // Joined with a literal "/", so a fileName "a.txt" gives the storage root followed by
        // "/a.txt".
        return getSdcardDirectory2() + "/" + fileName;
    }
    
    public static String buildSdcardPath(Context context, String appId, String dirName) {
        String res = "";
        try {
            // Without an appId nothing is built and "" is returned; dirName is optional, e.g.
            // appId "app" with dirName "temp" gives root/app/temp, and with no dirName gives
            // root/app.
            if (appId == null || appId.length() < 1) return res;
            if (dirName != null && dirName.length() > 0) {
                res = getSdcardDirectory2() + File.separator + appId + File.separator + dirName;
            } else {
                res = getSdcardDirectory2() + File.separator + appId;
            }
        } catch (Exception e) { }
        return res;
    }

    /**
     * tmp_<unique>.<extStr>
     * @param context
     * @param appId
     * @param extStr
     * @return : build된 Tmp File Path
     */
    public static String buildTmpFilePath(Context context, String appId, String extStr) {
        String prefixStr = "tmp_";
        return buildTempFilePath(context, appId, prefixStr, extStr);
    }

    /**
     * @param context
     * @param appId
     * @param prefixStr
     * @param extStr
     * @return : build된 Unique Temp File Path
     */
    public static String buildTempFilePath(Context context, String appId, String prefixStr, String extStr) {
        String res = "";
        try {
            // The number is the identity hash of a freshly boxed Long holding the current time, an
            // int-sized value rather than the timestamp itself.
            long unique = System.identityHashCode(System.currentTimeMillis());    // unique bit.
            String newFileName = prefixStr + unique + "." + extStr;
            // Only a path string is built; neither the temp directory nor the file is created
            // here. With an empty appId the directory part is "", so the result is "/" plus the
            // file name.
            String dir = buildSdcardPath(context, appId, "temp");
            res = dir + "/" + newFileName;
        } catch (Exception e) { }
        return res;
    }

    public static File getTempFile(Context context, String appId, String extStr) {
        String path = buildTmpFilePath(context, appId, extStr);
        // The File only wraps the path; nothing is created on disk until the caller writes to it.
        return new File(path);
    }
    
    public static String buildDatedName(String passedStr) {
        String res = "";
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar months are 0-based, hence the +1 so the stamp shows 1 to 12.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            // %02d sets only a minimum width, so the year prints with all its digits while month
            // and day are zero-padded to two, all run together.
            String ymd = String.format("%02d%02d%02d", year, month, day);
            
            res = passedStr + "_" + ymd;
        } catch (Exception e) { }
        return res;
    }
    
    public static String buildDatedFileName(String passedStr, String extStr) {
        String res = "";
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            String ymd = String.format("%02d%02d%02d", year, month, day);
            
            res = passedStr + "_" + ymd;
            long unique = System.identityHashCode(System.currentTimeMillis());    // unique bit.
            // Result shape: passedStr, "_", the date stamp, "_", the identity-hash number from the
            // same scheme as buildTempFilePath, ".", extStr.
            res = res + "_" + unique + "." + extStr;
        } catch (Exception e) { }
        return res;
    }
    
    // returns saved(written) file path.
    public static String saveBufferToFilesDir(Context context, String fileName, ByteBuffer buffer, int offset) {
        String path = "";
        try {
             // Writes into the app-private files directory and returns the saved path, or "" when
             // anything fails, including a buffer that saveBufferToFile cannot read.
             File cacheDir = context.getFilesDir();
             if (!cacheDir.exists()) cacheDir.mkdirs();
             
             path = saveBufferToFile(cacheDir, fileName, buffer, offset);
        } catch (Exception e) {
            Log.e(TAG, "I/O Fail : " + fileName);
        }
        return path;
    }
    
    public static String saveBufferToSdcardApp(Context context, String fileName, ByteBuffer buffer, int offset) {
        String path = "";
        try {
            // The directory is named after ApplicationInfo.name under the external storage root
            // and is created with any missing parents before writing.
            String appId = context.getApplicationInfo().name;
            String dirPath = getSdcardDirectory2() + "/" + appId + "/";
            File cacheDir = new File(dirPath);
            if (!cacheDir.exists()) cacheDir.mkdirs();
            
            path = saveBufferToFile(cacheDir, fileName, buffer, offset);
        } catch (Exception e) {
            Log.e(TAG, "I/O Fail : " + fileName);
        }
        return path;
    }
    
    public static String saveBufferToFile(File filePath, String fileName, ByteBuffer buffer, int offset) {
        String res = "";
        // A null directory returns "" without touching the buffer or the filesystem.
        if (filePath == null) return res;
        
        try {
            if (!filePath.exists()) filePath.mkdirs();
            
            File file = new File(filePath, fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Bytes come from the backing array between offset and limit, ignoring position,
                // e.g. limit 100 and offset 20 write 80 bytes from index 20. The buffer must be
                // array-backed for array() to work.
                fos.write(buffer.array(), offset, buffer.limit()-offset);
            }
            
            // The absolute path is recorded only after the stream closed without error, so a
            // failed write leaves "".
            res = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File Not Found) : " + fileName);
        } catch (IOException e) {
            Log.e(TAG, "I/O Fail : " + fileName);
        }

        return res;
    }
    
    // returns saved(written) file path.
    public static String saveBytesToFilesDir(Context context, String fileName, byte[] bytes) {
        String path = "";
        try {
             File cacheDir = context.getFilesDir();
             if (!cacheDir.exists()) cacheDir.mkdirs();
             
             path = saveBytesToFile(cacheDir, fileName, bytes);
        } catch (Exception e) {
            Log.e(TAG, "I/O Fail : " + fileName);
        }
        return path;
    }
    
    public static String saveBytesToSdcardApp(Context context, String fileName, byte[] bytes) {
        String path = "";
        try {
            // Same directory scheme as saveBufferToSdcardApp, writing a whole byte array instead
            // of a buffer slice.
            String appId = context.getApplicationInfo().name;
            String dirPath = getSdcardDirectory2() + "/" + appId + "/";
            File cacheDir = new File(dirPath);
            if (!cacheDir.exists()) cacheDir.mkdirs();
            
            path = saveBytesToFile(cacheDir, fileName, bytes);
        } catch (Exception e) {
            Log.e(TAG, "I/O Fail : " + fileName);
        }
        return path;
    }
    
    public static String saveBytesToFile(File filePath, String fileName, byte[] bytes) {
        String res = "";
        if (filePath == null) return res;
        
        try {
            if (!filePath.exists()) filePath.mkdirs();
            
            File file = new File(filePath, fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // The whole array is written; try-with-resources closes the stream even if write
                // throws.
                fos.write(bytes);
                fos.flush();
            }
            
            res = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File Not Found) : " + fileName);
        } catch (IOException e) {
            Log.e(TAG, "I/O Fail : " + fileName);
        }

        return res;
    }

    // saves the bitmap as JPEG; returns the path, or "" on failure.
    public static String saveBitmapToPath(String path, Bitmap bitmap) {
        // Both streams are closed in reverse order when the block ends, flushing the buffered
        // stream into the file first.
        try (FileOutputStream fos = new FileOutputStream(path);
                BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            // Quality 100 is the top of the 0 to 100 JPEG scale; only a thrown stream exception
            // clears the returned path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File Not Found) : " + path);
            path = "";
        } catch (IOException e) {
            Log.e(TAG, "I/O Fail : " + path);
            path = "";
        }
        return path;
    }

    public static String writeStreamToPath(String path, ByteArrayOutputStream stream) {
        // Hands writeBytesToPath a copy of the stream's contents, returning its absolute path or
        // "".
        return writeBytesToPath(path, stream.toByteArray());
    }

    public static ArrayList listFilesWithExtension(String dirPath, String extStr) {
        ArrayList files = listFileNames(dirPath);
        // A missing, unreadable or file-less directory gives null, while a directory whose files
        // all fail the filter gives an empty list.
        if (files == null || files.size() < 1) return null;
        
        Iterator itr = files.iterator();
        while (itr.hasNext()) {
            String fileName = (String) itr.next();
            try {
                int lastDot = fileName.lastIndexOf(".");
                // lastDot < 1 drops names with no dot (-1) and names whose only dot is the first
                // character, such as ".nomedia" (0).
                if (lastDot < 1 || lastDot >= fileName.length()) {  // File has no extension. 
                    itr.remove();
                    continue;
                }
                
                // check if extension matches.
                String subStr = fileName.substring(lastDot + 1);
                // The compare ignores case, so "Photo.JPG" is kept for extStr "jpg"; only the text
                // after the last dot counts, so "a.tar.gz" matches "gz".
                if (!subStr.equalsIgnoreCase(extStr)) {
                    itr.remove();
                }
            } catch (Exception e) {
                Log.e(TAG, "getFileList()");
                // A name that throws during the check is dropped rather than kept.
                itr.remove();
            }
        }
        
        return files;
    }
    
    // distilled list of 'filenames', not including folders.
    public static ArrayList listFileNames(String dirPath) {
        ArrayList files = new ArrayList();
        try {
            File dir = new File(dirPath);
            // Null for a missing path, a non-directory or a failed listing; an existing directory
            // with no files gives an empty list.
            if (!dir.exists() || !dir.isDirectory()) return null;
            
            File[] subs = dir.listFiles();
            if (subs == null) return null;
            
            for (int i = 0; i < subs.length; i++) {
                if (subs[i].isDirectory()) continue;
                
                // Only bare names are collected, not full paths, so callers must rejoin them with
                // dirPath.
                files.add(subs[i].getName());
            }
        } catch (Exception e) {
            Log.e(TAG, "getFileList()");
            return null;
        }
        return files;
    }

    public static void copyFile(String fromPath, String toPath) {
        FileInputStream fi = null;
        FileOutputStream fo = null;

        try {
            // The source is opened first, so a missing source fails before the destination is
            // created or truncated.
            fi = new FileInputStream(fromPath);
            fo = new FileOutputStream(toPath);

            // Copies in 1 KB chunks until read returns -1; errors are printed, not rethrown, so
            // the caller receives no signal of failure.
            byte[] buffer = new byte[1024];
            while (true) {
                int nbytes = fi.read(buffer);
                if (nbytes == -1)  {
                    break;
                }

                fo.write(buffer, 0, nbytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try so a failing close on one stream does not skip the other.
            try {
                if (fi != null) fi.close();
            } catch (Exception e) { }
            try {
                if (fo != null) fo.close();
            } catch (Exception e) { }
        }
    }

    public static boolean isFileInDirectory(File directory, String fileName) {
        boolean exists = false;
        // Null names are rejected; a null directory makes the name resolve on its own, relative to
        // the working directory.
        if (fileName == null) {
            return exists;
        }

        File file;
        try {
            file = new File(directory, fileName);
        } catch (Exception e) {
            return exists;
        }
        exists = file.exists();
        return exists;
    }

    // makes new or overwrites previous.
    public static String writeBufferToPath(String path, ByteBuffer buffer, int offset) {
        String res = "";

        try {
            File file = new File(path);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(buffer.array(), offset, buffer.limit()-offset);
            }

            // On success the absolute form of path is returned; any open or write failure leaves
            // "".
            res = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File Not Found) : " + path);
        } catch (IOException e) {
            Log.e(TAG, "I/O Fail : " + path);
        }
        return res;
    }

    public static String writeBytesToPath(String path, byte[] bytes) {
        String res = "";

        try {
            File file = new File(path);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // FileOutputStream truncates an existing file, so previous contents are replaced,
                // not appended to.
                fos.write(bytes);
            }

            res = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File Not Found : " + path);
        } catch (IOException e) {
            Log.e(TAG, "I/O Fail : " + path);
        }
        return res;
    }

    /**
     * @param path : absolute file path; missing parent directories are created first.
     * @return : if fails returns null. otherwise returns File instance.
     */
    public static File makeFileAbsolute2(String path) {
        File res = null;
        // A null or empty path gives null before any filesystem work.
        if (path == null || path.length() < 1) return res;

        try {
            // split takes a regex, and on Android File.separator is "/", which has no special
            // meaning in one.
            String[] pieces = path.split(File.separator);
            if (pieces == null || pieces.length < 1) return res;

            // make parent locations.
            String fileName = pieces[pieces.length-1];
            if (fileName == null || fileName.length() < 1) return res;

            // The parent is the path minus its last piece, keeping the trailing separator:
            // "/a/b/c.txt" gives fileName "c.txt", length 5 and parent "/a/b/". A bare name like
            // "c.txt" gives length 0 and returns null.
            int length = path.length() - fileName.length();
            if (length < 1) return res; // root directory is expected.

            String parentPath = path.substring(0, length);
            File parentFile = new File(parentPath);
            // Missing parents are created with mkdirs; if that fails, null is returned and no file
            // is attempted.
            if (!parentFile.exists() && !parentFile.mkdirs()) return res;

            // make target.
            File file = new File(parentPath, fileName);
            // createNewFile returns false when the file already exists, so an existing file also
            // yields null.
            if (!file.createNewFile()) return res;

            res = file;

        } catch (Exception e) {
            Log.e(TAG, "makeFileAbsolute()");
        }

        return res;
    }

    public static boolean makeDirectoryAbsolute(String path) {
        boolean result = false;
        if (path == null) return result;

        try {
            if (path.length() < 1) return result;
            File file = new File(path);
            // An existing path counts as success whether or not it is a directory; otherwise all
            // missing parents are created.
            if (!file.exists() && !file.mkdirs()) return result;

        } catch (Exception e) {
            Log.e(TAG, "makeDirAbsolute()");
            return result;
        }

        result = true;
        return result;
    }

    public static boolean makeDirectory2(String path) {
        boolean res = false;
        try {
            File file = new File(path);
            // Reads as (missing and mkdir fails) or not writable: mkdir creates only the last
            // level, so a missing parent fails, and an existing but unwritable directory also
            // returns false.
            if (!file.exists() && !file.mkdir() || !file.canWrite()) {
                return res;
            }
        } catch (Exception e) {
            Log.e(TAG, "makeDirectory()");
            return res;
        }
        return true;
    }

    public static boolean makeDirectory(File dirPath, String dirName) {
        boolean res = false;
        try {
            File dir = new File(dirPath, dirName);
            // Same rule as makeDirectory2, applied to dirName inside dirPath.
            if (!dir.exists() && !dir.mkdir() || !dir.canWrite()) {
                return res;
            }
        } catch (Exception e) {
            Log.e(TAG, "makeDirectory()");
            return res;
        }
        return true;
    }

    /**
     * @param file : a file is deleted as is; a directory is deleted together with its contents.
     */
    public static boolean deleteRecursively(File file) {
        // A path that does not exist counts as already deleted and returns true.
        if (file.exists()) {
            if (file.isDirectory()) {
                String[] children = file.list();
                // Children are removed depth-first; the first failure stops the walk and returns
                // false, leaving already deleted entries gone.
                if (children == null) return false;
                for (String child : children) {
                    // Guards against "." and ".." so the recursion stays inside this directory.
                    if (child.equals(".") || child.equals("..")) continue;
                    if (!deleteRecursively(new File(file, child)))
                        return false;
                }
            }

            // The directory itself is deleted last, once its children are gone.
            if (!file.delete()) return false;
        }

        return true;
    }

    public static boolean deleteRecursivelyQuietly(File file) {
        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    String[] children = file.list();
                    for (String child : children) {
                        if (child.equals(".") || child.equals("..")) continue;
                        if (!deleteRecursivelyQuietly(new File(file, child)))
                            return false;
                    }
                }

                // Only regular files are deleted, so directories stay behind, emptied. Every path
                // through this method returns true, including a null listing, whose exception is
                // caught below.
                if (file.isFile()) file.delete();
            }
        } catch (Exception e) {
            Log.e(TAG, "deleteFileRecusive()");
        }

        return true;
    }

    /**
     * delete file by its name in the given directory. directories are not deleted.
     * @param dirPath
     * @param fileName
     */
    public static boolean deleteFileByName(File dirPath, String fileName) {
        // Null arguments, a missing dirPath, a target that is a directory and a missing target all
        // give false; otherwise the result of delete.
        if (dirPath == null || fileName == null) return false;

        boolean res = false;
        if (dirPath.exists()) {
            File delFile = new File(dirPath, fileName);
            if (!delFile.isDirectory() && delFile.exists()) {
                res = delFile.delete();
            }
        }

        return res;
    }
    
    public static String getUniqueFilePath(String fullPath, String fileName, String extStr) {
        String pathStr = "";
        // Null fullPath or fileName gives "", as does a fullPath that is not a directory.
        if (fullPath == null || fileName == null) return pathStr;
        pathStr = fileName + "." + extStr;
        try {
            File dir = new File(fullPath);
            if (!dir.isDirectory()) return "";

            String[] files = dir.list();
            // An empty or unlistable directory cannot clash, so the base name is used as is.
            if (files == null || files.length < 1) {
                pathStr = fullPath + File.separator + pathStr;
                return pathStr;
            }
            
            // Names are tried as fileName.ext, then fileName_2.ext, fileName_3.ext and so on; each
            // clash restarts the case-insensitive scan from the first entry. E.g. entries
            // "img.png" and "IMG_2.png" with fileName "img" and extStr "png" end at img_3.png.
            int index = 1;
            int i = 0;
            while (true) {
                if (files[i].equalsIgnoreCase(pathStr)) {
                    // duplicated.
                    ++index;
                    pathStr = fileName + "_" + index + "." + extStr;
                    i=0;        // rewind.
                } else {
                    // no dup.
                    ++i;
                    if (i >= files.length) break;
                }
            }
            // The free name is joined to fullPath with the platform separator; any exception along
            // the way returns "".
            if (pathStr != null && pathStr.length() > 0) pathStr = fullPath + File.separator + pathStr;
        } catch (Exception e) {
            pathStr = "";
        }

        return pathStr;
    }
}
