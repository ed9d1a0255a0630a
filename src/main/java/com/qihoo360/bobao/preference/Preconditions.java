package com.qihoo360.bobao.preference;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;

/**
 * 前置条件, 例如: 检查字符串是否为空, 检查文件是否存在等等
 * 条件不满足时抛出异常:
 * <p/>
 * 1. 抛出指定信息的异常
 * 2. 抛出默认信息的异常
 */
public final class Preconditions {

    /**
     * Static helpers only; the private constructor prevents instantiation.
     */
    private Preconditions() {
    }

    /**
     * Ensures that a string passed as a parameter to the calling method is not empty.
     *
     * @param string a string reference to check
     * @throws IllegalArgumentException if {@code string} is empty
     */
    public static void checkStringNotEmpty(String string) {
        // TextUtils.isEmpty treats both null and "" as empty, so a null string also throws here.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Validates the path passed as a parameter of the calling method
     * is actually points to an existing file or directory
     *
     * @param path path to a file or a directory
     * @throws IllegalArgumentException if {@code path} does not point to an existing file or a directory
     */
    public static File getExistingFile(String path) {
        // new File(path) throws NullPointerException for a null path before the existence check
        // runs.
        return requireExistingFile(new File(path));
    }

    /**
     * Ensures that a string passed as a parameter to the calling method is not empty.
     *
     * @param string       a string reference to check
     * @param errorMessage error message is used when throwing IllegalArgumentException
     * @throws IllegalArgumentException if {@code string} is empty
     */
    public static void checkStringNotEmptyWithMessage(String string, Object errorMessage) {
        if (TextUtils.isEmpty(string)) {
            // String.valueOf turns a null errorMessage into the text "null" instead of failing.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Validates the path passed as a parameter of the calling method
     * is actually points to an existing file or directory
     *
     * @param path         path to a file or a directory
     * @param errorMessage error message is used when throwing IllegalArgumentException
     * @throws IllegalArgumentException if {@code path} does not point to an existing file or a directory
     */
    public static File getExistingFileWithMessage(String path, Object errorMessage) {
        // Same null-path behaviour as getExistingFile; only the exception message differs.
        return checkFileExists(new File(path), errorMessage);
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference    an object reference to check
     * @param errorMessage error message is used when throwing IllegalArgumentException
     * @throws IllegalArgumentException if {@code reference} is null
     */
    public static void checkNotNullWithMessage(Object reference, Object errorMessage) {
        // Throws IllegalArgumentException, not the NullPointerException that checkNotNull throws.
        if (reference == null) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Ensures that any given object reference passed as a parameter to the calling method is not null.
     *
     * @param references the objects to check
     * @throws NullPointerException if any of the {@code references} is null
     */
    public static void checkNotNullAll(Object... references) {
        // A null or empty array passes quietly. A bare null argument binds to the array itself, so
        // only null elements inside a real array throw.
        if (references == null || references.length == 0) {
            return;
        }
        for (Object reference : references) {
            checkNotNull(reference);
        }
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference to check
     * @throws NullPointerException if {@code reference} is null
     */
    public static Object checkNotNull(Object reference) {
        // Returns the reference so the check can sit inside an assignment; the return type is
        // Object, so callers must cast.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference    an object reference to check
     * @param errorMessage error message is used when throwing NullPointerException
     * @throws NullPointerException if {@code reference} is null
     */
    public static Object checkNotNull(Object reference, @Nullable Object errorMessage) {
        // A null errorMessage gives the exception the message "null".
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Ensures the truth of an expression.
     *
     * @param expression check condition
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Validates the file passed as a parameter of the calling method
     * is actually an existing file or directory
     *
     * @param file a file or a directory
     * @throws IllegalArgumentException if {@code file} is null or does not exist
     */
    public static File requireExistingFile(File file) {
        // exists() is true for directories as well as files; readability is not checked.
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException();
        }
        return file;
    }

    /**
     * Validates the file passed as a parameter of the calling method
     * is actually an existing file or directory
     *
     * @param file         a file or a directory
     * @param errorMessage error message is used when throwing IllegalArgumentException
     * @throws IllegalArgumentException if {@code file} is null or does not exist
     */
    public static File checkFileExists(File file, Object errorMessage) {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return file;
    }

    /**
     * Ensures that an object reference is not null.
     *
     * @throws IllegalArgumentException if {@code obj} is null
     */
    public static void checkArgumentNotNull(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException();
        }
    }

}
