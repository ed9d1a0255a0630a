package com.qihoo360.accounts.api.http;

/** Turns a response body into an object of the given class; BeanHttpRequest's parser. */
public interface IBeanParser {
	Object parse(Class clazz, String text);
}
