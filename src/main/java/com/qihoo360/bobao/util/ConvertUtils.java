/*
 * Static helpers that convert between numbers, strings, hex, byte arrays, boxed and primitive
 * arrays, bitmaps, screen units and map-based query strings, all without instance state. Byte
 * producers feed one another: fetchUrlBytes reads the HTTP body through streamToBytes, and
 * hexStringToBytes and bytesToHexString are the inverse pair for hex text. The query-string
 * builders rely on CollectionUtils to treat empty maps and on UrlCodec to encode values. Most
 * methods signal failure by returning null, an empty string or a default value rather than
 * throwing.
 */
package com.qihoo360.bobao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class ConvertUtils {

    static final boolean DEBUG = false;

    /**
     * 格式化小数
     *
     * @param value    要格式化的小数值。
     * @param decimals 小数点后要保留的位数。注意，当value的小数点后的实际位数少于decimals时，并不会通过末尾补0的方式补充到decimals位。
     */
    public static String formatDecimal(double value, int decimals) {
        // The instance uses the default locale, so grouping and decimal symbols follow the device
        // (for example 1234.5 may become "1,234.5"), and extra digits are rounded: 3.14159 with 2
        // decimals gives "3.14".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(decimals);
        return nf.format(value);
    }

    /**
     * 将Bitmap对象转换成PNG格式的字节数组。
     *
     * @param bmp           要转换的位图对象。
     * @param needsRecycled 转换后，是否需要回收位图对象。
     * @return 转换成功返回bmp对应的PNG格式的字节数组；失败返回null。
     */
    public static byte[] bitmapToPngBytes(Bitmap bmp, boolean needsRecycled) {
        byte[] ret = null;

        if (bmp == null) {
            Logger.printError("args bitmap is null");
        } else {
            final ByteArrayOutputStream os = new ByteArrayOutputStream();

            // PNG is lossless, so the quality value 100 is ignored by the compressor.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            // Closing a ByteArrayOutputStream does not discard its buffer, so toByteArray below
            // still returns everything written.
            IoUtils.closeOutputStream(os);
            ret = os.toByteArray();

            if (needsRecycled) {
                // The bitmap is recycled only after its bytes have been taken, so the caller must
                // not draw it again when needsRecycled is true.
                bmp.recycle();
            }
        }

        return ret;
    }

    /**
     * 将Integer数组转换成原始int数组。
     *
     * @param arr 待转换的的Integer数组。
     */
    public static int[] toPrimitiveIntArray(Integer[] arr) {
        final int[] ret = new int[arr.length];

        for (int i = 0; i < arr.length; ++i) {
            // Unboxing a null element throws NullPointerException, so the array must contain no
            // nulls; a null array also throws.
            ret[i] = arr[i];
        }

        return ret;
    }

    /**
     * 将Long数组转换成原始long数组。
     *
     * @param arr 待转换的的Long数组。
     */
    public static long[] toPrimitiveLongArray(Long[] arr) {
        final long[] ret = new long[arr.length];

        for (int i = 0; i < arr.length; ++i) {
            ret[i] = arr[i];
        }

        return ret;
    }

    /**
     * 将16进制的字符串（例如"0A1B2C3D"），转换成字节数组（{0x0A, 0x1B, 0x2C, 0x3D}）。
     *
     * @param src 要转换的的16进制字符串。注意，如果src长度是奇数，则会自动在前面补0，使其变成偶数。
     * @return 包含转换结果的字节数组；如果src为空或转换过程中出现异常，则返回null。
     * @see #bytesToHexString(byte[])
     */
    public static byte[] hexStringToBytes(String src) {
        byte[] ret = null;

        if (!TextUtils.isEmpty(src)) {
            // An odd length gets a leading zero so digits pair up from the right: "ABC" becomes
            // "0ABC" and yields {0x0A, 0xBC}.
            final String tmpStr = src.length() % 2 == 1 ? "0" + src : src;
            ret = new byte[tmpStr.length() / 2];

            try {
                for (int i = 0; i < ret.length; ++i) {
                    final int srcPos = i * 2;
                    final String tmp = tmpStr.substring(srcPos, srcPos + 2);
                    // parseInt gives 0 to 255 for two hex digits and the cast wraps values above
                    // 127, so "BC" (188) is stored as -68.
                    ret[i] = (byte) Integer.parseInt(tmp, 16);
                }
            } catch (Exception e) {
                // 非法的16进制字符串，返回null
                ret = null;
            }
        }

        return ret;
    }

    /**
     * 将普通字符串转换成字节数组。
     *
     * @param src 待转换的字符串。
     * @return 包含转换结果的字节数组；如果src为空或转换过程中出现异常，则返回null。
     * @see #bytesToString(byte[])
     */
    public static byte[] stringToBytes(String src) {
        byte[] ret = null;

        if (!TextUtils.isEmpty(src)) {
            try {
                // A null or empty string never reaches here and yields null rather than an empty
                // array.
                ret = src.getBytes(UrlCodec.getCharset());
            } catch (UnsupportedEncodingException e) {
                Logger.printException(e);
            }
        }

        return ret;
    }

    /**
     * 向指定的URL发送GET请求，以字节数组的形式返回response内容。
     *
     * @param urlStr 待请求的地址。
     * @return 如果发送请求成功获取response内容，则返回包含该内容的字节数组；否则返回null。
     */
    public static byte[] fetchUrlBytes(String urlStr) {
        byte[] ret = null;

        // Only network URLs are requested; anything else returns null without opening a
        // connection.
        if (URLUtil.isNetworkUrl(urlStr)) {
            try {
                final URL url = new URL(urlStr);
                final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try {
                    final int resCode = conn.getResponseCode();

                    // Any status other than 200, including redirects not followed by the
                    // connection, produces null.
                    if (resCode == HttpURLConnection.HTTP_OK) {
                        final InputStream in = conn.getInputStream();
                        try {
                            ret = streamToBytes(in);
                        } finally {
                            // The stream is closed before the connection is disconnected in the
                            // outer finally block.
                            in.close();
                        }
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                // 请求失败，返回null
            }
        }

        return ret;
    }

    /**
     * 将字符串转换成int。
     *
     * @param str 待转换的字符串。
     * @return 字符串转换成功返回对应的值；转换失败返回0。
     */
    public static int toInt(String str) {
        // Equivalent to toIntOrDefault with a default of 0, so "0" and "abc" both return 0.
        return toIntOrDefault(str, 0);
    }

    /**
     * 将偏移值减去113。
     */
    public static int decodeOffset(int offset) {
        // Subtracts a fixed constant; applying it twice subtracts it twice.
        return offset - 113;
    }

    /**
     * 将px的大小转换成sp。
     */
    public static int pxToSp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds positive results to the nearest integer: 45px at
        // scaledDensity 2.0 gives 22.5 + 0.5 = 23.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Math.round rounds to nearest: 10dp at density 1.5 gives 15px.
        return Math.round((float) dpValue * scale);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as pxToSp, but with density, which ignores the user's font scale.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将sp的大小转换成px。
     *
     * @param spValue sp值。
     * @return 参数值对应的px值。
     */
    public static int spToPx(Context context, int spValue) {
        // The float result is truncated, not rounded, unlike the other unit conversions here.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 判断两个对象是否相等，参数可以为null。
     */
    public static boolean objectsEqual(Object a, Object b) {
        // The identity check covers the case where both are null.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * 将原始long数组转换成 Long 对象数组。
     *
     * @param arr 待转换的long数组。
     * @return 包含转换结果的Long数组。
     */
    public static Long[] toLongObjectArray(long[] arr) {
        final Long[] ret = new Long[arr.length];

        for (int i = 0; i < arr.length; ++i) {
            ret[i] = arr[i];
        }

        return ret;
    }

    /**
     * 将字节数组转换成16进制字符串（例如如{0x0A, 0x1B, 0x2C, 0x3D}转换成"0A1B2C3D"）。
     *
     * @param src 要转换的的字节数组。
     * @return 包含转换结果的16进制字符串；如果src为null，则返回空字符串。
     * @see #hexStringToBytes(String)
     */
    public static String bytesToHexString(byte[] src) {
        String ret = "";

        if (src != null) {
            final StringBuilder sb = new StringBuilder();

            for (byte b : src) {
                // toHexString prints a negative byte as its sign-extended int, for example -1
                // becomes "ffffffff"; output is lowercase.
                final String tmpStr = Integer.toHexString(b);

                // Single digits are padded, so 10 gives "0a" and 0 gives "00".
                if (tmpStr.length() < 2) {
                    sb.append("0").append(tmpStr);
                } else if (tmpStr.length() > 2) {
                    // The last two characters are the low byte, so "ffffffff" yields "ff".
                    sb.append(tmpStr.substring(tmpStr.length() - 2)); // 取最后两个字符
                } else {
                    sb.append(tmpStr);
                }
            }

            ret = sb.toString();
        }

        return ret;
    }

    /**
     * 将原始int数组转换成 Integer 对象数组。
     *
     * @param arr 待转换的int数组。
     * @return 包含转换结果的Integer数组。
     */
    public static Integer[] toIntegerArray(int[] arr) {
        final Integer[] ret = new Integer[arr.length];

        for (int i = 0; i < arr.length; ++i) {
            ret[i] = arr[i];
        }

        return ret;
    }

    /**
     * 比较两个Object对象，用法完全同{@link Comparable#compareTo(Object)}方法，只是其中一个参数可能为null，所以区别于Comparable.compareTo方法的安全版本。
     *
     * @param lHs 进行比较的左对象。
     * @param rHs 进行比较的右对象。
     * @return compare the object
     */
    public static int compare(Object lHs, Object rHs) {
        if (lHs == null) {
            // Null orders before any non-null value and two nulls are equal.
            return rHs == null ? 0 : -1;
        } else if (rHs == null) {
            return 1;
        } else {
            @SuppressWarnings({"unchecked", "rawtypes"})
            int ret = ((Comparable) lHs).compareTo(rHs);
            return ret;
        }
    }

    /**
     * 查询字符串（query string）是出现在url中问号后面的部分，例如example.com/findproduct?month=12&amp;price=10可以得到查询字符串：month=12&amp;price=10。
     * 该方法就是将参数按照上述形式连接起来，形成查询字符串
     *
     * @param params 查询字段的名称与值的键值对
     * @return the query string. If params == null, return an empty string
     */
    public static String toQueryString(Map params) {
        String ret;

        if (CollectionUtils.isEmpty(params)) {
            ret = "";
        } else {
            final StringBuilder sb = new StringBuilder();
            // counter counts down over every entry, so the "&" is left off after the last entry
            // visited.
            int counter = params.size();

            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                --counter;

                // Entries with an empty key are skipped; keys must be Strings or the casts fail.
                if (!TextUtils.isEmpty((CharSequence) entry.getKey())) {
                    // Values of any type are converted with String.valueOf before encoding, and
                    // null values become an empty string after "=".
                    sb.append((String) entry.getKey()).append("=").append(entry.getValue() == null ? "" : UrlCodec.encode(String.valueOf(entry.getValue()))).append(counter == 0 ? "" : "&");
                }
            }

            ret = sb.toString();
        }

        return ret;
    }

    /**
     * 从输入流中读取全部内容到字节数组中。
     *
     * @param src 要读取的输入流。注意，该函数只读取到输入流的结束为止，但不负责关闭。
     * @return 返回已从输入流读取的内容对应的字节数组；src为null时返回null。
     */
    public static byte[] streamToBytes(InputStream src) {
        byte[] ret = null;

        if (src != null) {
            final ByteArrayOutputStream os = new ByteArrayOutputStream();

            try {
                // Reads one byte at a time until -1; the stream is left open for the caller.
                for (int ch; (ch = src.read()) != -1; os.write(ch))
                    ;
            } catch (IOException e) {
                // 读取出错时返回已读取的部分
            } finally {
                IoUtils.closeOutputStream(os);
            }

            ret = os.toByteArray();
        }

        return ret;
    }

    /**
     * 把ArrayMap对象中的内容转换为普通字符串。
     *
     * @param m 待转换的 ArrayMap对象。
     * @return 转换后的字符串；如果输入map为null，则返回空串。
     */
    public static String toPlainString(ArrayMap m) {
        String ret = "";

        if (!CollectionUtils.isEmpty(m)) {
            final StringBuilder sb = new StringBuilder();

            // Copying into a HashMap means pairs come out in hash order, not the ArrayMap's order.
            for (Map.Entry entry : (Set<Map.Entry>) new java.util.HashMap(m).entrySet()) {
                if (!TextUtils.isEmpty((CharSequence) entry.getKey())) {
                    // Pairs are concatenated with no separator, and values must be Strings.
                    sb.append((String) entry.getKey()).append("=").append(TextUtils.isEmpty((CharSequence) entry.getValue()) ? "" : (String) entry.getValue());
                }
            }

            ret = sb.toString();
        }

        return ret;
    }

    /**
     * 将字符串转换成int，转换失败则返回默认值。
     *
     * @param str          待转换的字符串。
     * @param defaultValue 转换失败时的默认值。
     */
    public static int toIntOrDefault(String str, int defaultValue) {
        int ret = defaultValue;

        try {
            // parseInt throws NumberFormatException for null as well as for text like " 5" or
            // "12a", so all of these return the default.
            ret = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            // 转换失败，使用默认值
        }

        return ret;
    }

    /**
     * 将API Map对象数据转成有序的查询字符串（query string）（按照key值的字典顺序排列后再转换）。
     * 查询字符串一般是出现在url中问号后面的部分，例如example.com/findproduct?month=12&amp;price=10&amp;key=xpw，
     * 该方法就是将参数Map中的值按照上述形式连接起来，形成查询字符串，例如根据上面的例子传入Map{month=12, price=10, key=xpw} 则得到字符串：key=xpw&amp;month=12&amp;price=10
     *
     * @param params 查询字段的名称与值的键值对
     * @return the query string. If params == null, return an empty string
     */
    public static String toSortedQueryString(Map params) {
        String ret;

        if (CollectionUtils.isEmpty(params)) {
            ret = "";
        } else {
            // 给key排序
            final Set keys = params.keySet();
            // Every key must be a String; toArray into a String array fails on other key types.
            final String[] keyArray = (String[]) keys.toArray(new String[keys.size()]);
            // Keys sort by String.compareTo, so uppercase letters sort before lowercase: "B" comes
            // before "a".
            Arrays.sort(keyArray);

            final StringBuilder sb = new StringBuilder();
            int counter = params.size();

            for (String key : keyArray) {
                --counter;

                if (!TextUtils.isEmpty(key)) {
                    // Values are cast to String before encoding, so non-String values throw
                    // ClassCastException.
                    sb.append(key).append("=").append(params.get(key) == null ? "" : UrlCodec.encode((String) params.get(key))).append(counter == 0 ? "" : "&");
                }
            }

            ret = sb.toString();
        }

        return ret;
    }

    /**
     * 把Map对象中的内容按遍历顺序连接起来形成字符串
     */
    public static String toConcatenatedString(Map params) {
        final String ret;

        if (CollectionUtils.isEmpty(params)) {
            ret = "";
        } else {
            final StringBuilder sb = new StringBuilder();

            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                // Keys and encoded values are joined with no separators at all: {a=1, b=2} gives
                // "a1b2" when encoding leaves the values unchanged.
                sb.append(entry.getKey() == null ? "" : (String) entry.getKey()).append(entry.getValue() == null ? "" : UrlCodec.encode((String) entry.getValue()));
            }

            ret = sb.toString();
        }

        return ret;
    }

    /**
     * 将字节数组转换成字符串。
     *
     * @param src 待转换的字节数组。
     * @return 对应的字符串；如果src为null，则返回空串。
     * @see #stringToBytes(String)
     */
    public static String bytesToString(byte[] src) {
        String ret = "";

        if (src != null) {
            // Decodes with the platform default charset.
            ret = new String(src);
        }

        return ret;
    }
}
