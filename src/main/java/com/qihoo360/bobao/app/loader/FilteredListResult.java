/*
 * List result that also carries an operation code and a flag for whether more pages exist.
 */
package com.qihoo360.bobao.app.loader;

public class FilteredListResult extends ListResult {
    public int opCode;
    public boolean hasMore;
}
