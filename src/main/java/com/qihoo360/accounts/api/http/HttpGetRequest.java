/*
 * Performs one blocking HTTP GET per execute call with Apache HttpClient, and hands the response
 * entity to a receiver that must be set beforehand with setReceiver. Callers configure the URI,
 * timeouts, request headers and encoding before execute. Execute builds a fresh client, applies an
 * optional proxy and the timeouts, and sends the request built by the overridable getRequest. It
 * then records selected response headers and all cookies into maps kept on the instance, and
 * passes the entity to the receiver only on status 200. Failures surface as HttpRequestException
 * carrying a numeric code, and the client is shut down afterwards.
 */
package com.qihoo360.accounts.api.http;

import com.qihoo360.accounts.api.CoreConstant;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * HTTP执行类，采用HTTP GET <br>
 */
public class HttpGetRequest implements IHttpRequest {
    private static final String TAG = "ACCOUNT.HttpGetRequest";

    protected IHttpResponseReceiver receiver;
    /**
     * Both timeouts are in milliseconds and are written into the client parameters on each
     * execute, so the setters take effect on the next call.
     */
    protected int connTimeout = 20000; //20000 ms 建立连接超时设置
    protected int soTimeout = 20000;	 //20000 ms 
    protected URI uri;
    private final static String ENCODING = "UTF-8";
    /**
     * Defaults to UTF-8; read through getEncoding, including by the POST subclass when it encodes
     * form parameters.
     */
    private String encoding = ENCODING;
    
    //HTTP Request Header
    private Map httpHeaders;
    //HTTP Response Header
    
    private Map responseHeaders;
    
    /**
     * Names of response headers to capture; when null, only the errno header is captured.
     */
    private List paramHeaders = null;
    
    //HTTP Response Cookie
    private Map responseCookie;

    /**
     * Set by setUri when the scheme is https and never cleared here, so it stays true even if a
     * later URI is plain http.
     */
    protected boolean mIsHttpsConnection = false; 
    
    public HttpGetRequest() {
    }   
    
    /**
     * 构造函数 <br>
     * 
     * @param paramHeaders Http 返回头参数
     */
    public HttpGetRequest(List paramHeaders){
    	this.paramHeaders = paramHeaders;
    }
    
    @Override
    public void execute() throws HttpRequestException {
        handleTransData();
    }
    
    private void handleTransData() throws HttpRequestException {
        HttpClient httpClient = null;
        try {
            // A new client per call means no connections or cookies carry over between executions;
            // only the maps on this instance keep results.
            httpClient = new DefaultHttpClient();
            // 判断是否有代理
            if (CoreConstant.PROXY_IP != null && CoreConstant.PROXY_PORT != 0) {
                HttpHost proxy = new HttpHost(CoreConstant.PROXY_IP, CoreConstant.PROXY_PORT);
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, connTimeout);
            httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, soTimeout);
            try {
                HttpRequestBase req = getRequest();
                setHttpHeaders(req);
                HttpResponse httpResponse = httpClient.execute(req);
                setResponseHeaders(httpResponse);
                
                final int statusCode = httpResponse.getStatusLine().getStatusCode();
                // Any status other than 200 stops here, before cookies are read and before the
                // receiver sees the body, and the status itself is used as the exception's code.
                if (statusCode != HttpStatus.SC_OK) {
                    throw new HttpRequestException(statusCode, "server response exception");
                }
                
                //获取Http的cookie
                setResponseCookie(httpClient);
                // The receiver must read the entity here, before the finally block shuts the
                // connection manager down.
                try {
                    receiver.onReceive(httpResponse.getEntity());
                } catch (IOException e) {
                    throw new HttpRequestException(20102, "receive response data exception",
                            e);
                }
            } catch (ClientProtocolException e) {
                throw new HttpRequestException(20101, "client protocol exception", e);
            } catch (ConnectTimeoutException e) {
                throw new HttpRequestException(20103, "client protocol exception", e);
            } catch (SocketTimeoutException e) {
                throw new HttpRequestException(20104, "client protocol exception", e);
            } catch (Exception e) {
                throw new HttpRequestException(20107, "unknow exception", e);
            }
        } finally {
            if (null != httpClient) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
    
    /**
     * 将https:修改成http:访问服务器 <br>
     */
    protected void changeHttpUri() {
        try {
            this.uri = URIUtils.createURI("http", uri.getHost(), -1, uri.getPath(), null, null);
        } catch (URISyntaxException e) {
        }
    }
    
    /**
     * get the request , support GET method. <br>
     * can be override
     */
    protected HttpRequestBase getRequest() throws IOException {
        HttpGet req = new HttpGet(uri);       
        
        return req;
    }

    /**
     * Copies every stored header onto the request, so the same map is applied to each later
     * execute until clearHttpHeader is called.
     */
    protected void setHttpHeaders(HttpRequestBase req) {
    	if(httpHeaders != null){
    		Iterator it = httpHeaders.entrySet().iterator();
    		while(it.hasNext()){
    			Entry en = (Entry) it.next();
    			req.addHeader((String)en.getKey(), (String)en.getValue());
    		}
    	}	
    }
    
    /**
     * Accumulates into one map across executions, so a header captured earlier stays unless a
     * later response overwrites the same name. Only the first header of each requested name is
     * stored.
     */
    protected void setResponseHeaders(HttpResponse httpResponse){
        if (responseHeaders == null) {
            responseHeaders = new HashMap();
        }
        
        Header header;
        if (paramHeaders != null) {
            for (Iterator iterator = paramHeaders.iterator(); iterator.hasNext();) {
                String strHeader = (String) iterator.next();
                header = httpResponse.getFirstHeader(strHeader);
                if (header != null) {
                    responseHeaders.put(header.getName(), header.getValue());
                }
            }
        } else {
            header = httpResponse.getFirstHeader("errno");
            if (header != null) {
                responseHeaders.put(header.getName(), header.getValue());
            }
        }
	}
    
   /**
    * The cast holds because handleTransData always passes a DefaultHttpClient, and any other
    * caller must do the same. Cookies are merged by name into a map that persists across calls.
    */
   protected void setResponseCookie(HttpClient httpClient){
	   
       CookieStore cookieStore = ((DefaultHttpClient)httpClient).getCookieStore();

       if (cookieStore != null) {
           List<Cookie> cookies = cookieStore.getCookies();
           
           if (cookies != null) {
               if (responseCookie == null) {
                   responseCookie = new HashMap();
               }
            
            for (Cookie cookie : cookies) {
                responseCookie.put(cookie.getName(), cookie.getValue());
            }
           }
       }

   }
    
    public void clearHttpHeader() {
    	if(httpHeaders != null){
    		httpHeaders.clear();
    	}
    }
    
    /**
     * A null value is ignored rather than stored, and a repeated key replaces the earlier value.
     */
    public void addHttpHeader(String key, String value) {
    	if(value != null){
            if (httpHeaders == null) {
            	httpHeaders = new HashMap();
            }
		
            httpHeaders.put(key, value);
    	}   	
    }
    
    /**
     * set the receiver of response data.
     */
    public void setReceiver(IHttpResponseReceiver rec) {
        receiver = rec;
    }    
    
    public Map getResponseHeaders(){
        return responseHeaders;
        
    }
    
    public Map getResponseCookie(){
        return responseCookie;
    }
    
    /**
     * set connection timeout, in millisecond.
     */
    public void setConnTimeout(int connTimeout) {
        this.connTimeout = connTimeout;
    }

    /**
     * set socket timeout, in millisecond.
     */
    public void setSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
    }

    /**
     * Must be called before execute, because getRequest builds the request from uri.
     */
    public void setUri(URI uri) {
        String scheme = uri.getScheme();
        if ("https".equals(scheme)) {
            mIsHttpsConnection = true;
        }
        
        this.uri = uri;
    }

    public String getEncoding() {
        return encoding;
    }
    
    public void setEncoding(String value) {
        encoding = value;
    }

}
