// Stand-in for the Facebook SDK's ShareOpenGraphContent: an action and the name of its preview property.
package com.facebook.share.model;

/**
 * Keeps only these two; the real class also carries ShareContent's link, people ids and place.
 */
public final class ShareOpenGraphContent {
	private final String previewPropertyName;
	private final ShareOpenGraphAction action;

	private ShareOpenGraphContent(String previewPropertyName, ShareOpenGraphAction action) {
		this.previewPropertyName = previewPropertyName;
		this.action = action;
	}

	public String getPreviewPropertyName() {
		return previewPropertyName;
	}

	public ShareOpenGraphAction getAction() {
		return action;
	}

	@Override
	public String toString() {
		return "ShareOpenGraphContent{preview=" + previewPropertyName + ", " + action + "}";
	}

	public static final class Builder {
		private String previewPropertyName;
		private ShareOpenGraphAction action;

		public Builder setPreviewPropertyName(String previewPropertyName) {
			this.previewPropertyName = previewPropertyName;
			return this;
		}

		public Builder setAction(ShareOpenGraphAction action) {
			this.action = action;
			return this;
		}

		public ShareOpenGraphContent build() {
			return new ShareOpenGraphContent(previewPropertyName, action);
		}
	}
}
