package orthocamera;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Camera over the game's fixed virtual screen (1080x1920). The whole window shows the whole
 * virtual screen, stretched to fit, so unproject maps a touch anywhere in the window to virtual
 * coordinates with the origin at the bottom left.
 */
public class OrthoCamera extends OrthographicCamera {
	public final float SCREEN_WIDTH;
	public final float SCREEN_HEIGHT;

	public OrthoCamera(float screenWidth, float screenHeight) {
		SCREEN_WIDTH = screenWidth;
		SCREEN_HEIGHT = screenHeight;
		setToOrtho(false, screenWidth, screenHeight);
	}

	/**
	 * Called when the window changes size. The view stays the virtual screen and the camera keeps
	 * its position; unproject reads the new window size itself.
	 */
	public void resize() {
		viewportWidth = SCREEN_WIDTH;
		viewportHeight = SCREEN_HEIGHT;
		update();
	}
}
