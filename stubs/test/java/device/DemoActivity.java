package device;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ScreenUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Test-only libGDX activity that proves the device stand-in (DeviceSelfTest): a red rectangle on
 * blue in a 540x960 virtual screen, its input logged in virtual coordinates; back shows a toast,
 * back again exits; stopping sets a one-hour alarm whose receiver posts a notification.
 */
public class DemoActivity extends AndroidApplication {
	public final DemoGame game = new DemoGame();

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		initialize(game, new AndroidApplicationConfiguration());
	}

	@Override
	protected void onStop() {
		super.onStop();
		PendingIntent alarm = PendingIntent.getBroadcast(this, 0, new Intent(this, Reminder.class), PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 3_600_000, alarm);
	}

	public static class Reminder extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Notification n = new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle("Reminder").setContentText("come back").build();
			((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).notify(1, n);
		}
	}

	public class DemoGame extends ApplicationAdapter {
		public static final float WIDTH = 540, HEIGHT = 960;
		public int creates, resizes, frames, pauses, resumes, disposes;
		public float lastDelta;
		public final List<String> input = new ArrayList<>();
		private OrthographicCamera camera;
		private SpriteBatch batch;
		private Texture white;

		@Override
		public void create() {
			creates++;
			camera = new OrthographicCamera();
			camera.setToOrtho(false, WIDTH, HEIGHT);
			batch = new SpriteBatch();
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			white = new Texture(pixmap);
			pixmap.dispose();
			Gdx.input.setCatchKey(Input.Keys.BACK, true);
			Gdx.input.setInputProcessor(new InputAdapter() {
				@Override
				public boolean touchDown(int x, int y, int pointer, int button) {
					return log("down", x, y);
				}

				@Override
				public boolean touchDragged(int x, int y, int pointer) {
					return log("drag", x, y);
				}

				@Override
				public boolean touchUp(int x, int y, int pointer, int button) {
					return log("up", x, y);
				}

				@Override
				public boolean keyDown(int keycode) {
					input.add("key " + Input.Keys.toString(keycode));
					if (keycode != Input.Keys.BACK) return false;
					if (input.stream().filter(s -> s.equals("key Back")).count() > 1) {
						Gdx.app.exit();
					} else {
						runOnUiThread(() -> Toast.makeText(DemoActivity.this, "back again to exit", Toast.LENGTH_SHORT).show());
					}
					return true;
				}
			});
		}

		private boolean log(String what, int x, int y) {
			Vector3 v = camera.unproject(new Vector3(x, y, 0));
			input.add(what + " " + Math.round(v.x) + " " + Math.round(v.y));
			return true;
		}

		@Override
		public void resize(int width, int height) {
			resizes++;
		}

		@Override
		public void render() {
			frames++;
			lastDelta = Gdx.graphics.getDeltaTime();
			ScreenUtils.clear(0, 0, 1, 1);
			camera.update();
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.setColor(Color.RED);
			batch.draw(white, 100, 200, 200, 300);
			batch.end();
		}

		@Override
		public void pause() {
			pauses++;
		}

		@Override
		public void resume() {
			resumes++;
		}

		@Override
		public void dispose() {
			disposes++;
			batch.dispose();
			white.dispose();
		}
	}
}
