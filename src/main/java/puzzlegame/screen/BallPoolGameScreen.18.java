package puzzlegame.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import puzzlegame.datamodel.DataModel;

/**
 * Game screen for one ball-pool level. It builds the bottom-row icons for the special items the
 * level enables and also receives input events itself.
 */
public class BallPoolGameScreen extends Screen implements com.badlogic.gdx.InputProcessor{
	
	/**
	 * Zero-based level index. It selects the per-level data from dm and the level-number image
	 * file.
	 */
	private int levelIdx;
	
	private Sprite 	movesTimesSprite,
					levelNumberSprite,
					levelNumberSpriteStatistics,
					movesTimesFlashSprite,
					magicStarsSprite,
					specialPowerOverSprite,
					iconLockSprite[],
					iconLockTransparentSprite[],
					directSpecialItemSprite[],
					iconBaseSpecialItemSprite[],
					iconBaseSuccessFlashSprite;
	
	private float 	iconBaseSpecialItemSpriteXY[][];
	
	private boolean iconLockTweendone[];
	
	private int iconBaseGapX, iconBaseMarginX;
	
	private Preferences prefs;
	private DataModel dm; 
	
	private int totalSpecialItems;
	private String specialItemName[];
	private String specialItemCounterKey[];
	private int directSpecialItemCount[], directSpecialItemUsableCount[];
	private String directSpecialItemExhaustMsg[];
	private String specialPowerDragAndDrop[];
	private String HAMMER_DRAG = "Drag and drop the hammer near the ball";
	private String ARROW_DRAG = "Drag and drop the arrow near the ball";
	private String WAND_DRAG = "Drag and drop the wand near the ball";
	private String STOP_SPAWN = "Stop spawning new balls for next 3 moves";
	private String DESTROY_50_PERC = "Destroy 50 % of Balls in board";
	
	/**
	 * Builds one compact set of parallel arrays with one slot per enabled special item, plus the
	 * shared flash and overlay sprites. Every array is indexed by the same compact index, so slot
	 * i in each array describes the same item.
	 */
	private void setSpecialItemTexture(){
		magicStarsSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("magicstars")));
		movesTimesFlashSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("movestimesflash")));
		// Wide-aspect devices get their own overlay image. Any other device gets the default one.
		if(game.aspect2){
			specialPowerOverSprite = new Sprite(new Texture(Gdx.files.internal("data/specialpoweroveraspect2.png")));
		}
		else{
			specialPowerOverSprite = new Sprite(new Texture(Gdx.files.internal("data/specialpowerover.png")));
		}
		
		// Counts the enabled flags before any array is allocated, because every per-item array
		// below is sized to this count. The counter is added to and never reset here, so this must
		// run once, while it is still zero.
		for(int i=0;i<dm.getSpecialItemFlag(levelIdx).length;i++){
			if(dm.getSpecialItemFlag(levelIdx)[i]){
				totalSpecialItems++;
			}
		}
		
		iconBaseSpecialItemSprite = new Sprite[totalSpecialItems];
		directSpecialItemSprite = new Sprite[totalSpecialItems];
		iconBaseSpecialItemSpriteXY = new float[totalSpecialItems][2];
		directSpecialItemCount = new int[totalSpecialItems];
		directSpecialItemUsableCount = new int[totalSpecialItems];
		specialItemName = new String[totalSpecialItems];
		specialItemCounterKey = new String[totalSpecialItems];
		specialPowerDragAndDrop = new String[totalSpecialItems];
		iconLockSprite = new Sprite[totalSpecialItems];
		iconLockTweendone = new boolean[totalSpecialItems];
		iconLockTransparentSprite = new Sprite[totalSpecialItems];
		directSpecialItemExhaustMsg = new String[totalSpecialItems];
		iconBaseSuccessFlashSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasesuccessflash")));
		
		// i counts the enabled items, itemIdx walks over all item flags
		int i = 0;
		for(int itemIdx=0;itemIdx<dm.getSpecialItemFlag(levelIdx).length;itemIdx++){
			if(!dm.getSpecialItemFlag(levelIdx)[itemIdx]){
				continue;
			}
			// Flag 0 is a single slot that shows either time or moves, depending on the level's
			// time-hurdle switch. Its usable count comes from entry 0 of the moves/times array for
			// time and from entry 1 for moves.
			if(itemIdx == 0){
				if(dm.getTimeHurdleSwitch(levelIdx)){
					directSpecialItemUsableCount[i] = dm.getSpecialItemMovesTimesUsableCount(levelIdx)[0];
					iconBaseSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasetime")));
					directSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasetime")));
					specialItemCounterKey[i] = game.TIME_COUNT;
					// Preferences.getInteger returns 0 when the key has never been stored, so a
					// fresh install starts every item counter at 0.
					directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
					specialItemName[i] = game.stringTime;
					// Counts above 1 use the plural unit. Both 0 and 1 use the singular.
					if(directSpecialItemUsableCount[i] > 1){
						directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " seconds";
					}
					else{
						directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " second";
					}
				}
				else{
					directSpecialItemUsableCount[i] = dm.getSpecialItemMovesTimesUsableCount(levelIdx)[1];
					iconBaseSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasemove")));
					directSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasemove")));
					specialItemCounterKey[i] = game.MOVE_COUNT;
					directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
					specialItemName[i] = game.stringTime;
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " moves";
				}
				// The resting x is measured leftward from the right screen edge, using the width
				// of icon 0 for every slot. For example, with a screen width of 800, icons 64
				// wide, a gap of 10 and a margin of 20, slot 0 gets 800-64-0-20=716 and slot 1
				// gets 800-128-10-20=642. The result is written at the mirrored index
				// totalSpecialItems-1-i, so the XY array runs from the leftmost icon to the
				// rightmost.
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][0] = game.SCREEN_WIDTH - iconBaseSpecialItemSprite[0].getRegionWidth()*(i+1) - i*iconBaseGapX - iconBaseMarginX;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][1] = 0f;
				// icons start off-screen to the right
				iconBaseSpecialItemSprite[i].setPosition(game.SCREEN_WIDTH + iconBaseGapX + (iconBaseSpecialItemSprite[i].getRegionWidth()+iconBaseGapX)*i, 0f);
				iconLockSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconlock")));
				iconLockTransparentSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbaselocktransparent")));
				i++;
			}
			else if(itemIdx == 1){
				// Hammer, arrow, wand, stop-spawn and destroy read their limit from the
				// usable-count array at the item's own flag index, not at the compact index i.
				directSpecialItemUsableCount[i] = dm.getSpecialItemUsableCount(levelIdx)[itemIdx];
				iconBaseSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasehammer")));
				directSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("hammerbig")));
				specialItemCounterKey[i] = game.HAMMER_COUNT;
				// The drag-and-drop hint is set only for slots from flags 1 to 5. The flag-0
				// time/moves slot keeps a null hint.
				specialPowerDragAndDrop[i] = HAMMER_DRAG;
				directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
				specialItemName[i] = game.stringHammer;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][0] = game.SCREEN_WIDTH - iconBaseSpecialItemSprite[0].getRegionWidth()*(i+1) - i*iconBaseGapX - iconBaseMarginX;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][1] = 0f;
				iconBaseSpecialItemSprite[i].setPosition(game.SCREEN_WIDTH + iconBaseGapX + (iconBaseSpecialItemSprite[i].getRegionWidth()+iconBaseGapX)*i, 0f);
				iconLockSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconlock")));
				iconLockTransparentSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbaselocktransparent")));
				directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " hammers";
				if(directSpecialItemUsableCount[i] > 1){
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " hammers";
				}
				else{
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " hammer";
				}
				i++;
			}
			else if(itemIdx == 2){
				directSpecialItemUsableCount[i] = dm.getSpecialItemUsableCount(levelIdx)[itemIdx];
				iconBaseSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasedoubleheadarrow")));
				directSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("doubleheadarrowbig")));
				specialItemCounterKey[i] = game.ARROW_COUNT;
				specialPowerDragAndDrop[i] = ARROW_DRAG;
				directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
				specialItemName[i] = game.stringArrow;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][0] = game.SCREEN_WIDTH - iconBaseSpecialItemSprite[0].getRegionWidth()*(i+1) - i*iconBaseGapX - iconBaseMarginX;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][1] = 0f;
				iconBaseSpecialItemSprite[i].setPosition(game.SCREEN_WIDTH + iconBaseGapX + (iconBaseSpecialItemSprite[i].getRegionWidth()+iconBaseGapX)*i, 0f);
				iconLockSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconlock")));
				iconLockTransparentSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbaselocktransparent")));
				if(directSpecialItemUsableCount[i] > 1){
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " arrows";
				}
				else{
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " arrow";
				}
				i++;
			}
			else if(itemIdx == 3){
				directSpecialItemUsableCount[i] = dm.getSpecialItemUsableCount(levelIdx)[itemIdx];
				iconBaseSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasemagicwand")));
				directSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("magicwandbig")));
				specialItemCounterKey[i] = game.MAGIC_WAND_COUNT;
				specialPowerDragAndDrop[i] = WAND_DRAG;
				directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
				specialItemName[i] = game.stringMagicWand;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][0] = game.SCREEN_WIDTH - iconBaseSpecialItemSprite[0].getRegionWidth()*(i+1) - i*iconBaseGapX - iconBaseMarginX;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][1] = 0f;
				iconBaseSpecialItemSprite[i].setPosition(game.SCREEN_WIDTH + iconBaseGapX + (iconBaseSpecialItemSprite[i].getRegionWidth()+iconBaseGapX)*i, 0f);
				iconLockSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconlock")));
				iconLockTransparentSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbaselocktransparent")));
				directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " magic wands";
				if(directSpecialItemUsableCount[i] > 1){
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " magic wands";
				}
				else{
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " magic wand";
				}
				i++;
			}
			else if(itemIdx == 4){
				directSpecialItemUsableCount[i] = dm.getSpecialItemUsableCount(levelIdx)[itemIdx];
				iconBaseSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasestopspawn")));
				directSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stopspawnbig")));
				specialItemCounterKey[i] = game.STOP_SPAWN_COUNT;
				specialPowerDragAndDrop[i] = STOP_SPAWN;
				directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
				specialItemName[i] = game.stringStopSpawn;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][0] = game.SCREEN_WIDTH - iconBaseSpecialItemSprite[0].getRegionWidth()*(i+1) - i*iconBaseGapX - iconBaseMarginX;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][1] = 0f;
				iconBaseSpecialItemSprite[i].setPosition(game.SCREEN_WIDTH + iconBaseGapX + (iconBaseSpecialItemSprite[i].getRegionWidth()+iconBaseGapX)*i, 0f);
				iconLockSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconlock")));
				iconLockTransparentSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbaselocktransparent")));
				directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " Stop-Spawn";
				if(directSpecialItemUsableCount[i] > 1){
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " Stop-Spawns";
				}
				else{
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " Stop-Spawn";
				}
				i++;
			}
			else if(itemIdx == 5){
				directSpecialItemUsableCount[i] = dm.getSpecialItemUsableCount(levelIdx)[itemIdx];
				iconBaseSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasedestroy50perc")));
				// The destroy item uses the same atlas region for its base icon and for its direct
				// sprite, while the hammer, arrow, wand and stop-spawn items each have a separate
				// "big" region.
				directSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasedestroy50perc")));
				specialItemCounterKey[i] = game.DESTROY_50_PERC_COUNT;
				specialPowerDragAndDrop[i] = DESTROY_50_PERC;
				directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
				specialItemName[i] = game.stringDestroy50Perc;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][0] = game.SCREEN_WIDTH - iconBaseSpecialItemSprite[0].getRegionWidth()*(i+1) - i*iconBaseGapX - iconBaseMarginX;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][1] = 0f;
				iconBaseSpecialItemSprite[i].setPosition(game.SCREEN_WIDTH + iconBaseGapX + (iconBaseSpecialItemSprite[i].getRegionWidth()+iconBaseGapX)*i, 0f);
				iconLockSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconlock")));
				iconLockTransparentSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbaselocktransparent")));
				directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " destroy";
				if(directSpecialItemUsableCount[i] > 1){
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " destroys";
				}
				else{
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " destroy";
				}
				i++;
			}
		}
	}
	
	/**
	 * Picks the time or moves label from the same time-hurdle switch that decides what slot 0
	 * holds, so the two stay consistent.
	 */
	private void setMovesTimesTexture(){
		if(dm.getTimeHurdleSwitch(levelIdx)){
			movesTimesSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("time")));
		}
		else{
			movesTimesSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("moves")));
		}
	}
	
	private void setLevelNumberTexture(){
		// Level images are numbered from 1, so level index 0 loads data/1.png. The file must exist
		// for every playable level index.
		levelNumberSprite = new Sprite(new Texture(Gdx.files.internal("data/" + (levelIdx + 1) + ".png")));
		// A second, separate Texture is loaded from the same file for the statistics view, so each
		// sprite owns its own texture.
		levelNumberSpriteStatistics = new Sprite(new Texture(Gdx.files.internal("data/" + (levelIdx + 1) + ".png")));
		// Linear filtering is set on each texture separately, because the two sprites do not share
		// a texture.
		levelNumberSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		levelNumberSpriteStatistics.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}
	
}
