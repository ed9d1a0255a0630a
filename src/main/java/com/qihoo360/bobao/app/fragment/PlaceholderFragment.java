/*
 * Empty fragment that adds nothing to BaseFragment's behaviour.
 */
package com.qihoo360.bobao.app.fragment;

public class PlaceholderFragment extends BaseFragment {
}
