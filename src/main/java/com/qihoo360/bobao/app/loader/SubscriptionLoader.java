/*
 * Fetches per-channel counts through FormLoader from ApiEndpoints.getUpdateDotUrl and turns them
 * into a SubscriptionResult. Each of five channels gets a boolean flag keyed by its channel key.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.ApiEndpoints;
import com.qihoo360.bobao.content.Channel;

public class SubscriptionLoader extends FormLoader {
	public SubscriptionLoader(Context context, Bundle args) {
		super(context, args);
	}

	@Override
	public BaseResult parseResponse(JSONObject jo) {
		return parseSubscriptions(jo);
	}

	public SubscriptionResult parseSubscriptions(JSONObject jo) {
		SubscriptionResult result = new SubscriptionResult();
		if (jo != null) {
			result.success = (jo.getBooleanValue("success"));
			// The categories map is built only for a successful response that has a "data" object;
			// otherwise it stays unset.
			if (result.success) {
				try {
					JSONObject data = jo.getJSONObject("data");
					if (data != null) {
						ArrayMap<String, Boolean> map = new ArrayMap<>();
						// A channel's flag is true when its count is positive: 0 or a missing key
						// gives false, and 3 gives true.
						map.put(Channel.BUG.getKey(), data.getIntValue(Channel.BUG.getKey()) > 0);
						map.put(Channel.KNOWLEDGE.getKey(), data.getIntValue(Channel.KNOWLEDGE.getKey()) > 0);
						map.put(Channel.JOB.getKey(), data.getIntValue(Channel.JOB.getKey()) > 0);
						map.put(Channel.CTF.getKey(), data.getIntValue(Channel.CTF.getKey()) > 0);
						map.put(Channel.ACTIVITY.getKey(), data.getIntValue(Channel.ACTIVITY.getKey()) > 0);
						result.categories = map;
					}
				} catch (Exception e) {
					result.success = false;
				}
			}
		}
		return result;
	}

	@Override
	protected String getUrl() {
		return ApiEndpoints.getUpdateDotUrl();
	}
}
