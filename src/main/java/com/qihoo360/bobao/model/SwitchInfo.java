/*
 * Pairs a label with an on-or-off flag and has no behaviour of its own.
 */
package com.qihoo360.bobao.model;

public class SwitchInfo {
    public boolean enabled;
    public String label;
}
