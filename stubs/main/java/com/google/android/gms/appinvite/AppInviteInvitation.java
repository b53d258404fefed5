// Stand-in for Google App Invite's AppInviteInvitation (play-services-appinvite): the Intent carries
// what was set; the invitation ids are read back from the result Intent.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {
	public static final String ACTION_APP_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
	public static final String EXTRA_TITLE = "com.google.android.gms.appinvite.TITLE";
	public static final String EXTRA_MESSAGE = "com.google.android.gms.appinvite.MESSAGE";
	public static final String EXTRA_CUSTOM_IMAGE = "com.google.android.gms.appinvite.CUSTOM_IMAGE";
	public static final String EXTRA_CALL_TO_ACTION_TEXT = "com.google.android.gms.appinvite.CALL_TO_ACTION_TEXT";
	/** A String[] extra of the result Intent. */
	public static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

	private AppInviteInvitation() {
	}

	/**
	 * resultCode is ignored here; the real method reads ids only on RESULT_OK.
	 */
	public static String[] getInvitationIds(int resultCode, Intent data) {
		String[] ids = data == null ? null : data.getStringArrayExtra(EXTRA_INVITATION_IDS);
		return ids == null ? new String[0] : ids;
	}

	public static final class IntentBuilder {
		private final Intent intent = new Intent(ACTION_APP_INVITE);

		public IntentBuilder(CharSequence title) {
			intent.putExtra(EXTRA_TITLE, title);
		}

		/**
		 * No length check here; the real builder rejects messages over 100 characters.
		 */
		public IntentBuilder setMessage(CharSequence message) {
			intent.putExtra(EXTRA_MESSAGE, message);
			return this;
		}

		public IntentBuilder setCustomImage(Uri imageUri) {
			intent.putExtra(EXTRA_CUSTOM_IMAGE, imageUri);
			return this;
		}

		public IntentBuilder setCallToActionText(CharSequence callToActionText) {
			intent.putExtra(EXTRA_CALL_TO_ACTION_TEXT, callToActionText);
			return this;
		}

		public Intent build() {
			return new Intent(intent);
		}
	}
}
