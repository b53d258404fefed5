package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import puzzle.brain.games.ActionResolver;
import puzzlegame.datamodel.DataModel;

public class BallPoolGameScreen extends Screen implements InputProcessor {

	private GlyphLayout layout = new GlyphLayout();
	

	
	private TweenManager tweenManagerStore = new TweenManager();
	
	
	
	/********** Gems **********/
	private Sprite[] gemStorebarSprite;
	
	

	
	/********** binding to model **********/
	private int[] gridForLevel;
	private int[][] BLOCK_CELLS_LEVEL;
	private DataModel dm;

	
	
	private int comboItemCount;
	
	private Sprite[] comboStorebarSprite;
	private Sprite[] comboStoreBuySprite;
	private String[][] comboIndivItemCount;	
	private Sprite[][] comboStoreItemSprite;
	private Sprite[][] comboStoreItemCountSprite;
	private float[][] barXY;
	private float[][] buyXY;
	private Preferences prefs;
	private int[] directSpecialItemCount;
	private String[] specialItemCounterKey;
	
	private BitmapFont fontArial1;
	private ActionResolver actionResolver;

	
	
		
	
	/**
	 * Static callback shared by every combo tween, so it fires once for each item timeline that
	 * completes, not once for the whole store animation.
	 */
	private static TweenCallback callbackStoreComboItemUpDone = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
        	         	
        	tweenSetupForStoreScreenComboItemDone = false;
                        	
        }
	};
		
	
	
	private void showComboItems (SpriteBatch batch){
	
	int itemIndex;
		
	for(int comboItemIndex = 0; comboItemIndex < comboItemCount; comboItemIndex++){
			
		comboStorebarSprite[comboItemIndex].draw(batch);
		
		comboStoreBuySprite[comboItemIndex].draw(batch);
		
		// substring(1) drops the first character of each price string and keeps the rest, so every
		// gemItemPrice entry must be at least one character long or this throws.
		String itemPrice = game.gemItemPrice[comboItemIndex].substring(1, (game.gemItemPrice[comboItemIndex].length()));
		layout.setText(fontArial1, itemPrice);
		// The price text sits to the left of the buy button with a 30 px gap and is centred
		// vertically on the bar, using the gem bar's height even though it is drawn beside a combo
		// bar.
		fontArial1.draw(batch, itemPrice, buyXY[comboItemIndex][0] - layout.width - 30 , barXY[comboItemIndex][1] + gemStorebarSprite[comboItemIndex].getHeight()/2 + layout.height/2);
	
		
		for(itemIndex = 0; itemIndex < comboStoreItemSprite[comboItemIndex].length; itemIndex++){
			
			comboStoreItemSprite[comboItemIndex][itemIndex].draw(batch);
			comboStoreItemCountSprite[comboItemIndex][itemIndex].draw(batch);
		}
				
		
	}
		
	}
	
	
	
	/**
	 * Snaps all combo sprites to 0.9 scale and then springs them back to 1 with Back.OUT. The
	 * scale must be set before the timelines start, otherwise the tween has nothing to grow from.
	 */
	private void setTimeLineTweenSequenceForStoreComboItemDown(){
		
		int itemIndex;
		
		
		// Positions have to be laid out before scaling, because the tweens only animate scale and
		// never move the sprites.
		setPositionForStoreComboItemButtons();
		
		 for(int comboItemIndex = 0; comboItemIndex < comboItemCount; comboItemIndex++){
			
				
				comboStorebarSprite[comboItemIndex].setScale(0.9F);
				comboStoreBuySprite[comboItemIndex].setScale(0.9F);
				
				for(itemIndex = 0; itemIndex < comboStoreItemSprite[comboItemIndex].length; itemIndex++){
				
				comboStoreItemSprite[comboItemIndex][itemIndex].setScale(0.9F);
				comboStoreItemCountSprite[comboItemIndex][itemIndex].setScale(0.9F);
			}
				
			}
		
		
		
		 // launch next items
		 
		 for(int comboItemIndex = 0; comboItemIndex < comboItemCount; comboItemIndex++){
	
		 // Tween type 4 is passed as a scale tween to the sprite accessor, and both the X and Y
		 // targets are 1.
		 Timeline.createSequence()
			
				.beginParallel()
				
				.push(Tween.to(comboStorebarSprite[comboItemIndex], 4, 0.41F)
			      .target(1 , 1)
			      .ease(Back.OUT))
				
				.push(Tween.to(comboStoreBuySprite[comboItemIndex], 4, 0.41F)
					      .target(1 , 1)
					      .ease(Back.OUT))
				      
				      
			      .end()
			      
			      .start(tweenManagerStore);
		
		 for(itemIndex = 0; itemIndex < comboStoreItemSprite[comboItemIndex].length; itemIndex++){
				
			 Timeline.createSequence()
			 
				.beginParallel()
				
				.push(Tween.to(comboStoreItemSprite[comboItemIndex][itemIndex], 4, 0.41F)
			      .target(1 , 1)
			      .ease(Back.OUT))
				
				.push(Tween.to(comboStoreItemCountSprite[comboItemIndex][itemIndex], 4, 0.41F)
					      .target(1 , 1)
					      .ease(Back.OUT))
				      
				      
			      .end()
			      
			      .start(tweenManagerStore);
				
			}
		 }
			
	}
	
	
	/**
	 * Shrinks every combo bar, buy button, item icon and count to 0.95 with Back.IN over 0.41 s.
	 * Only the per-item timelines carry the completion callback, so a combo row with no items
	 * never clears the setup flag.
	 */
	private void setTimeLineTweenSequenceForStoreComboItemUp(){
				
			
			// launch next items
			for(int comboItemIndex = 0; comboItemIndex < comboItemCount; comboItemIndex++){
		
			 Timeline.createSequence()
				
					.beginParallel()
					
					.push(Tween.to(comboStorebarSprite[comboItemIndex], 4, 0.41F)
				      .target(0.95F , 0.95F)
				      .ease(Back.IN))
					
					.push(Tween.to(comboStoreBuySprite[comboItemIndex], 4, 0.41F)
						      .target(0.95F , 0.95F)
						      .ease(Back.IN))
					      
					      
				      .end()
				      
				      .start(tweenManagerStore);
			
			 for(int itemIndex = 0; itemIndex < comboStoreItemSprite[comboItemIndex].length; itemIndex++){
					
				 Timeline.createSequence()
				 
					.beginParallel()
					
					.push(Tween.to(comboStoreItemSprite[comboItemIndex][itemIndex], 4, 0.41F)
				      .target(0.95F , 0.95F)
				      .ease(Back.IN))
					
					.push(Tween.to(comboStoreItemCountSprite[comboItemIndex][itemIndex], 4, 0.41F)
						      .target(0.95F , 0.95F)
						      .ease(Back.IN))
					      
				      .setCallback(callbackStoreComboItemUpDone)
				        .setCallbackTriggers(TweenCallback.COMPLETE)
					      
				      .end()
				      
				      .start(tweenManagerStore);
					
				}
			 }
			
	}
	
	
	
	/**
	 * Each recon check returns a purchase index, or a negative value when nothing is pending.
	 * Gems, combos and sale items are checked independently, so a single call can credit all
	 * three.
	 */
	private void reconAfterPurchase(){
		
		
		/**************** Gems **************************/
		
		int indexRecon  = actionResolver.isAnyGemRecon();
		
		if(indexRecon >= 0){
			
			System.out.println("gemsCount before buying : " + prefs.getInteger(game.GEMS_COUNT));
			
			// The gem count is read, incremented and written straight back. flush() persists it
			// immediately so the credit is kept if the app is killed.
			prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT) + game.SKU_GEM_COUNT[indexRecon]);
			prefs.flush();
			
			System.out.println("gemsCount after  buying : " + prefs.getInteger(game.GEMS_COUNT));
		}
		
		
		
		/**************** Combo **************************/
		
		indexRecon  = actionResolver.isAnyComboRecon();
		
		if(indexRecon >= 0){
			
			// The combo index decides which two item counters are credited. The order of the keys
			// must match the two columns of comboIndivItemCount for that combo, and an index above
			// 4 credits nothing.
			if(indexRecon == 0)
				comboRecon(indexRecon, game.HAMMER_COUNT, game.MAGIC_WAND_COUNT);
			else if(indexRecon == 1)
				comboRecon(indexRecon, game.HAMMER_COUNT, game.ARROW_COUNT);
			else if(indexRecon == 2)
				comboRecon(indexRecon, game.MAGIC_WAND_COUNT, game.ARROW_COUNT);
			else if(indexRecon == 3)
				comboRecon(indexRecon, game.STOP_SPAWN_COUNT, game.DESTROY_50_PERC_COUNT);
			else if(indexRecon == 4)
				comboRecon(indexRecon, game.DESTROY_50_PERC_COUNT, game.MAGIC_WAND_COUNT);
				
		}
		
		
		/**************** Sale **************************/
		
		indexRecon  = actionResolver.isAnySaleRecon();
		
		if(indexRecon >= 0){
			
			System.out.println("gemsCount before buying : " + prefs.getInteger(game.GEMS_COUNT));
			
			System.out.println("gemsCount before buying+ sale item gem : " + game.SKU_GEM_COUNT[game.saleGemPointer[indexRecon]]);
			
			// A sale index is mapped through saleGemPointer into the gem SKU table. For example,
			// if saleGemPointer[0] is 2, the amount credited is SKU_GEM_COUNT[2].
			prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT) + game.SKU_GEM_COUNT[game.saleGemPointer[indexRecon]]);
			prefs.flush();
			
			System.out.println("gemsCount after  buying : " + prefs.getInteger(game.GEMS_COUNT));
			
		}
		
		
		
		
	}
	
	

	/**
	 * Integer.valueOf throws NumberFormatException when a count string is not numeric, and in that
	 * case nothing is written for either item.
	 */
	private void comboRecon(int comboIndex, String itemCount1, String itemCount2){
		
		System.out.println(itemCount1 + " before buying : " + prefs.getInteger(itemCount1));
		System.out.println(itemCount2 + " before buying : " + prefs.getInteger(itemCount2));
		
		
		prefs.putInteger(itemCount1, prefs.getInteger(itemCount1) + Integer.valueOf(comboIndivItemCount[comboIndex][0]));
		prefs.putInteger(itemCount2, prefs.getInteger(itemCount2) + Integer.valueOf(comboIndivItemCount[comboIndex][1]));
		prefs.flush();
		
		System.out.println(itemCount1 + " after buying : " + prefs.getInteger(itemCount1));
		System.out.println(itemCount2 + " after buying : " + prefs.getInteger(itemCount2));
		
		// The on-screen counters are refreshed from prefs after the flush, so the display reflects
		// the stored values.
		updateScreen(itemCount1);
		updateScreen(itemCount2);
		
	}
	
	/**
	 * Copies the stored count into the first slot whose key matches. A key that is not in
	 * specialItemCounterKey leaves the display unchanged.
	 */
	private void updateScreen(String itemCount){
		
		
		for(int i = 0; i < specialItemCounterKey.length; i++){
			if(itemCount.equals(specialItemCounterKey[i])){
				directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
				break;
			}
		}
		
	}
	
	private int getSaleItemCount(){
		
		int saleItemCount = 1;
		
		return saleItemCount;
		
	}
	
	/**
	 * Maps a level map string to an index from 0 to 32. An unmatched string falls back to 0, which
	 * loads the first level's grid.
	 */
	private void setModelDetails(String levelMap){
		
		int level = 0;
		
		
		
		
		
		if(levelMap.equals(game.model1))
			level = 0;
		else if(levelMap.equals(game.model2))
			level = 1;
		else if(levelMap.equals(game.model3))
			level = 2;
		else if(levelMap.equals(game.model4))
			level = 3;
		else if(levelMap.equals(game.model5))
			level = 4;
		else if(levelMap.equals(game.model6))
			level = 5;
		else if(levelMap.equals(game.model7))
			level = 6;
		else if(levelMap.equals(game.model8))
			level = 7;
		else if(levelMap.equals(game.model9))
			level = 8;
		else if(levelMap.equals(game.model10))
			level = 9;
		else if(levelMap.equals(game.model11))
			level = 10;
		else if(levelMap.equals(game.model12))
			level = 11;
		else if(levelMap.equals(game.model13))
			level = 12;
		else if(levelMap.equals(game.model14))
			level = 13;
		else if(levelMap.equals(game.model15))
			level = 14;
		else if(levelMap.equals(game.model16))
			level = 15;
		else if(levelMap.equals(game.model17))
			level = 16;
		else if(levelMap.equals(game.model18))
			level = 17;
		else if(levelMap.equals(game.model19))
			level = 18;
		else if(levelMap.equals(game.model20))
			level = 19;
		else if(levelMap.equals(game.model21))
			level = 20;
		else if(levelMap.equals(game.model22))
			level = 21;
		else if(levelMap.equals(game.model23))
			level = 22;
		else if(levelMap.equals(game.model24))
			level = 23;
		else if(levelMap.equals(game.model25))
			level = 24;
		else if(levelMap.equals(game.model26))
			level = 25;
		else if(levelMap.equals(game.model27))
			level = 26;
		else if(levelMap.equals(game.model28))
			level = 27;
		else if(levelMap.equals(game.model29))
			level = 28;
		else if(levelMap.equals(game.model30))
			level = 29;
		else if(levelMap.equals(game.model31))
			level = 30;
		else if(levelMap.equals(game.model32))
			level = 31;
		
		else if(levelMap.equals(game.model33))
			level = 32;
		
		// Both the block cells and the grid come from the same index, so the two always describe
		// the same level.
		BLOCK_CELLS_LEVEL = dm.getBLOCK_CELLS_LEVEL_AS_PER_MODEL(level);
		gridForLevel = dm.getGridForLevelAsPerModel(level);
		
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

}
