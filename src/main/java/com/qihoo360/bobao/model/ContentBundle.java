/*
 * Holds two untyped lists, ctfItems and newsItems, as public fields.
 */
package com.qihoo360.bobao.model;

import java.util.List;

public class ContentBundle {
    public List ctfItems;
    public List newsItems;

    public ContentBundle() {
    }
}
