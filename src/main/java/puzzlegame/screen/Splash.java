/*
 * Shows a fade-in splash, then loads the game's shared assets, hands them to the game object and
 * moves on to the start screen. create makes this screen the input processor, builds the camera
 * and both splash sprites, registers the sprite tween accessor and starts a timeline whose
 * completion sets a static flag. Each render frame advances that timeline and draws both sprites.
 * Once the flag is set, the first frame queues every atlas and sound and waits for them; when the
 * asset manager reports done, regions, textures and sounds are copied into game fields and
 * StartScreen replaces this screen. dispose clears the flag so a later Splash fades in again.
 */
package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import orthocamera.OrthoCamera;

import puzzle.brain.games.ActionResolver;
import puzzle.brain.games.MainGame;

import puzzlegame.tween.SpriteTween;

public class Splash extends Screen implements InputProcessor 
{
	
	private ActionResolver actionResolver;
	
	/**
	 * Static so the static callback below can set it, which means every Splash instance shares it;
	 * it stays true until dispose resets it.
	 */
	private static boolean tweenOverForSplash;
	
	private OrthoCamera camera;
	
	private Sprite backgroundSprite;
	
	/**
	 * Advanced only from render, so the fade progresses only while frames are being drawn.
	 */
	private TweenManager tweenManagerSplash = new TweenManager();
	
	/**
	 * Set up with COMPLETE as its only trigger, so it fires once, when the whole parallel fade has
	 * finished.
	 */
	private static TweenCallback callBackForSplash = new TweenCallback() 
	{
		@Override
		public void onEvent(int type, BaseTween<?> source)
		{
			if(type == TweenCallback.COMPLETE)
			{
				tweenOverForSplash = true;
			}
		}
		
	};
	
	/**
	 * Guard so loadAssets runs only on the first frame after the fade; render keeps seeing the
	 * flag as true on every later frame.
	 */
	private boolean loadOnce;
	
	/**
	 * Keeps extraction and the screen switch to a single frame if render runs again before this
	 * screen is replaced.
	 */
	private boolean extractOnce;

	public Splash(ActionResolver actionResolver, String screenName, MainGame game)
	{
		super(game);
		
		System.out.println("SplashScreen - Constructor ");
		
		this.actionResolver = actionResolver;
	}

	@Override
	public void create()
	{
		System.out.println("SplashScreen - Create ");
		
		// keyDown only sees the back key because this screen is the input processor and the back
		// key is caught rather than left to the platform.
		Gdx.input.setInputProcessor(this);
		
		Gdx.input.setCatchBackKey(true);
		
		camera = new OrthoCamera(game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
		// With yDown false the origin is bottom-left, so the y of 1400 used below is measured up
		// from the bottom edge.
		camera.setToOrtho(false, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
		
		if(game.aspect1)
		{
			backgroundSprite = new Sprite(new Texture(Gdx.files.internal("data/splash.png")));
		}
		else
		{
			backgroundSprite = new Sprite(new Texture(Gdx.files.internal("data/splash_aspect2.png")));	
		}
		
		// Stored on the game, not in this screen, so it outlives this screen; dispose here
		// releases only the background texture.
		game.splashLoadingSprite = new Sprite(new Texture(Gdx.files.internal("data/splashloading.png")));	
		
		backgroundSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		backgroundSprite.setSize(game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
		game.splashLoadingSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// Centres the sprite horizontally: with a width of 1080 and a region 400 wide, x is 540 -
		// 200 = 340.
		game.splashLoadingSprite.setPosition(game.SCREEN_WIDTH/2-game.splashLoadingSprite.getRegionWidth()/2, 1400f);
		
		// Must come before setTimeLineSplashTween, because Tween.to on a Sprite needs an accessor
		// registered for that class; the registration is global to the tween engine.
		Tween.registerAccessor(Sprite.class, new SpriteTween());
		Tween.setWaypointsLimit(10);
		
		setTimeLineSplashTween();
		
	}

	/**
	 * Queues every atlas and sound with the game's asset manager, then finishLoading blocks until
	 * all are loaded, so the frame that calls this stalls until loading ends.
	 */
	private void loadAssets()
	{

		game.manager.load("data/startscreenatlas.pack", TextureAtlas.class);
		game.manager.load("data/gamescreenatlas.pack", TextureAtlas.class);
		game.manager.load("data/storescreenatlas.pack", TextureAtlas.class);
		
		game.manager.load("data/clicksound.mp3", Sound.class);
		
		game.manager.load("data/gameboard.mp3", Sound.class);
		
		game.manager.load("data/goalcoming.mp3", Sound.class);
		
		game.manager.load("data/starsettled.mp3", Sound.class);
		
		game.manager.load("data/smokesound.mp3", Sound.class);
		
		game.manager.load("data/toysound.mp3", Sound.class);
		
		game.manager.load("data/burstsound.mp3", Sound.class);
		
		game.manager.load("data/hammer.mp3", Sound.class);
		
		game.manager.load("data/fire.mp3", Sound.class);
		
		game.manager.load("data/magic.mp3", Sound.class);
		
		game.manager.load("data/glassbreak.mp3", Sound.class);
		
		game.manager.load("data/brickbreak.mp3", Sound.class);
		
		game.manager.finishLoading();
		
	}
	
	/**
	 * Copies the loaded sounds into game fields; gameSound needs at least eight slots, indices 0
	 * to 7, and the asset manager's get fails for an asset that is not loaded yet.
	 */
	private void extractGameSounds()
	{
		
		game.clickSound = game.manager.get("data/clicksound.mp3", Sound.class);
		
		game.gameBoardSound = game.manager.get("data/gameboard.mp3", Sound.class);
		
		game.goalComingSound = game.manager.get("data/goalcoming.mp3", Sound.class);
		
		game.starSettledSound = game.manager.get("data/starsettled.mp3", Sound.class);
		
		game.gameSound[0] = game.manager.get("data/smokesound.mp3", Sound.class);
		
		game.gameSound[1] = game.manager.get("data/toysound.mp3", Sound.class);
		
		game.gameSound[2] = game.manager.get("data/burstsound.mp3", Sound.class);
		
		game.gameSound[3] = game.manager.get("data/hammer.mp3", Sound.class);
		
		game.gameSound[4] = game.manager.get("data/fire.mp3", Sound.class);
		
		game.gameSound[5] = game.manager.get("data/magic.mp3", Sound.class);
		
		game.gameSound[6] = game.manager.get("data/glassbreak.mp3", Sound.class);
		
		game.gameSound[7] = game.manager.get("data/brickbreak.mp3", Sound.class);
		
	}
	
	/**
	 * Takes the three atlases from the manager and loads the background and board textures
	 * straight from files, using the aspect2 files when that flag is set. Each Sprite wraps its
	 * own TextureRegion, so sprites built from one region (three disabled stars, three enabled
	 * stars, five bar bases, two level sprites) can be placed and faded independently.
	 */
	private void extractGameScreenTextures()
	{
		
		game.startScreenAtlas = game.manager.get("data/startscreenatlas.pack", TextureAtlas.class);
		
		game.storescreenatlas = game.manager.get("data/storescreenatlas.pack", TextureAtlas.class);
		
		game.gameScreenAtlas = game.manager.get("data/gamescreenatlas.pack", TextureAtlas.class);
		
		if(game.aspect2)
		{
			
			game.BACKGROUND_BALL_POOL_TEMP = new Texture(Gdx.files.internal("data/backgroundballpoolgametemp_aspect2.png"));
			game.BACKGROUND_BALL_POOL_FINAL = new Texture(Gdx.files.internal("data/backgroundballpoolgamefinal_aspect2.png"));
			game.gameBoardSprite = new Sprite(new Texture(Gdx.files.internal("data/gameboard_aspect2.png")));
			
		}
		else
		{
			
			game.BACKGROUND_BALL_POOL_TEMP = new Texture(Gdx.files.internal("data/backgroundballpoolgametemp.png"));
			game.BACKGROUND_BALL_POOL_FINAL = new Texture(Gdx.files.internal("data/backgroundballpoolgamefinal.png"));
			game.gameBoardSprite = new Sprite(new Texture(Gdx.files.internal("data/gameboard.png")));
		}
		
		game.BACKGROUND_BALL_POOL_TEMP.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		game.BACKGROUND_BALL_POOL_FINAL.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		game.gameBoardSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// findRegion returns null when a name is absent from the pack; these fields are stored
		// without a check.
		game.RED_BALL = game.gameScreenAtlas.findRegion("redball");
		
		game.BLUE_BALL = game.gameScreenAtlas.findRegion("blueball");
		
		game.GREEN_BALL = game.gameScreenAtlas.findRegion("greenball");
		
		game.CELL = game.gameScreenAtlas.findRegion("cell");
		
		game.CELL_ALL_PATH_TEXTURE = game.gameScreenAtlas.findRegion("cellallpath");
		
		game.GAME_OVER = game.gameScreenAtlas.findRegion("gameover");
		
		game.goalSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goal")));
		
		game.scoreSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("score")));
		
		game.levelSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("level")));
		
		game.levelSpriteStatistics = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("level")));
		
		game.starSpriteDisabled[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stardisabled")));
		
		game.starSpriteDisabled[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stardisabled")));
		
		game.starSpriteDisabled[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stardisabled")));
		
		game.starSpriteEnabled[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("starenabled")));
		
		game.starSpriteEnabled[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("starenabled")));
		
		game.starSpriteEnabled[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("starenabled")));
		
		game.pauseSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("pause")));
		
		game.movesLeftFittingSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("movesleftfitting")));
		
		game.timesLeftFittingSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("timesleftfitting")));
		
		game.starSettledSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("starsettled")));
		
		game.barBaseSpriteSquare = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("barbase")));
		
		game.barBaseSpriteRectangle = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("barbase")));
		
		game.barBaseSpritePlus = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("barbase")));
		
		game.barBaseSpriteCross = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("barbase")));
		
		game.barBaseSpriteToy = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("barbase")));
		
		game.PROGRESS_BAR_GOALS = game.gameScreenAtlas.findRegion("progressbargoals");
		
		game.gemSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("gem")));
		

	}

	@Override
	public void update()
	{
		
		camera.update();
		
	}

	/**
	 * The tween manager is updated before drawing so both sprites use this frame's alpha. After
	 * the fade completes, loading is started once and manager.update() is polled each frame; it
	 * returns true once nothing is queued, which, because loadAssets already blocks, is normally
	 * that same frame.
	 */
	@Override
	public void render(SpriteBatch batch
			)
	{
		
		batch.setProjectionMatrix(camera.combined);

		batch.begin();
		
		tweenManagerSplash.update(Gdx.graphics.getDeltaTime());
		
		backgroundSprite.draw(batch);
		
		game.splashLoadingSprite.draw(batch);
		
		if(tweenOverForSplash)
		{

			if(!loadOnce)
			{
				loadOnce = true;
				
				loadAssets();
			}

			System.out.println("game.manager.isLoaded : "+game.manager.getProgress());

			if(game.manager.update())
			{
				
				if(!extractOnce)
				{

					extractOnce = true;

					extractGameScreenTextures();
					
					extractGameSounds();
					
					// StartScreen is created only after both extractions, so it can read the game
					// fields they set.
					ScreenManager.setScreen(new StartScreen(actionResolver, game));

				}
			}
			
		}
	
		batch.end();
		
	}

	@Override
	public void resize(int width, int height)
	{
		
		camera.resize();
		
	}

	@Override
	public void dispose()
	{
		System.out.println("SplashScreen - dispose ");
		
		// Reset because the flag is static and would otherwise make the next Splash skip its fade
		// and start loading at once.
		tweenOverForSplash = false;
		
		if(camera != null)
		{
			
			camera = null;
		}
		
		if(backgroundSprite != null)
		{
			
			backgroundSprite.getTexture().dispose();
			
			backgroundSprite = null;
		}
		
		actionResolver = null;
		
		// Stops tweens still running, for example when the screen is disposed before the fade has
		// finished.
		killTweenManagers(tweenManagerSplash);
		
		System.gc();
		
	}

	@Override
	public void pause()
	{
		System.out.println("SplashScreen - pause");
		
	}

	@Override
	public void resume()
	{
		System.out.println("SplashScreen - Resume");
		
	}

	/**
	 * Exits the app on back only once the listed atlases and sounds report loaded; earlier presses
	 * are ignored. The method returns false in every case, so the event is never marked handled.
	 */
	@Override
	public boolean keyDown(int keycode)
	{
		
		if(keycode == Keys.BACK)
		{
			
			System.out.println("splash Screen - back key pressed");
			
			if (game.manager.isLoaded("data/startscreenatlas.pack") && game.manager.isLoaded("data/gamescreenatlas.pack")
					&& game.manager.isLoaded("data/clicksound.mp3")  && game.manager.isLoaded("data/gameboard.mp3")
					&& game.manager.isLoaded("data/goalcoming.mp3") && game.manager.isLoaded("data/starsettled.mp3")
					&& game.manager.isLoaded("data/smokesound.mp3") && game.manager.isLoaded("data/toysound.mp3")
					 && game.manager.isLoaded("data/burstsound.mp3") && game.manager.isLoaded("data/hammer.mp3")
					  && game.manager.isLoaded("data/fire.mp3") && game.manager.isLoaded("data/magic.mp3")
					   && game.manager.isLoaded("data/glassbreak.mp3")) 
			{
				
				Gdx.app.exit();
				
			}
			
		}
		
		return false;
		
	}

	/**
	 * This and the remaining input callbacks do nothing and return false, leaving every other
	 * event unhandled.
	 */
	@Override
	public boolean keyTyped(char character)
	{
		
		return false;
		
	}

	@Override
	public boolean keyUp(int keycode)
	{
		
		return false;
		
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		
		return false;
		
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		
		return false;
		
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		
		return false;
		
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		
		return false;
		
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		
		return false;
		
	}
	
	/**
	 * Both sprites start at 0.1 alpha and fade to 1.0 side by side: the background over 3.1 s, the
	 * loading sprite over 1.0 s. The outer sequence holds only this parallel block, so it
	 * completes at 3.1 s, when the longer tween ends, and only then does the callback set the flag
	 * that starts loading.
	 */
	private void setTimeLineSplashTween()
	{
		
		Timeline timeline;
		
		backgroundSprite.setAlpha(0.1f);
		
		game.splashLoadingSprite.setAlpha(0.1f);
		
		timeline = Timeline.createSequence();
		
		timeline.beginParallel();
		
		// tween type 8 fades the sprite's alpha
		Tween backGroundSpriteTween = Tween.to(backgroundSprite, SpriteTween.ALPHA, 3.1f);
		backGroundSpriteTween.target(1.0f);
		
		timeline.push(backGroundSpriteTween);
		
		Tween progressBarTween = Tween.to(game.splashLoadingSprite, SpriteTween.ALPHA, 1.0f);
		progressBarTween.target(1.0f);
		
		timeline.push(progressBarTween);
		
		timeline.end();
		
		timeline.setCallback(callBackForSplash);
		
		// Callback and trigger are set before start, so the COMPLETE event reaches
		// callBackForSplash.
		timeline.setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManagerSplash);
		
	}
	
	/**
	 * The null check allows a call with a manager that was never created.
	 */
	private void killTweenManagers(TweenManager tweenManager)
	{
		
		if(tweenManager != null) 
		{
			
			tweenManager.killAll();
			
		}
		
	}

}
