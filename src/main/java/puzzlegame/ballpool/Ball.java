/*
 * Pairs a drawable texture region with a status string for one ball; either can be replaced after
 * construction through its setter.
 */
package puzzlegame.ballpool;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Ball {
	private TextureRegion textureRegion = null;
	private String status = null;

	public Ball(TextureRegion textureRegion, String status) {
		this.textureRegion = textureRegion;
		this.status = status;
	}

	public TextureRegion getTextureRegion() {
		return textureRegion;
	}

	public void setTextureRegion(TextureRegion textureRegion) {
		this.textureRegion = textureRegion;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
