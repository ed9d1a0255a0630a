/*
 * Declares an empty class with no fields or methods.
 */
package com.qihoo360.bobao.content;

public class Placeholder {
}
