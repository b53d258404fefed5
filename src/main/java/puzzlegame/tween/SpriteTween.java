package puzzlegame.tween;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;

import java.util.Map;
import java.util.WeakHashMap;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tween accessor for sprites. Tween types: 3 position (x, y), 4 scale (x, y), 6 drift (x, y
 * offset from where the sprite was when its drift began), 7 rotation in degrees, 8 alpha.
 */
public class SpriteTween implements TweenAccessor<Sprite> {
	public static final int POSITION = 3;
	public static final int SCALE = 4;
	public static final int DRIFT = 6;
	public static final int ROTATION = 7;
	public static final int ALPHA = 8;

	/**
	 * Current drift offset of each drifting sprite. It is static because every manager registers
	 * a new accessor, and a drift must survive that. Weak keys let dropped sprites go.
	 */
	private static final Map<Sprite, float[]> driftOffsets = new WeakHashMap<Sprite, float[]>();

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		case SCALE:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			return 2;
		case DRIFT:
			float[] offset = driftOffset(target);
			returnValues[0] = offset[0];
			returnValues[1] = offset[1];
			return 2;
		case ROTATION:
			returnValues[0] = target.getRotation();
			return 1;
		case ALPHA:
			returnValues[0] = target.getColor().a;
			return 1;
		default:
			throw new IllegalArgumentException("Unknown sprite tween type " + tweenType);
		}
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION:
			target.setPosition(newValues[0], newValues[1]);
			break;
		case SCALE:
			target.setScale(newValues[0], newValues[1]);
			break;
		case DRIFT:
			// Moves the sprite by the change of offset, so other moves made meanwhile are kept.
			float[] offset = driftOffset(target);
			target.translate(newValues[0] - offset[0], newValues[1] - offset[1]);
			offset[0] = newValues[0];
			offset[1] = newValues[1];
			break;
		case ROTATION:
			target.setRotation(newValues[0]);
			break;
		case ALPHA:
			// Elastic and back easings overshoot; alpha outside 0..1 would corrupt the colour.
			target.setAlpha(MathUtils.clamp(newValues[0], 0f, 1f));
			break;
		default:
			throw new IllegalArgumentException("Unknown sprite tween type " + tweenType);
		}
	}

	private static float[] driftOffset(Sprite sprite) {
		float[] offset = driftOffsets.get(sprite);
		if (offset == null) {
			offset = new float[2];
			driftOffsets.put(sprite, offset);
		}
		return offset;
	}
}
