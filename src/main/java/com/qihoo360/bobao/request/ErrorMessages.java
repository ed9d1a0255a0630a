/*
 * Turns an error code into display text using one shared lookup table. Any code without an entry
 * falls back to the unknown-error text.
 */
package com.qihoo360.bobao.request;

import android.util.SparseArray;

public class ErrorMessages {
    public static final int CODE_UNKNOWN=0;
    public static final int CODE_NETWORK=-1;
    public static final int CODE_SERVER=1;
    private static SparseArray<String> messages=new ErrorMessageTable();

    /**
     * 获取错误码对应的描述文字
     */
    public static String getErrorMessage(int code){
        if (messages.get(code)==null){
            return messages.get(CODE_UNKNOWN);
        }

        return messages.get(code);
    }
}
