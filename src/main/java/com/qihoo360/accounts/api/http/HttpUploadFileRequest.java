package com.qihoo360.accounts.api.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Posts the parameters and one file as multipart/form-data and returns the response text.
 */
public class HttpUploadFileRequest {

    private static final String BOUNDARY = "----AccountsUploadBoundary";

    private URI mUri;
    private String mCookie;
    private List mParams;
    private ByteArrayOutputStream mData;
    private String mFileType;
    private HttpPostRequest mRequest;

    public void setUri(URI uri) {
        mUri = uri;
    }

    public void setRequestCookie(String cookie) {
        mCookie = cookie;
    }

    public void setPostParameters(List params) {
        mParams = params;
    }

    public void setByteArrayOutputStream(ByteArrayOutputStream data) {
        mData = data;
    }

    /** The name the file part is sent under. */
    public void setFileType(String type) {
        mFileType = type;
    }

    public Map getResponseCookie() {
        return mRequest.getResponseCookie();
    }

    public String execute() throws HttpRequestException {
        final ByteArrayOutputStream response = new ByteArrayOutputStream();
        mRequest = new HttpPostRequest() {
            @Override
            protected HttpRequestBase getRequest() throws IOException {
                HttpPost req = new HttpPost(uri);
                req.setEntity(buildBody(getEncoding()));
                return req;
            }
        };
        mRequest.setUri(mUri);
        mRequest.addHttpHeader("Cookie", mCookie);
        mRequest.setReceiver(new IHttpResponseReceiver() {
            public void onReceive(HttpEntity entity) throws IOException {
                entity.writeTo(response);
            }
        });
        mRequest.execute();
        try {
            return response.toString(mRequest.getEncoding());
        } catch (IOException e) {
            throw new HttpRequestException(20102, "receive response data exception", e);
        }
    }

    private HttpEntity buildBody(String encoding) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (mParams != null) {
            for (Object o : mParams) {
                NameValuePair p = (NameValuePair) o;
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
                        + "\"\r\n\r\n" + p.getValue() + "\r\n").getBytes(encoding));
            }
        }
        body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                + mFileType + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(encoding));
        mData.writeTo(body);
        body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(encoding));
        ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + BOUNDARY);
        return entity;
    }
}
