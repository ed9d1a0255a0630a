/*
 * Declares no members and holds no state, so nothing in it runs.
 */
package com.qihoo360.bobao.app.activity;

class EmptyHolder {
}
