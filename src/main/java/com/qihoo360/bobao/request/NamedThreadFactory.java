/*
 * Thread factory that numbers each new thread from 1 upward with an atomic counter, so threads
 * created concurrently never share a number.
 */
package com.qihoo360.bobao.request;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names RequestManager's pool threads "RequestManager #n".
 */
class NamedThreadFactory implements ThreadFactory
{
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r)
	{
		return new Thread(r, "RequestManager #" + count.getAndIncrement());
	}
}
