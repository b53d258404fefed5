package puzzlegame.screen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import orthocamera.OrthoCamera;
import puzzle.brain.games.MainGame;

public class BallPoolGameScreen extends Screen implements InputProcessor
{
	private OrthoCamera camera;
	
	private TextureAtlas gameScreenStatisticsPopupAtlas; //Sprites of texture atlas
	private boolean levelClearedPopUpTextures;
	
	private float[] rewardedVideoIconSpriteXY = new float[2];
	private float[] rewardedVideoInstructionSpriteXY = new float[2];
	private float[] rewardedVideoGemsSpriteXY = new float[2];
	private Sprite popUpSprite;
	private Sprite[] socialIconSprite;
	private Sprite[] starDefaultSpriteLevelCleared;
	private Sprite[] starActualSpriteStatistics;
	private Sprite levelClearedSprite;
	private Sprite levelClearedScoreSprite;
	private Sprite twinkleSprite;
	private Sprite retrySprite;
	
	/**
	 * Loads the statistics popup sprites. The star arrays need at least 3 slots and
	 * socialIconSprite at least 5, allocated before this runs.
	 */
	private void setupGameTextureForStatisticsPopUp()
	{
		setupGameTextureForCommonBoard();
		gameScreenStatisticsPopupAtlas = new TextureAtlas("data/gameScreenStatisticsPopupAtlas.pack");
		
		// Each star gets its own Sprite and TextureRegion, so moving or tinting one star leaves
		// the others unchanged.
		starDefaultSpriteLevelCleared[0] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("stardisabledlevelcleared")));
		starDefaultSpriteLevelCleared[1] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("stardisabledlevelcleared")));
		starDefaultSpriteLevelCleared[2] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("stardisabledlevelcleared")));
		
		starActualSpriteStatistics[0] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("starenabledlevelcleared")));
		starActualSpriteStatistics[1] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("starenabledlevelcleared")));
		starActualSpriteStatistics[2] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("starenabledlevelcleared")));
		
		levelClearedSprite = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("levelcleared")));
		levelClearedScoreSprite = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("levelclearedscore")));
		
		socialIconSprite[0] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("gameccontroller")));
        socialIconSprite[1] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("leaderboardicon")));
        socialIconSprite[2] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("googleappinviteicon")));
        socialIconSprite[3] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("facebookicon")));
        socialIconSprite[4] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("facebookinviteicon")));
		
        // If the value is anything but 0 or 1, neither branch runs and twinkleSprite keeps its
        // previous value.
        int randomData = getRandInt(2); //value is 0 or 1
		
        if(randomData == 0)
        {
        	twinkleSprite = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("twinkle1")));
        }
        
        else if(randomData == 1)
        {
        	twinkleSprite = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("twinkle2")));
        }
        
        retrySprite = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("retry")));
        
        // Set only after every sprite above has loaded, so the flag is never true while the popup
        // is half built.
        levelClearedPopUpTextures = true;
	}
	/**
	 * Needs camera and popUpSprite set beforehand, because the popup height is read here.
	 */
	private void setupGameTextureRewardedVideoCoordinates()
	{
		// icon centered horizontally, and vertically between the screen bottom and the popup bottom
		rewardedVideoIconSpriteXY[0] = (camera.position.x - game.rewardedVideoIconSprite.getRegionWidth()/2); 
		// Midpoint between the screen bottom and the popup bottom. With camera y 400, screen
		// height 800 and popup height 400, that is (0 + 200) / 2 = 100, minus half the icon
		// height. getRegionHeight()/2 and getRegionWidth()/2 use integer division, so odd sizes
		// round down.
		rewardedVideoIconSpriteXY[1] = (((camera.position.y - game.SCREEN_HEIGHT/2) + ((camera.position.y - popUpSprite.getHeight()/2) 
		- (camera.position.y - game.SCREEN_HEIGHT/2))/2) - game.rewardedVideoIconSprite.getRegionHeight()/2); 
		
		// Places the instruction left of the icon with a 50-unit gap.
		rewardedVideoInstructionSpriteXY[0] = rewardedVideoIconSpriteXY[0] - game.rewardedVideoInstructionSprite.getWidth() - 50;
		// Centers the instruction vertically on the icon.
		rewardedVideoInstructionSpriteXY[1] = rewardedVideoIconSpriteXY[1] + game.rewardedVideoIconSprite.getHeight()/2 - game.rewardedVideoInstructionSprite.getHeight()/2;
		
		// The offset uses the gems sprite's own width, not the icon width.
		rewardedVideoGemsSpriteXY[0] = rewardedVideoIconSpriteXY[0] + game.rewardedVideoGemsSprite.getWidth() + 81;
		rewardedVideoGemsSpriteXY[1] = rewardedVideoIconSpriteXY[1] + 10;
	}
}
