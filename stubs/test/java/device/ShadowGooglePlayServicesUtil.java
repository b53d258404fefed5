package device;

import android.content.Context;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device stand-in (test scope): the phone has Google Play services, so their availability check
 * answers {@link #status}, SUCCESS unless a test sets another status (and sets it back).
 * Registered in robolectric.properties.
 */
@Implements(value = GooglePlayServicesUtil.class, isInAndroidSdk = false)
public class ShadowGooglePlayServicesUtil {
	public static int status = ConnectionResult.SUCCESS;

	@Implementation
	protected static int isGooglePlayServicesAvailable(Context context) {
		return status;
	}
}
