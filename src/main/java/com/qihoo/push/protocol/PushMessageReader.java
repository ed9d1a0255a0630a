/*
 * Reads one push frame from a stream and rebuilds it as a PushMessage. readMessage takes the
 * 8-byte length block, checks the lengths, reads header and record bytes in one readFully call,
 * then splits headers on newlines and walks the records as id, length and data. Any size that does
 * not fit closes the stream and throws IOException.
 */
package com.qihoo.push.protocol;

import com.qihoo.push.util.ByteConverter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class PushMessageReader {
	
	private DataInputStream input = null;
	
	private short version = 3;
	
	public PushMessageReader(InputStream in,short ver){
		this.input = new DataInputStream(in);
		this.version = ver;
	}
	
	/**
	 * 读取消息格式，包括版本号(2)+头长度(2)+内容长度(4)+消息头定义+多个消息
	 * 每个消息格式，消息ID(8)+消息内容长度(4)+消息内容
	 * @throws IOException 
	 */
	public PushMessage readMessage() throws IOException{
		/** 总共8字节
		 * [0-1]版本号，占用2字节
		 * [2-3]消息头长度，占用2字节
		 * [4-7]消息内容的长度，占用4字节
		 * **/
		byte[] b = new byte[8];
		// readFully blocks until all 8 bytes arrive and throws EOFException if the stream ends
		// first.
		input.readFully(b);
		
		//[0-1]版本号，读取后不使用
		ByteConverter.bytesToShort(b, 0);
		//[2-3]消息头长度，占用2字节
		short hLength = ByteConverter.bytesToShort(b, 2);
		//[4-7]消息内容的长度，占用4字节
		int rLength = ByteConverter.bytesToInt(b, 4);
		//超过100M直接抛出异常
		if(hLength<0 || rLength<0 || rLength>(100*1024*1024)-hLength){
			input.close();
			throw new IOException("Unexpected messages received from server.");
		}
		// The message takes this reader's version, not the one read from the frame.
		PushMessage message = new PushMessage(this.version);
		
		/** 读取后面内容 **/
		if((hLength+rLength)>0){
			byte[] content = new byte[hLength+rLength];
			
			input.readFully(content);
			//提取消息头
			if(hLength>0){
				String header = new String(content,0,hLength,Charset.defaultCharset());
				//设置消息头
				String[] hdArr = header.split("\n");
				for(int i=0;i<hdArr.length;i++){
					// Splitting at the first colon only keeps any further colons inside the value;
					// lines without a colon are skipped.
					String[] hArr = hdArr[i].split(":", 2);
					if(hArr.length<2){
						continue;
					}
					message.putHeader(hArr[0],hArr[1]);
				}
			}
			//提取消息内容
			if (rLength > 0) {
				int index=hLength;
				while(index<(hLength+rLength)) {
					// Each record needs at least 12 bytes for its id and length, e.g. hLength 3
					// and rLength 17: id at 3 to 10, length 5 at 11 to 14, data at 15 to 19, and
					// index ends at 20.
					if((hLength+rLength)-index<12){
						input.close();
						throw new IOException("Unexpected messages received from server.");
					}
					//获取消息的id，占8字节，记录id
					long recordId = ByteConverter.bytesToLong(content, index);
					index+=8;
					int dLength = ByteConverter.bytesToInt(content, index);
					index+=4;
					if(dLength<0 || dLength>(hLength+rLength)-index){
						input.close();
						throw new IOException("Unexpected messages received from server.");
					}
					byte[] data = new byte[dLength];
					if (dLength > 0) {
						for (int i = 0; i < dLength; i++) {
							data[i] = content[i + index];
						}
					}
					index+=dLength;
					PushRecord record = new PushRecord(recordId,data);
					message.addRecord(record);
				}
			}
		}
		return message;
	}
}
