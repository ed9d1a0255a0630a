/*
 * Favorite loader result: whether the item is a favorite and which operation produced it.
 */
package com.qihoo360.bobao.app.loader;

public class FavoriteResult extends LoaderResult {
    public boolean isFavorite;
    public int op;
}
