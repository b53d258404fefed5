// Stand-in for the Facebook SDK's ShareOpenGraphObject: string properties, readable with getString.
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only strings; the real object also takes numbers, booleans and nested objects.
 */
public final class ShareOpenGraphObject {
	private final Map<String, String> properties;

	private ShareOpenGraphObject(Map<String, String> properties) {
		this.properties = properties;
	}

	public String getString(String key) {
		return properties.get(key);
	}

	@Override
	public String toString() {
		return "ShareOpenGraphObject" + properties;
	}

	public static final class Builder {
		private final Map<String, String> properties = new LinkedHashMap<>();

		public Builder putString(String key, String value) {
			properties.put(key, value);
			return this;
		}

		public ShareOpenGraphObject build() {
			return new ShareOpenGraphObject(new LinkedHashMap<>(properties));
		}
	}
}
