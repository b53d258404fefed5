package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.GLVersion;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.util.ReflectionHelpers;

/**
 * Device stand-in (test scope; in libGDX's package for its package-private fields): plays the
 * GLSurfaceView's GL thread for {@link AndroidGraphics}, without EGL. Robolectric instruments this
 * package, so System.nanoTime() here and in AndroidGraphics is Robolectric's clock.
 */
public final class DeviceSurface {
	private final AndroidGraphics graphics;
	private final GL10 gl10;

	public DeviceSurface(AndroidGraphics graphics) {
		this.graphics = graphics;
		// This plays the GL thread: GLSurfaceView's own, which has no EGL surface here and would
		// otherwise run the frame that pause() queues for it, is stopped.
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(graphics.view, "mGLThread"), "requestExitAndWait");
		// AndroidGraphics only asks the GL10 it is handed for glViewport.
		this.gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> {
			if (m.getName().equals("glViewport")) {
				graphics.gl20.glViewport((Integer) a[0], (Integer) a[1], (Integer) a[2], (Integer) a[3]);
				return null;
			}
			throw new UnsupportedOperationException("GL10." + m.getName());
		});
	}

	/** What onSurfaceCreated does once EGL has made a context: GL set up, frame time from now. */
	public void created(GL20 gl) {
		graphics.setGL20(gl);
		graphics.glVersion = new GLVersion(ApplicationType.Android, "OpenGL ES 2.0 (" + gl.glGetString(GL20.GL_VERSION) + ")",
			gl.glGetString(GL20.GL_VENDOR), gl.glGetString(GL20.GL_RENDERER));
		graphics.lastFrameTime = System.nanoTime();
	}

	/** The surface got its size: the first call runs the ApplicationListener's create(), each one resize(). */
	public void changed(int width, int height) {
		graphics.onSurfaceChanged(gl10, width, height);
	}

	public void drawFrame() {
		graphics.onDrawFrame(gl10);
	}

	/** True while the UI thread waits in pause() or destroy() for the GL thread's frame. */
	public boolean awaited() {
		return graphics.pause || graphics.destroy;
	}

	/** Draws the awaited frame holding the lock the UI thread waits on, so that it goes on only after the whole frame. */
	public void drawAwaitedFrame() {
		synchronized (graphics.synch) {
			graphics.onDrawFrame(gl10);
		}
	}
}
