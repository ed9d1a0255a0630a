/*
 * ListResult extended with a pinned flag and an integer operation code.
 */
package com.qihoo360.bobao.app.loader;

public class OpListResult extends ListResult {
    public boolean pinned;
    public int opCode;
}
