/*
 * Starts SplashScreen and checks the state it leaves behind: settings.xml and katalog.db in the
 * data directory, catalogue group 0 loaded with "Roboty budowlane" first, a device id that is not
 * a single space, and Login started while the splash finishes.
 */
package com.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void splashLoadsSettingsAndCatalogueStoresDeviceIdAndOpensLogin() {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		// idleFor runs main-looper tasks posted with delays of up to 500 ms, so the splash's
		// delayed work completes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		Properties properties = (Properties) RuntimeEnvironment.getApplication();
		String dataDir = properties.getApplicationInfo().dataDir;
		assertTrue(new File(dataDir, "settings.xml").exists());
		assertTrue(new File(dataDir, "katalog.db").exists());
		assertEquals("Roboty budowlane", properties.getGroup(0).getResultGroup().get(0).getName());
		assertNotEquals(" ", properties.getHID());

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
