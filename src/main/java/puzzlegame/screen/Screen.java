/*
 * Base class for game screens. Each screen keeps the MainGame it was built with and implements the
 * lifecycle methods; ScreenManager calls create and dispose.
 */
package puzzlegame.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import puzzle.brain.games.MainGame;

public abstract class Screen {
	protected MainGame game;

	public Screen(MainGame game) {
		this.game = game;
	}

	public abstract void create();

	public abstract void render(SpriteBatch sb);

	public abstract void update();

	public abstract void resize(int width, int height);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
