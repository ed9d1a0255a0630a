/*
 * Loader result that adds the comment count parsed from a response.
 */
package com.qihoo360.bobao.app.loader;

public class CommentCountResult extends LoaderResult {
    public int count;
}
