/*
 * Carries one page of parsed items plus paging status and helper.
 */
package com.qihoo360.bobao.app.loader;

import java.util.List;

public class ListResult extends LoaderResult {

	public List list;
	public PageInfo status;
	public PageHelper pageHelper;

}
