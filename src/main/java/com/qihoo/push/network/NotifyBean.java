/*
 * Holds one push payload and turns its JSON into the fields that the notification, alert and
 * app-message paths read. A NotifyBean is built with the raw payload, and parse() must be called
 * before any field other than payload carries data; until then every field keeps its default.
 * QPushReceiver picks its display path from displayType after parse succeeds, and NotifyProcessor
 * reads the text, icon, sound, light, vibration and launch fields when it posts a notification.
 */
package com.qihoo.push.network;

import android.text.TextUtils;

import com.qihoo.push.util.LogUtil;

import org.json.JSONObject;

public class NotifyBean {

	private static final String TAG = "QNotifyBean";
	
	/** 通知类型 **/
    public String displayType = "";
     
    /** 消息体 **/
    public String body = "";
      
    /** 通知中的ticker **/
    public String ticker = "";
    
    /** 通知中的icon **/
    public String icon = "";    
    
    /** 通知中的标题 **/
    public String title = "";   
    
    /** 通知中的内容 **/
    public String text = ""; 
    
    /** 窗口背景色 **/
    public int red = -1;   
    /**
     * Each colour channel stays -1 when the body omits it or sets it to JSON null, so -1 means no
     * value was sent.
     */
    public int green = -1;    	    
    public int blue = -1;     	    
    
    /** 窗口的大小 **/
    public double alertWidth = -1.0d;    
    /**
     * Width and height likewise stay -1.0 unless the body supplies them, and they are read with
     * getDouble, so integer JSON numbers are accepted as well.
     */
    public double alertHeight = -1.0d;     
    
    /** 通知时是否需要有声音，振动，闪灯 **/
    public boolean playVibrate = false;
    /**
     * All three flags default to false, so NotifyProcessor adds no system sound, vibration or
     * light unless the body sets them true.
     */
    public boolean playLights = false;
    public boolean playSound = false;
    
    /** 打开的url **/
    public String url = "";
    
    /** 打开的activity完整包名 **/
    public String activity = "";    
    
    /** 打开application的包名 **/
    public String application = "";      
    
    /** 用户自扩展的消息 **/
    public String custom = "";   
      
    /** 通知中的app **/
    public String app = "";      
      
    /** 原始的消息体 **/
    public String payload = "";  
    
    /**
     * 接收消息体
     *
     * @param payload 原始的消息体
     */
    public NotifyBean(String payload) {
    	// Only stores the text; nothing is checked here, so a null or malformed payload shows up
    	// only when parse() runs.
    	this.payload = payload;
    }
    
    /**
     * 解析Payload，生成通知内容和提示
     *
     * @return boolean true-解析ok，false-解析error
     */
    public boolean parse() {    	
    	// Stays false unless the payload is non-empty and every read below completes; any JSON
    	// error is logged by the catch and yields false.
    	boolean result = false;
    	try{
        	// A null or empty payload skips all parsing and returns false.
        	if(!TextUtils.isEmpty(payload)) {
                
        		JSONObject jsonObject = new JSONObject(payload);
        		
        		/** 消息类型 **/
        		if(!jsonObject.isNull("displayType")) {        			
        			// Fields are assigned as they are read and never rolled back, so a parse that
        			// fails later still leaves displayType and any earlier fields filled.
        			this.displayType = jsonObject.getString("displayType");
        			
        			/** 消息内容 **/
        			if(!jsonObject.isNull("body")) {        				
        				
        				/** 消息类型为通知或者alert **/
        	            if("notification".equals(displayType) ||
        	               "alert".equals(displayType)) {
        	            	// For these two types body must be a JSON object; a string or number
        	            	// here makes getJSONObject throw, and parse returns false.
        	            	this.body = jsonObject.getJSONObject("body").toString();  
        	            	JSONObject body = jsonObject.getJSONObject("body");
        	            	
        	            	/** ticker **/
        	            	if(!body.isNull("ticker")) {
        	            		this.ticker = body.getString("ticker");
        	            	}
        	            	
        	            	/** icon **/
        	            	if(!body.isNull("icon")) {
        	            		this.icon = body.getString("icon");
        	            	}
        	            	
        	            	/** title **/
        	            	if(!body.isNull("title")) {
        	            		this.title = body.getString("title");
        	            	}
        	            	
        	            	/** text **/
        	            	if(!body.isNull("text")) {
        	            		this.text = body.getString("text");
        	            	}
   		
        	            	/** red **/
        	            	if(!body.isNull("red")) {
        	            		// A value that cannot be read as a number makes getInt throw,
        	            		// failing the whole parse with the earlier fields already set.
        	            		this.red = body.getInt("red");
        	            	} 
        	            	/** green **/
        	            	if(!body.isNull("green")) {
        	            		this.green = body.getInt("green");
        	            	} 
        	            	/** blue **/
        	            	if(!body.isNull("blue")) {
        	            		this.blue = body.getInt("blue");
        	            	}     
        	            	
        	            	/** alertWidth **/
        	            	if(!body.isNull("alertWidth")) {
        	            		this.alertWidth = body.getDouble("alertWidth");
        	            	} 
        	            	/** alertHeight **/
        	            	if(!body.isNull("alertHeight")) {
        	            		this.alertHeight = body.getDouble("alertHeight");
        	            	} 
        	            	
        	            	/** playVibrate **/
        	            	if(!body.isNull("playVibrate")) {
        	            		// getBoolean accepts true and false or their string forms; any
        	            		// other value throws and parse returns false.
        	            		this.playVibrate = body.getBoolean("playVibrate");
        	            	} 
        	            	/** playLights **/
        	            	if(!body.isNull("playLights")) {
        	            		this.playLights = body.getBoolean("playLights");
        	            	}    
        	            	/** playSound **/
        	            	if(!body.isNull("playSound")) {
        	            		this.playSound = body.getBoolean("playSound");
        	            	} 
        	            	/** url **/
        	            	if(!body.isNull("url")) {
        	            		this.url = body.getString("url");
        	            	} 
        	            	/** activity **/
        	            	if(!body.isNull("activity")) {
        	            		this.activity = body.getString("activity");
        	            	} 
        	            	/** application **/
        	            	if(!body.isNull("application")) {
        	            		this.application = body.getString("application");
        	            	}       
        	            	/** custom **/
        	            	if(!body.isNull("custom")) {
        	            		this.custom = body.getString("custom");
        	            	} 
        	            	
        	            	/** app **/
        	            	if(!body.isNull("app")) {
        	            		this.app = body.getString("app");
        	            	} 
        	            }        	            
        	            /** 消息体为消息 **/
        	            else if("message".equals(displayType)) {
        		            // For message the body stays a plain string, e.g.
        		            // {"displayType":"message","body":"hi"} sets body to hi and leaves all
        		            // display fields at their defaults; any other displayType leaves body
        		            // empty.
        		            this.body = jsonObject.getString("body");
        	            }      
        			}        			        			        			        		
        		}        		
        		// Reached even when displayType is missing or null, so such a payload still parses
        		// as true with every field at its default.
        		result = true;
        	}      	
    	}catch(Exception e) {
    		LogUtil.logException(TAG, e);
    	}    	
        return result;
    }
}
