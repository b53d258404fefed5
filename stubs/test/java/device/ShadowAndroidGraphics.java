package device;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device stand-in (test scope): Robolectric has no EGL, so libGDX's check for OpenGL ES 2.0 is
 * answered here; the GL itself is Mesa's, served by {@link Gl}. Registered in robolectric.properties.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
