package device;

import static org.lwjgl.glfw.GLFW.*;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GLCapabilities;
import org.lwjgl.system.Configuration;

/**
 * Device stand-in (test scope): the phone's GPU and native libraries. GL is Mesa's software
 * renderer in a hidden GLFW window (run under {@code xvfb-run}), spoken to through
 * gdx-backend-lwjgl3's GL20; libGDX's desktop natives (x86_64 or arm64) replace the Android ones.
 *
 * <p>A JNI library binds to one class loader, and Robolectric loads gdx and LWJGL once per sandbox:
 * so each sandbox (this class is loaded once in each) copies the libraries it loads to a folder of
 * its own. All state here is per sandbox.
 */
final class Gl {
	static final int WIDTH = 1080, HEIGHT = 1920;
	private static long window;
	private static GLCapabilities capabilities;
	private static GL20 gl20;

	private Gl() {
	}

	/** Loads libGDX's natives (gdx, gdx-freetype) for this sandbox; AndroidApplication then skips its own loading. */
	static synchronized void loadGdxNatives() {
		if (GdxNativesLoader.disableNativesLoading) return;
		try {
			Path dir = Files.createTempDirectory("device-gdx");
			SharedLibraryLoader loader = new SharedLibraryLoader();
			for (String name : new String[] {"gdx", "gdx-freetype"}) {
				String file = loader.mapLibraryName(name);
				File target = dir.resolve(file).toFile();
				try (InputStream in = Gl.class.getResourceAsStream("/" + file)) {
					if (in == null) throw new IllegalStateException("no " + file + " on the class path");
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				System.load(target.getAbsolutePath());
				SharedLibraryLoader.setLoaded(name);
			}
			delete(dir); // loaded libraries stay mapped
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		GdxNativesLoader.disableNativesLoading = true;
	}

	/** The GL20 of a hidden 1080x1920 window, made current on the calling thread. */
	static synchronized GL20 open() {
		if (window == 0) {
			Path dir;
			try {
				dir = Files.createTempDirectory("device-lwjgl");
				Configuration.SHARED_LIBRARY_EXTRACT_PATH.set(dir.toString());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			GLFWErrorCallback.createPrint(System.err).set();
			if (!glfwInit()) throw new IllegalStateException("GLFW cannot start: no X display (run under xvfb-run -a)");
			glfwDefaultWindowHints();
			glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
			glfwWindowHint(GLFW_RESIZABLE, GLFW_FALSE);
			long w = glfwCreateWindow(WIDTH, HEIGHT, "device", 0, 0);
			if (w == 0) throw new IllegalStateException("GLFW made no window");
			glfwMakeContextCurrent(w);
			capabilities = GL.createCapabilities();
			try {
				var c = Class.forName("com.badlogic.gdx.backends.lwjgl3.Lwjgl3GL20").getDeclaredConstructor();
				c.setAccessible(true);
				gl20 = (GL20) c.newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			window = w;
			delete(dir); // LWJGL's libraries (lwjgl, glfw, lwjgl_opengl) are loaded by now
			int[] fw = new int[1], fh = new int[1];
			glfwGetFramebufferSize(w, fw, fh);
			if (fw[0] != WIDTH || fh[0] != HEIGHT) throw new IllegalStateException("framebuffer " + fw[0] + "x" + fh[0]);
		}
		makeCurrent();
		return gl20;
	}

	private static void delete(Path dir) {
		File[] files = dir.toFile().listFiles();
		if (files != null) for (File f : files) {
			if (f.isDirectory()) delete(f.toPath());
			else f.delete();
		}
		dir.toFile().delete();
	}

	/** Makes the context current on this thread (it may be current on one thread at a time). */
	static void makeCurrent() {
		if (glfwGetCurrentContext() != window) {
			glfwMakeContextCurrent(window);
			GL.setCapabilities(capabilities);
		}
	}

	static void release() {
		glfwMakeContextCurrent(0);
		GL.setCapabilities(null);
	}
}
