package com.qihoo.push.protocol;

import java.io.IOException;
import java.io.OutputStream;

public class PushMessageWriter {

	private OutputStream out = null;

	public PushMessageWriter(OutputStream output) {
		out = output;
	}
	
	public void write(PushMessage message) throws IOException{
		/** 获取消息内容，并写入流 **/
		byte[] msgBytes = message.encode();
		
		/** 写入消息 
		 * [0-1]消息版本号 short 2字节
		 * [2-3]消息头的长度 short 2字节
		 * [4-7]消息内容的长度 int 4字节
		 *  后面是消息头的字节、消息内容字节
		 * **/
		out.write(msgBytes);
	}

}
