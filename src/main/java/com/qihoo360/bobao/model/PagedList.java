/*
 * A loader result that adds a list of items to whatever LoaderResult already carries.
 */
package com.qihoo360.bobao.model;

import com.qihoo360.bobao.app.loader.LoaderResult;

import java.util.List;

public class PagedList extends LoaderResult {
    public List items;
}
