/*
 * Wraps one record of a push frame, a numeric id and its raw data bytes, and encodes it as an
 * 8-byte id, a 4-byte length and the data.
 */
package com.qihoo.push.protocol;

import com.qihoo.push.util.ByteConverter;

public class PushRecord {
	/** 消息ID **/
	private long recordId;
	/** 消息内容 **/
	private byte[] data = null;
	
	public PushRecord(long id, byte[] bytes){
		this.recordId = id;
		this.data = bytes;
	}
	
	/**
	 * 获取消息ID
	 */
	public long getRecordId(){
		return this.recordId;
	}
	
	/**
	 * 获取消息内容字节数据
	 */
	public byte[] getData(){
		return this.data;
	}
	
	/**
	 * 获取消息内容长度
	 */
	public int getDataLength(){
		return this.data.length;
	}
	
	/**
	 * 对消息编码
	 */
	public byte[] encode(){
		int i, j;
		byte[] idBytes = ByteConverter.longToBytes(recordId);
		byte[] lengthBytes = ByteConverter.intToBytes(data.length);
		
		byte[] retBytes = new byte[12+data.length];
		j=0;
		for(i=0;i<idBytes.length;i++){
        	// The id bytes are placed so they end at byte 8, so a shorter array from longToBytes
        	// would leave leading zero bytes.
        	retBytes[8-idBytes.length+i]=idBytes[i];
        }
        j+=8;
        for(i=0;i<4;i++){
        	retBytes[j+i]=lengthBytes[i];
        }
        j+=4;
        for(i=0;i<data.length;i++){
        	retBytes[j+i]=data[i];
        }
        j+=data.length;
        return retBytes;
	}
	
	/**
	 * 解码消息
	 */
	public String getBody(){
		// Decodes with the platform default charset, as PushMessageReader does for header text.
		return new String(data);
	}
	
	
}
