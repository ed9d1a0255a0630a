package com.qihoo360.accounts.api.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 *  an abstract calss to execute a HTTP request in a synchronized way.
 *   By calling {@link BytesHttpRequest#request()} method, a byte
 *   array holding response data is returned, or an IOException or a HttpRequestException thrown.
 *   
 */
abstract public class BytesHttpRequest{

	abstract public IHttpRequest getHttpService();


	private byte[] response = null;
	private IHttpRequest httpService;

    public byte[] request() throws IOException, HttpRequestException {
		httpService = getHttpService();

		httpService.setReceiver(new BytesHttpResponseReceiver());
		
		httpService.execute();
		
		return response;
    }	
	
	private class BytesHttpResponseReceiver implements IHttpResponseReceiver {
		
		public void onReceive(HttpEntity entity) throws IOException {
            InputStream is = entity.getContent();
    		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    		byte[] buffer = new byte[1024];
    		int len = -1;
    		
    		try {
				while ((len = is.read(buffer)) != -1) {
				    outStream.write(buffer, 0, len);
				}
				
				response = outStream.toByteArray();
    		} catch (OutOfMemoryError e) {
    			// response stays null
    		} 
		}

		
	}


}
