package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import puzzlegame.ballpool.manager.BallManager;

public class BallPoolGameScreen extends Screen implements InputProcessor {

    /**
     * Static, so the flag is shared by every instance of this screen; it starts true and drops to
     * false only while the magic-stars timeline runs.
     */
    private static boolean tweenMagicStarsCompleted = true;
    private static TweenCallback callbackMagicStars = new TweenCallback() {

        @Override
        public void onEvent(int type, BaseTween<?> source) {
            // The timeline registers only COMPLETE as a trigger, but the check keeps other event
            // types from setting the flag if triggers change.
            if (type == TweenCallback.COMPLETE) {
                tweenMagicStarsCompleted = true;
            }
        }
    };


    private BallManager ballManager;
    private Preferences prefs;

    public Sprite instructionBoardSprite;
    public Sprite instructionBoardHeadingSprite;
    public Sprite proceedSprite;
    public Sprite instructionBoardHelpSprite;
    private int moveVariator = 1;
    private Sprite movesTimesSprite;
    private Sprite movesTimesFlashSprite;
    private TweenManager tweenManagerMagicStars = new TweenManager();
    private Sprite magicStarsSprite;
    private int[] directSpecialItemUsableCount;
    private int directSpecialItemSelectedIdx;

    /**
     * Grants moveVariator moves and charges the same amount against both the stored MOVE_COUNT and
     * the selected item's usable count, then plays the effect.
     */
    private void addMoves() {
        ballManager.addMoves(moveVariator);
        prefs.putInteger(game.MOVE_COUNT, prefs.getInteger(game.MOVE_COUNT) - moveVariator);
        // Flush right away so the spent count persists even if the app is closed before the screen
        // exits.
        prefs.flush();

        directSpecialItemUsableCount[directSpecialItemSelectedIdx] -= moveVariator;

        showTweenForAddingMovesTimes();
    }

    private void showTweenForAddingMovesTimes() {
        // Set false before the new timeline starts; only the timeline's COMPLETE callback sets it
        // back to true.
        tweenMagicStarsCompleted = false;
        // The stars start 40 units to the right of the moves counter, at half scale and fully
        // opaque.
        magicStarsSprite.setPosition(movesTimesSprite.getX() + 40, movesTimesSprite.getY());
        magicStarsSprite.setRotation(0);
        magicStarsSprite.setScale(0.5f);
        magicStarsSprite.setAlpha(1f);

        movesTimesFlashSprite.setPosition(movesTimesSprite.getX(), movesTimesSprite.getY());
        movesTimesFlashSprite.setScale(1.0f);
        movesTimesFlashSprite.setAlpha(0.7f);

        // Existing tweens are killed first, so a second add during an effect restarts it instead
        // of stacking tweens on the same sprites.
        killTweenManagers(tweenManagerMagicStars);

        Timeline timeline = Timeline.createSequence();
        // All five tweens are pushed inside one parallel block, so the timeline completes when the
        // longest, 1.2 seconds, ends.
        timeline.beginParallel();

        Tween tweenMagicStars8 = Tween.to(magicStarsSprite, 8, 1.2f);
        tweenMagicStars8.target(0);
        timeline.push(tweenMagicStars8);

        Tween tweenMagicStars4_2 = Tween.to(magicStarsSprite, 4, 0.81f);
        tweenMagicStars4_2.target(1.25f, 1.25f);
        timeline.push(tweenMagicStars4_2);

        Tween tweenMagicStars7 = Tween.to(magicStarsSprite, 7, 1.2f);
        tweenMagicStars7.target(21f, 21f);
        timeline.push(tweenMagicStars7);

        Tween tweenMovesFlash8 = Tween.to(movesTimesFlashSprite, 8, 1.0f);
        tweenMovesFlash8.target(1f);
        timeline.push(tweenMovesFlash8);

        Tween tweenMovesFlash4 = Tween.to(movesTimesFlashSprite, 4, 1.2f);
        tweenMovesFlash4.target(1.1f, 1.1f);
        timeline.push(tweenMovesFlash4);

        timeline.end();
        timeline.setCallback(callbackMagicStars);
        timeline.setCallbackTriggers(TweenCallback.COMPLETE);
        timeline.start(tweenManagerMagicStars);
    }

    /**
     * Aspect2 devices get their own board image; the heading sprite's texture keeps the default
     * filter.
     */
    private void setInstructionBoardTextures() {
        if (game.aspect2) {
            instructionBoardSprite = new Sprite(new Texture(Gdx.files.internal("data/instructionboard_aspect2.png")));
        } else {
            instructionBoardSprite = new Sprite(new Texture(Gdx.files.internal("data/instructionboard.png")));
        }
        instructionBoardHeadingSprite = new Sprite(new Texture(Gdx.files.internal("data/instructionboardheading.png")));
        proceedSprite = new Sprite(new Texture(Gdx.files.internal("data/proceed.png")));
        instructionBoardHelpSprite = new Sprite(new Texture(Gdx.files.internal("data/instructionboardhelpbutton.png")));

        instructionBoardSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        proceedSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        instructionBoardHelpSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        setInstructionGoals();
    }

}
