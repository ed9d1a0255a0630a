/*
 * Extends the loader's BaseResult with a raw list of items.
 */
package com.qihoo360.bobao.model;

import com.qihoo360.bobao.app.loader.BaseResult;

import java.util.List;

public class ItemListResult extends BaseResult {
    public List items;
}
