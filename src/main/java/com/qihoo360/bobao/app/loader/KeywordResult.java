/*
 * Holds the hot and personal keyword lists of one keyword request.
 */
package com.qihoo360.bobao.app.loader;

import java.util.List;

public class KeywordResult extends LoaderResult {

    public List hotKeywords;
    public List myKeywords;
}
