package com.qihoo360.bobao.app.loader;

/**
 * save operation result.
 */
public class SaveResult extends LoaderResult {
    /**
     * is the operation saved to server?
     */
    public boolean saved;
}
