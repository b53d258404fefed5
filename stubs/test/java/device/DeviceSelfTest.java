package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.IntentFilter;
import org.robolectric.RuntimeEnvironment;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device stand-in drives a plain libGDX activity: GL frames, screenshot, touches, back key, days with alarms, exit. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSelfTest {
	@Test
	public void drivesALibgdxActivity() {
		Device d = Device.start(DemoActivity.class);
		DemoActivity.DemoGame game = ((DemoActivity) d.activity()).game;
		assertEquals(1, game.creates);
		assertEquals(1, game.resizes);
		assertEquals(1, game.frames);

		d.frames(3);
		assertEquals(4, game.frames);
		assertEquals(1 / 30f, game.lastDelta, 1e-6f);

		Pixmap screen = d.screenshot();
		// the rectangle is virtual (100..300, 200..500) on 540x960: screen x 200..600, y 920..1520 from the top
		assertEquals(Color.rgba8888(Color.RED), screen.getPixel(400, 1200));
		assertEquals(Color.rgba8888(Color.RED), screen.getPixel(201, 921));
		assertEquals(Color.rgba8888(Color.BLUE), screen.getPixel(198, 1200));
		assertEquals(Color.rgba8888(Color.BLUE), screen.getPixel(400, 1522));
		assertEquals(Color.rgba8888(Color.BLUE), screen.getPixel(0, 0));
		screen.dispose();
		d.shot("target/device/demo.png");

		d.tap(300, 1200);
		assertEquals(List.of("down 150 360", "up 150 360"), game.input);
		game.input.clear();
		d.drag(100, 1820, 1000, 20);
		assertEquals(12, game.input.size());
		assertEquals("down 50 50", game.input.get(0));
		assertEquals("drag 95 140", game.input.get(1));
		assertEquals("up 500 950", game.input.get(11));
		game.input.clear();

		d.back();
		assertEquals(List.of("key Back"), game.input);
		assertEquals(List.of("toast: back again to exit"), d.events);
		assertFalse(d.activity().isFinishing());

		RuntimeEnvironment.getApplication().registerReceiver(new DemoActivity.Reminder(), new IntentFilter());
		d.later(1);
		assertEquals(1, game.pauses);
		assertEquals(1, game.resumes);
		assertEquals(2, game.resizes);
		assertEquals("notification: \"Reminder\" \"come back\"", d.events.get(1));
		assertEquals(0, game.lastDelta, 0);
		d.frame();
		assertEquals(1 / 30f, game.lastDelta, 1e-6f);

		d.back();
		assertTrue(d.activity().isFinishing());
		assertEquals(2, game.pauses);
		assertEquals(1, game.disposes);
		assertEquals("finished", d.events.get(d.events.size() - 1));
	}
}
