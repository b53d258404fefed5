// Stand-in for the Facebook SDK's ShareOpenGraphAction: an action type and its objects, readable with getters.
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only objects; the real action also takes strings, numbers and booleans.
 */
public final class ShareOpenGraphAction {
	private final String actionType;
	private final Map<String, ShareOpenGraphObject> objects;

	private ShareOpenGraphAction(String actionType, Map<String, ShareOpenGraphObject> objects) {
		this.actionType = actionType;
		this.objects = objects;
	}

	public String getActionType() {
		return actionType;
	}

	public ShareOpenGraphObject getObject(String key) {
		return objects.get(key);
	}

	@Override
	public String toString() {
		return "ShareOpenGraphAction{" + actionType + ", " + objects + "}";
	}

	public static final class Builder {
		private String actionType;
		private final Map<String, ShareOpenGraphObject> objects = new LinkedHashMap<>();

		public Builder setActionType(String actionType) {
			this.actionType = actionType;
			return this;
		}

		public Builder putObject(String key, ShareOpenGraphObject object) {
			objects.put(key, object);
			return this;
		}

		public ShareOpenGraphAction build() {
			return new ShareOpenGraphAction(actionType, new LinkedHashMap<>(objects));
		}
	}
}
