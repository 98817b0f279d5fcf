package com.avos.avoscloud;

import org.json.JSONObject;

/** Stand-in for a LeanCloud object: the fields the stand-in server sent. */
public class AVObject {
	private final JSONObject fields;

	AVObject(JSONObject fields) {
		this.fields = fields;
	}

	public int getInt(String key) {
		return fields.optInt(key);
	}
}
