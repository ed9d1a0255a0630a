/*
 * Static helpers for file names, extensions, MIME types, simple string handling, duration text and
 * small directory and file tasks. getMimeTypeByFileName first reduces a name with getExtension,
 * which yields lowercase text without the dot, the same form as the EXT_ constants. writeFile
 * calls ensureDir before writing, and createDir is the variant that reports failure with an
 * exception.
 */
package com.qihoo360.bobao.util;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 文件名、扩展名、MimeType的解析以及字符串基本处理的一些简单方法。
 */
public final class FileUtils {
    //支持的文件类型
    public static final String EXT_DOCX = "docx";
    public static final String EXT_PDF = "pdf";
    public static final String EXT_PPT = "ppt";
    public static final String EXT_PPTX = "pptx";
    public static final String EXT_XLS = "xls";
    public static final String EXT_XLSX = "xlsx";
    public static final String EXT_TXT = "txt";

    public static final String EXT_XML = "xml";
    public static final String EXT_LOG = "log";
    public static final String EXT_ZIP = "zip";
    public static final String EXT_APK = "apk";
    public static final String EXT_DOC = "doc";

    static final boolean DEBUG = false;

    private FileUtils() {
    }

    /**
     * 获取字符串substring在from中第一个位置之前的字符。
     */
    public static String substringBefore(String from, String substring) {
        // Null or empty input of either kind returns from itself, so a null from stays null.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(substring)) {
            return from;
        }
        int index = from.indexOf(substring);
        // Matches the first occurrence: "a.b.c" with "." gives "a", and with no match the input
        // comes back whole.
        return index == -1 ? from : from.substring(0, index);
    }

    /**
     * 将map拼接为字符串：delimiter连接键与值，kvDelimiter分隔各个键值对。
     */
    public static String joinMap(ArrayMap<String, ?> map, char delimiter, char kvDelimiter) {
        if (map == null || map.size() <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Each pair is written with a leading kvDelimiter, which the final substring(1)
            // strips. For {a=1, b=2} with '=' and '&', the builder holds "&a=1&b=2" and the result
            // is "a=1&b=2". Null values print as "null" through String.valueOf.
            sb.append(kvDelimiter).append(entry.getKey()).append(delimiter).append(String.valueOf(entry.getValue()));
        }

        return sb.substring(1);
    }

    /**
     * 校验字符是否为空白
     */
    public static boolean isBlank(CharSequence cs) {
        if (cs == null) {
            return true;

        } else {
            int strLen = cs.length();
            // Null, empty and all-whitespace sequences all count as blank; the loop returns at the
            // first non-whitespace char.
            if (strLen != 0) {
                for (int i = 0; i < strLen; ++i) {
                    if (!Character.isWhitespace(cs.charAt(i))) {
                        return false;
                    }
                }

                return true;

            } else {
                return true;
            }
        }
    }


    /**
     * 获取文件扩展名
     */
    public static String getExtension(String fileName) {
        String ext = "";
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');
            // Requires a dot that is not the last char. "Report.PDF" gives "pdf", "archive." and
            // "README" give "", and ".log" gives "log".
            if (i > -1 && i < fileName.length() - 1) {
                ext = fileName.substring(i + 1).toLowerCase(Locale.getDefault());
            }
        }
        return ext;
    }

    /**
     * 根据扩展名获取MimeType
     */
    public static String getMimeTypeByExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * 根据文件名获取MimeType
     */
    public static String getMimeTypeByFileName(String fileName) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(fileName));
    }

    /**
     * 根据MimeType获取扩展名
     */
    public static String getExtensionFromMimeType2(String type) {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
    }

    /**
     * 获取给定URL中文件的扩展名
     */
    public static String getFileExtensionFromUrl(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "noname";

        } else {
            // When any backslash is present, only backslashes split the path; otherwise the last
            // slash does. A lastIndexOf of -1 makes the +1 start at 0, so a bare name comes back
            // whole, and "C:\dir\a.txt" gives "a.txt".
            return filePath.contains("\\") ? filePath.substring(filePath.lastIndexOf('\\') + 1) : filePath.substring(filePath.lastIndexOf('/') + 1);

        }
    }

    public static String getFileNameFromPath(String fileName) {
        return TextUtils.isEmpty(fileName) ? "noname" : fileName.substring(fileName.lastIndexOf('/') + 1);
    }


    /**
     * 获取类的short name
     */
    public static String getSimpleClassName(String className) {
        // Cuts after the last dot and before the first dollar sign. "com.example.Outer$Inner"
        // gives "Outer" and "com.example.Plain" gives "Plain"; a null name throws
        // NullPointerException.
        final int beginIndex = className.lastIndexOf(".") + 1;
        final int paramBeginIndex = className.indexOf("$");
        return className.substring(beginIndex, paramBeginIndex == -1 ? className.length() : paramBeginIndex);
    }


    public static String getShortClassName(String name) {
        return getSimpleClassName(name);
    }


    /**
     * 文本分割
     */
    public static String[] splitString(@NonNull String text, int width) {
        String[] strArr = null;
        // Widths below 1 are raised to 1, so the division below never divides by zero.
        if (width < 1) {
            width = 1;
        }

        String str;
        // Text shorter than width, including empty text, returns as the only element.
        if (text.length() < width) {
            strArr = new String[]{text};
        } else {
            // The array size is the ceiling of length / width: "abcdefg" with width 3 gives 3
            // chunks, "abc", "def" and "g".
            if (text.length() % width == 0) {
                strArr = new String[text.length() / width];
            } else {
                strArr = new String[text.length() / width + 1];
            }

            for (int i = 0; i < strArr.length; ++i) {
                // The end index is clamped to the text length, so the last chunk may be shorter.
                str = text.substring(i * width, (i + 1) * width >= text.length() ? text.length() : (i + 1) * width);
                strArr[i] = str;
            }
        }
        return strArr;
    }

    /**
     * 根据时长毫秒数格式化时间
     */
    public static String formatDuration(long durationMillis) {
        String result;

        if (durationMillis < 0) {
            result = "00:00";
        } else {
            // Whole seconds are split into seconds within the minute, total minutes and hours.
            // 3,725,000 ms gives 5 s, 62 min and 1 h, printed as "01:02:05". 125,000 ms stays
            // under an hour and prints "02:05".
            int seconds = (int) (durationMillis / 1000) % 60;
            int minutes = (int) (durationMillis / 1000) / 60;
            int hours = minutes / 60;

            if (hours == 0) {
                result = String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
            } else {
                result = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes % 60, seconds);
            }
        }

        return result;
    }


    public static String valueOf(Object obj) {
        return obj == null ? "" : obj.toString();
    }


    public static File createDir(String path) throws IOException {
        File dir = new File(path);
        // An existing directory is returned as is. A path that exists as a plain file, or that
        // mkdirs cannot create, throws IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + path);
        return dir;
    }

    public static void ensureDir(File dir) {
        // The mkdirs result is ignored, so a failure shows up only when the caller later writes
        // into dir.
        if (!dir.isDirectory()) dir.mkdirs();
    }

    /** Writes the text (UTF-8) to dir/name; null when it fails. */
    public static File writeFile(String content, File dir, String name) {
        ensureDir(dir);
        File file = new File(dir, name);
        // Any IOException, including UnsupportedEncodingException from getBytes, becomes a null
        // return. A null content is not caught and throws.
        try {
            IoUtils.writeBytes(file, content.getBytes("UTF-8"));
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static List<File> listLogFiles(File dir) {
        List<File> list = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            // Only direct children are checked, by a case-sensitive ".log" name suffix. A null dir
            // or a null listing gives an empty list.
            for (File f : files) if (f.getName().endsWith(".log")) list.add(f);
        }
        return list;
    }
}
