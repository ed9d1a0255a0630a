/*
 * Runs a string request through the inherited request path, then converts the response text into
 * an object of the stored class using the supplied bean parser.
 */
package com.qihoo360.accounts.api.http;

import java.io.IOException;

public abstract class BeanHttpRequest extends StringHttpRequest { 

	private final Class clazz;
	
	public BeanHttpRequest(Class clazz){
	    this.clazz = clazz;
	}

	protected abstract IBeanParser getBeanParser();
	
	public Object requestBean() throws IOException, HttpRequestException  {
		String responseString = super.requestString();
		return getBeanParser().parse(clazz, responseString);
	}


}
