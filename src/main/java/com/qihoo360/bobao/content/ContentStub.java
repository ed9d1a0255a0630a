/*
 * Declares an empty public class with no fields or methods.
 */
package com.qihoo360.bobao.content;

public class ContentStub {
}
