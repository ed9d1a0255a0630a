/*
 * Builds and holds one push protocol frame: a version, a map of text headers and a list of
 * PushRecord entries. encode joins the headers into name:value lines, concatenates each record's
 * own encoding, and prefixes both with an 8-byte length block. PushMessageReader rebuilds the same
 * structure from bytes through putHeader and addRecord.
 */
package com.qihoo.push.protocol;

import com.qihoo.push.util.ByteConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 推送消息格式，包括版本号(2)+头长度(2)+内容长度(4)+消息头定义+多个消息
 * 每个消息格式，消息ID(8)+消息内容长度(4)+消息内容
 */
public class PushMessage {
	
	/** 版本号 2 **/
	public static final short VERSION_2=2;
	/** 版本号 3 **/
	public static final short VERSION_3 = 3;
	/** 版本号 4 **/
	public static final short VERSION_4=4;
	
	/** 版本号 **/
	private short version = 3;
	/** 头 **/
	private Map headers = new HashMap();
	/** 消息列表 **/
	private List records = new ArrayList();
	
	public PushMessage(){
		
	}
	
	public PushMessage(short v){
		this.version=v;
	}
	
	/**
	 * 对消息头编码
	 */
	private byte[] encodeHeaders(){
		String h ="";
		Iterator iter = headers.keySet().iterator();
		while(iter.hasNext()){
			String hkey = (String)iter.next();
			// h starts as the "" literal itself, so this reference test is false only before the
			// first header; headers are joined by newlines in HashMap iteration order, e.g. a=1
			// and b=2 give a:1\nb:2, 7 bytes.
			if(h!=""){
				h+="\n";
			}
			h+=hkey+":"+headers.get(hkey);
		}
		if(h!=""){
			return h.getBytes();
		}else{
			return new byte[0];
		}
	}
	
	/**
	 * 对消息内容编码
	 */
	private byte[] encodeRecords(){
		int length=0;
		for(int i=0;i<records.size();i++){
			length += ((PushRecord)records.get(i)).encode().length;
		}
		byte[] ret=new byte[length];
		int j=0;
		for(int i=0;i<records.size();i++){
			for(int k=0;k<((PushRecord)records.get(i)).encode().length;k++){
				ret[j]=((PushRecord)records.get(i)).encode()[k];
				j++;
			}
		}
		return ret;
	}
	
	public String getHeader(String headerName){
		return (String)this.headers.get(headerName);
	}
	
	protected void addRecord(PushRecord record){
		this.records.add(record);
	}
	
	public List getRecords(){
		return this.records;
	}
	
	public byte[] encode(){
		int i,j;
		byte[] headers = encodeHeaders();
		byte[] records = encodeRecords();
		//总长度=版本号2字节+消息头长度2字节+消息内容长度4字节+消息头内容长度+消息内容长度
		byte[] ret = new byte[8+headers.length+records.length];
		
		j=0;
		//第1、2个字节，版本号
		byte[] vBytes = ByteConverter.shortToBytes(this.version);
		for(i=0;i<2;i++){
        	ret[j+i]=vBytes[i];
        }
		j+=i;
		//第3、4个字节，消息头内容长度
		byte[] hLenBytes = ByteConverter.shortToBytes((short)headers.length);
		for(i=0;i<2;i++){
        	ret[j+i]=hLenBytes[i];
        }
		j+=i;
		//第5、6、7、8个字节，消息内容长度
        byte[] rLenBytes = ByteConverter.intToBytes(records.length);
        for(i=0;i<4;i++){
        	ret[j+i]=rLenBytes[i];
        }
        j+=i;
        //头内容
        for(i=0;i<headers.length;i++){
        	ret[j+i]=headers[i];
        }
        j+=i;
        //消息内容
        for(i=0;i<records.length;i++){
        	ret[j+i]=records[i];
        }
        j+=i;
        
		return ret;
	}

	public void putHeader(String name, String value) {
		this.headers.put(name, value);
	}
	
	
}
