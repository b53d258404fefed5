/*
 * Keeps a single static current screen; switching disposes the old screen before creating the new
 * one.
 */
package puzzlegame.screen;

public class ScreenManager {
	private static Screen currentScreen;

	public static void setScreen(Screen screen) {
		if (currentScreen != null) {
			currentScreen.dispose();
		}

		currentScreen = screen;
		currentScreen.create();
		System.gc();
	}

	public static Screen getCurrentScreen() {
		return currentScreen;
	}
}
