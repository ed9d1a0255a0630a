/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.qihoo360.bobao.app.activity;

class FeedbackFragmentMarker {
}
