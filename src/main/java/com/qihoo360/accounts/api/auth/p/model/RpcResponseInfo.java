/*
 * Parses a generic RPC reply. After GeneralInfo reads the common fields, the value under a key
 * ('data' by default) is read into one of four typed slots, chosen by the data type given at
 * construction. Callers read it back with the getter for that type, while headers and cookies are
 * stored separately through setters.
 */
package com.qihoo360.accounts.api.auth.p.model;

import com.qihoo360.accounts.api.CoreConstant;

import java.util.Map;

import org.json.JSONObject;

public class RpcResponseInfo extends GeneralInfo {

    private CoreConstant.ResponseDataType mResDataType;
    private JSONObject joData;
    private String strData;
    private boolean boolData;
    private int intData;

    private String mkeyName;
    private Map mHeaders;
    private Map mCookies;
    int consume;

    private String mQ;
    private String mT;

    public RpcResponseInfo() {
        // The default constructor expects a JSON object under 'data'.
        mkeyName = "data";
        mResDataType = CoreConstant.ResponseDataType.RESPONSE_JSONOBJECT;
    }

    public RpcResponseInfo(CoreConstant.ResponseDataType dataType) {
        mkeyName = "data";
        mResDataType = dataType;
    }

    public boolean getBoolean() {
        return boolData;
    }

    public Map getCookies() {
        return mCookies;
    }

    public Map getHeaders() {
        return mHeaders;
    }

    public int getInt() {
        return intData;
    }

    public JSONObject getJsonObject() {
        return joData;
    }

    public CoreConstant.ResponseDataType getResponseDataType() {
        return mResDataType;
    }

    public String getString() {
        return strData;
    }

    @Override
    public void from(JSONObject json) {
        super.from(json);

        if (null != json) {
            consume = json.optInt("consume");
            // Only the slot for mResDataType is filled; the getters for the other types return
            // their defaults of null, false or 0.
            switch (mResDataType) {
            case RESPONSE_STRING:
                strData = json.optString(mkeyName);
                break;
            case RESPONSE_BOOL:
                boolData = json.optBoolean(mkeyName);
                break;
            case RESPONSE_INT:
                intData = json.optInt(mkeyName);
                break;
            case RESPONSE_JSONOBJECT:
                // optJSONObject gives null when the key is missing or does not hold an object.
                joData = json.optJSONObject(mkeyName);
                break;
            default:
                // never reach
                break;
            }
        }
    }

    public void setCookies(Map cookies) {
        mCookies = cookies;
    }

    public void setHeaders(Map headers) {
        mHeaders = headers;
    }

    /**
     * A null name is ignored and the current key is kept; the name must be set before from is
     * called to take effect.
     */
    public void setReponseInfoKeyName(String keyName) {
        if (null != keyName)
            mkeyName = keyName;
    }

}
