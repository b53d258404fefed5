package puzzlegame.screen;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Sine;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.input.GestureDetector;

public class StartScreen extends Screen implements InputProcessor,GestureDetector.GestureListener {

	private OrthographicCamera camera;;
	
	private Texture singlePixelTextureWhite;
	private Texture singlePixelTextureBlack;

	private int[][] levelHomeXY,lockXY;
	private int[] swingXY,swingRotateXY,settingXY,storeXY,moreAppsXY,lifeBarSpriteXY;
	private int[][] startScreenBalloonXY;
	private Sprite comingSprite[];
	private Sprite soonSprite[];
	private Sprite swingRotateSprite,swingSprite;
	private Sprite levelHomeSprite[];
	private Sprite levelHomeNameSprite[];
	private Sprite levelHomeInSelectionBoardSprite[];
	
	private Sprite settingSprite,storeSprite,moreAppsSprite,lifeBarSprite;
	private Sprite loadingSprite;

	private Sprite parentLockSprite[];
	private Sprite startScreenBalloonSprite[];
	private Sprite levelBalloonSprite[];
	private Sprite levelBalloonNumberSprite[];
	private Sprite levelBalloonChildLockSprite[];
	private float[][] comingSpriteXY,soonSpriteXY;
	private TextureRegion BACKGROUND[];
	
	private int parentLevelIdx;
	
	private TweenManager tweenManagerComingSoon,tweenManagerForCurrentLevelBalloon;
	
	
	
	
	private static boolean canShowCurrentLevelBalloonAnimation=false;
	private boolean currentLevelBalloonTweenSetupDone;
	
	private TextureAtlas startscreenlevelPopUpAtlas;
	private boolean levelSelectionPopUpTextures;
	
	/**
	 * Builds the pulse of the current level's balloon and its number only once, and only after the
	 * static flag allows it. Both sprite arrays and tweenManagerForCurrentLevelBalloon must
	 * already be set, and getBaseChildLevel() must index within both arrays.
	 */
	private void setupTweenForCurrentLevelBalloon(){
		if(canShowCurrentLevelBalloonAnimation && currentLevelBalloonTweenSetupDone == false){
			Tween footballBalloonSpriteTween_0,footballBalloonSpriteTween_1 ;
			
			Timeline startScreenTimeline2;
	    	
			startScreenTimeline2 = Timeline.createSequence();
			
			// tween type 4 scales the sprite
			footballBalloonSpriteTween_0	= Tween.set(levelBalloonSprite[getBaseChildLevel()], 4).target(0.79f,0.79f);
			startScreenTimeline2.push(footballBalloonSpriteTween_0);

			footballBalloonSpriteTween_1	= Tween.set(levelBalloonNumberSprite[getBaseChildLevel()], 4).target(0.79f,0.79f);
			startScreenTimeline2.push(footballBalloonSpriteTween_1);

			startScreenTimeline2.beginParallel();	
			
			footballBalloonSpriteTween_0 = Tween.to(levelBalloonSprite[getBaseChildLevel()], 4, 0.9f).target(0.9f,0.9f).ease(Linear.INOUT);
			startScreenTimeline2.push(footballBalloonSpriteTween_0); 
			// repeatYoyo(-1) repeats without end, and here it is called on the timeline rather
			// than on the tween. The parallel group therefore scales 0.79 to 0.9 and back for as
			// long as the manager is updated.
			startScreenTimeline2.repeatYoyo(-1, 0.0f);
			
			footballBalloonSpriteTween_1 = Tween.to(levelBalloonNumberSprite[getBaseChildLevel()], 4, 0.9f).target(0.9f,0.9f).ease(Linear.INOUT);
			startScreenTimeline2.push(footballBalloonSpriteTween_1); 
			startScreenTimeline2.repeatYoyo(-1, 0.0f);

			startScreenTimeline2.end();
			startScreenTimeline2.start(tweenManagerForCurrentLevelBalloon);
			
			// Set only after start(), so a later call does not add a second timeline for the same
			// sprites.
			currentLevelBalloonTweenSetupDone = true;
		}
		
	}
	
	/**
	 * Needs comingSprite, soonSprite, BACKGROUND and the XY arrays to be allocated and sized
	 * first. It must run after the camera exists, because setMovingButtonCoordinates reads it.
	 */
	private void setGameTextures(){
		
		comingSprite[0] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_c")));
		comingSprite[1] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_co")));
		comingSprite[2] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_com")));
		comingSprite[3] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_comi")));
		comingSprite[4] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_comin")));
		comingSprite[5] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_coming")));		

		soonSprite[0] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_coming_s")));
		soonSprite[1] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_coming_so")));
		soonSprite[2] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_coming_soo")));
		soonSprite[3] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_coming_soon")));
		
		swingSprite = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("swing")));
		swingSprite.setPosition(swingXY[0],swingXY[1]);
		
		swingRotateSprite = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("swingrotate")));
		swingRotateSprite.setPosition(swingRotateXY[0],swingRotateXY[1]);		
		
		BACKGROUND[0] = game.startScreenAtlas.findRegion("startscreenbackground1");
		BACKGROUND[1] = game.startScreenAtlas.findRegion("startscreenbackground2");
		BACKGROUND[2] = game.startScreenAtlas.findRegion("startscreenbackground3");		
		// The fourth background reuses the second region.
		BACKGROUND[3] = game.startScreenAtlas.findRegion("startscreenbackground2");
		
		settingSprite = new Sprite(game.startScreenAtlas.findRegion("settingicon"));
		game.rewardedVideoIconSprite = new Sprite(game.startScreenAtlas.findRegion(game.REWARDED_VIDEO_IMAGE_NAME));
		game.rewardedVideoInstructionSprite = new Sprite(game.startScreenAtlas.findRegion("rewardedvideoinstruction"));
		game.rewardedVideoGemsSprite = new Sprite(game.startScreenAtlas.findRegion("rewardedvideogems"));		
		storeSprite = new Sprite(game.startScreenAtlas.findRegion("store"));
		moreAppsSprite = new Sprite(game.startScreenAtlas.findRegion("moreapps"));
		lifeBarSprite = new Sprite(game.startScreenAtlas.findRegion("lifebar"));
		
		
		// lockXY needs at least as many rows as parentLockSprite has entries.
		for(int i = 0; i< parentLockSprite.length; i++){
			parentLockSprite[i] = new Sprite(game.startScreenAtlas.findRegion("lock"));
			parentLockSprite[i].setPosition(lockXY[i][0], lockXY[i][1]);
		}
		

		startScreenBalloonSprite[0] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("balloon1")));
		startScreenBalloonSprite[1] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("balloon2")));
		
		for(int i=0;i<levelHomeSprite.length;i++){
			levelHomeSprite[i] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("parentlevel" +(i+1))));
		}		
		// Positions are set only after every sprite exists. The 0.9 scale acts about each sprite's
		// origin, so the drawn box differs from levelHomeXY.
		for(int i = 0; i<levelHomeSprite.length; i++){
			levelHomeSprite[i].setScale(0.9f);
			levelHomeSprite[i].setPosition(levelHomeXY[i][0], levelHomeXY[i][1]);
		}
		
		for(int i=0;i<startScreenBalloonSprite.length;i++){			
			startScreenBalloonSprite[i].setPosition(startScreenBalloonXY[i][0],startScreenBalloonXY[i][1]);
		};
		
		// A 1x1 pixel texture at 70% alpha that can be stretched over any area as a tint. Each
		// texture holds GPU memory, so both must be disposed.
		singlePixelTextureWhite = createSinglePixelTexture(1f, 1f, 1f, 0.7f);
		singlePixelTextureBlack = createSinglePixelTexture(0.129f, 0.129f, 0.129f, 0.7f);
		
		// Gap between the six "coming" letters: the screen width minus six times the first
		// letter's width and a 200 margin, split over the 5 gaps. With a 720 wide screen and 80
		// wide letters: 720 - (480 + 200) = 40, so each gap is 8.
		int remainingSpace = (int)(game.SCREEN_WIDTH-(comingSprite[0].getWidth()*6+200));
		remainingSpace = (int)(remainingSpace/5);
		//comingsoon
		comingSpriteXY[0][0] = (int)(game.SCREEN_WIDTH*0.10);
		// The text sits on the page given by game.releaseSet, one SCREEN_HEIGHT per page, 180
		// above that page's bottom edge.
		comingSpriteXY[0][1] = game.releaseSet*game.SCREEN_HEIGHT+180;
		for(int i=1;i<6;i++){
			// Each letter starts after the previous letter's x plus this letter's own width and
			// one gap, so the layout relies on all letter regions having about the same width.
			comingSpriteXY[i][0] = comingSpriteXY[i-1][0] + comingSprite[i].getWidth()+ remainingSpace;
			comingSpriteXY[i][1] = game.releaseSet*game.SCREEN_HEIGHT+180;
		}
		
		//soon
		soonSpriteXY[0][0] = comingSpriteXY[1][0] + comingSprite[1].getWidth() + remainingSpace/2 - soonSprite[0].getWidth()/2;
		soonSpriteXY[0][1] = game.releaseSet*game.SCREEN_HEIGHT+50;
		soonSpriteXY[1][0] = soonSpriteXY[0][0] + soonSprite[2].getWidth() + remainingSpace;
		soonSpriteXY[1][1] = game.releaseSet*game.SCREEN_HEIGHT+50;
		soonSpriteXY[2][0] = soonSpriteXY[1][0] + soonSprite[2].getWidth() + remainingSpace;
		soonSpriteXY[2][1] = game.releaseSet*game.SCREEN_HEIGHT+50;
		soonSpriteXY[3][0] = soonSpriteXY[2][0] + soonSprite[3].getWidth() + remainingSpace;
		soonSpriteXY[3][1] = game.releaseSet*game.SCREEN_HEIGHT+50;
		
		setComingSoonTween();
		setMovingButtonCoordinates();
	
	}
	
	private void setComingSoonTween(){
		Timeline startScreenTimeline;
		
		// tween type 3 moves the sprite position
		for(int i=0;i<comingSprite.length;i++){
			comingSprite[i].setPosition(comingSpriteXY[i][0],comingSpriteXY[i][1]);
			startScreenTimeline = Timeline.createSequence();
			// Each letter's bounce starts 3.5/30 s (about 0.117 s) after the previous one, which
			// makes a wave run across the word.
			startScreenTimeline.pushPause(i*(3.5f/30.0f));

			startScreenTimeline.beginParallel();	
			
			// Moves the letter 30 up over 0.7 s and back again. The yoyo repeats 10000 times, so
			// for a screen kept open the bounce is in effect endless.
			startScreenTimeline.push(Tween.to(comingSprite[i], 3, 0.7f).target(comingSpriteXY[i][0], comingSpriteXY[i][1]+30).ease(Sine.INOUT).repeatYoyo(10000, 0.0f));
			
			startScreenTimeline.end();
			startScreenTimeline.start(tweenManagerComingSoon);
		}
		
		for(int i=0;i<soonSprite.length;i++){
			soonSprite[i].setPosition(soonSpriteXY[i][0],soonSpriteXY[i][1]);
			
			startScreenTimeline = Timeline.createSequence();
			startScreenTimeline.pushPause(i*(3.5f/30.0f));

			startScreenTimeline.beginParallel();		
			startScreenTimeline.push(Tween.to(soonSprite[i], 3, 0.7f).target(soonSpriteXY[i][0], soonSpriteXY[i][1]+30).ease(Sine.INOUT).repeatYoyo(10000, 0.0f));
			startScreenTimeline.end();
			startScreenTimeline.start(tweenManagerComingSoon);
		}
	}
	
	/**
	 * Anchors the buttons to the camera's current viewport: settings and store 5 above the bottom
	 * edge, more apps 170 above it, and the life bar 5 below the top edge. Call again whenever the
	 * camera moves.
	 */
	private void setMovingButtonCoordinates(){
		settingXY[0] = 10;
		settingXY[1] = (int)(camera.position.y - camera.viewportHeight/2+5);

		storeXY[0] = 190;
		storeXY[1] = (int)(camera.position.y - camera.viewportHeight/2+5);
		
		moreAppsXY[0] = 10;
		moreAppsXY[1] = (int)(camera.position.y - camera.viewportHeight/2+170);
		
		lifeBarSpriteXY[0] = 10;
		lifeBarSpriteXY[1] = (int)(camera.position.y + camera.viewportHeight/2 - lifeBarSprite.getHeight()-5);
		
		settingSprite.setPosition(settingXY[0],settingXY[1]);
		moreAppsSprite.setPosition(moreAppsXY[0],moreAppsXY[1]);
		storeSprite.setPosition(storeXY[0],storeXY[1]);
		lifeBarSprite.setPosition(lifeBarSpriteXY[0],lifeBarSpriteXY[1]);
	}
	
	private Texture createSinglePixelTexture(float r, float g, float b, float a) {
		Pixmap pm = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pm.setColor(r, g, b, a);
        pm.fill();
        // The last argument tells the texture data to dispose the pixmap itself, so pm is not
        // disposed here.
        PixmapTextureData pixmapTextureData = new PixmapTextureData(pm, Pixmap.Format.RGBA8888, false, false, true);
        Texture texture = new Texture(pixmapTextureData);
        // Nearest filtering keeps a stretched single pixel a flat colour.
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        
        return texture;
	}
	
	
	private void setBalloonNumberSprite(){
		for(int i=0;i<levelBalloonNumberSprite.length;i++){
			// Picks this parent level's block of number regions. With 10 child levels per parent
			// and parentLevelIdx 2, it uses "level21" to "level30". Call again when parentLevelIdx
			// changes.
			levelBalloonNumberSprite[i] = new Sprite(new TextureRegion(startscreenlevelPopUpAtlas.findRegion("level" + (game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL*parentLevelIdx + i+1))));
		}
	}
	
	
	private void setupGameTextureForLevelPopUp(){

		// Loads a new atlas on every call. Guard with levelSelectionPopUpTextures, or dispose the
		// old atlas first, so native memory does not pile up.
		startscreenlevelPopUpAtlas = new TextureAtlas("data/startscreenlevelpopup.pack");
		setupGameTextureForCommonBoard();
		for(int i=0;i<levelHomeNameSprite.length;i++){
			// Index 13 (parent level 14) uses a separate "_noring" region on the selection board.
			if(i==13){
				levelHomeInSelectionBoardSprite[i] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("parentlevel" +(14+"_noring"))));
			}else{
				levelHomeInSelectionBoardSprite[i] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("parentlevel" +(i+1))));
			}
			levelHomeNameSprite[i] = new Sprite(new TextureRegion(startscreenlevelPopUpAtlas.findRegion("levelhomename" +(i+1))));
		}
		
		for(int i=0;i<levelBalloonSprite.length;i++){
			levelBalloonSprite[i] = new Sprite(new TextureRegion(startscreenlevelPopUpAtlas.findRegion("levelballoon")));
			levelBalloonChildLockSprite[i] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("lock")));
		}
		// Fixed tilts for particular balloon slots. The lock rotations below index up to 9, so
		// levelBalloonSprite and levelBalloonChildLockSprite need at least 10 entries.
		levelBalloonSprite[2].rotate(30);
		levelBalloonSprite[3].rotate(30);
		levelBalloonSprite[4].rotate(30);
		levelBalloonSprite[5].rotate(30);
		levelBalloonSprite[6].rotate(30);
		
		levelBalloonChildLockSprite[3].rotate(21);
		levelBalloonChildLockSprite[4].rotate(21);
		levelBalloonChildLockSprite[5].rotate(21);
		levelBalloonChildLockSprite[6].rotate(21);
		levelBalloonChildLockSprite[2].rotate(-21);
		levelBalloonChildLockSprite[0].rotate(-21);
		levelBalloonChildLockSprite[7].rotate(-21);
		levelBalloonChildLockSprite[8].rotate(-21);
		levelBalloonChildLockSprite[9].rotate(-21);

		loadingSprite = new Sprite(new TextureRegion(startscreenlevelPopUpAtlas.findRegion("loading")));
		
		// Must run after startscreenlevelPopUpAtlas is loaded above.
		setBalloonNumberSprite();
		
		this.levelSelectionPopUpTextures = true;
	}

	
	
}
