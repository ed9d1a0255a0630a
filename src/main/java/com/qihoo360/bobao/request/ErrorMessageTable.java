/*
 * Maps each ErrorMessages code to its display text, filled once when the table is constructed.
 */
package com.qihoo360.bobao.request;

import android.util.SparseArray;

final class ErrorMessageTable extends SparseArray<String>
{
	ErrorMessageTable()
	{
		put(ErrorMessages.CODE_UNKNOWN, "未知错误!");
		put(ErrorMessages.CODE_NETWORK,	"网络错误!");
		put(ErrorMessages.CODE_SERVER, "服务器错误!");
	}
}
