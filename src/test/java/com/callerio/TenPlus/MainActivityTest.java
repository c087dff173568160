/*
 * Runs MainActivity through Launch.start and checks what it starts, toasts and posts. A plain
 * launch shares nothing. A share of images sends the first ten to WhatsApp and posts the rest as
 * notifications of up to ten each. Incomplete shares are ignored.
 */
package com.callerio.TenPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Builds a half-open range of media content URIs, so images(0, 23) is 23 URIs numbered 0 to 22
	 * and equals any list built the same way.
	 */
	static ArrayList<Uri> images(int from, int to) {
		ArrayList<Uri> uris = new ArrayList<>();
		for (int i = from; i < to; i++) {
			uris.add(Uri.parse("content://media/external/images/media/" + i));
		}
		return uris;
	}

	/**
	 * Pops the oldest activity start recorded by Robolectric, or null when none are left, so each
	 * call consumes one start.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void assertSentToWhatsapp(ArrayList<Uri> batch, Intent sent) {
		assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
		assertEquals("com.whatsapp", sent.getPackage());
		assertEquals(batch, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}

	static void assertPosted(int id, ArrayList<Uri> batch, boolean last) {
		Intent tapped = Launch.tapped(id);
		assertEquals(batch, tapped.getParcelableArrayListExtra("data1"));
		// The default is the opposite of the expected value, so a notification without the extra
		// fails instead of passing.
		assertEquals(last, tapped.getBooleanExtra("last", !last));
	}

	@Test
	public void plainLaunchShowsTheAnimationAndSharesNothing() {
		MainActivity main = Launch.start(null, true);
		assertTrue(shadowOf((ImageView) main.findViewById(R.id.imageview_animation_list_filling)).getAnimations()
				.get(0) instanceof AlphaAnimation);
		assertNull(nextStarted());
		assertFalse(main.isFinishing());
	}

	@Test
	public void sharesTheFirstTenAndPostsTheRestInBatches() {
		MainActivity main = Launch.start(images(0, 23), true);
		assertTrue(ShadowToast.showedToast("Choose whom to send the 10 first images"));
		assertSentToWhatsapp(images(0, 10), nextStarted());
		// With 23 images the first ten are shared, 10 to 19 go to notification 2, and 20 to 22 go
		// to notification 3, the only one marked last.
		assertPosted(2, images(10, 20), false);
		assertPosted(3, images(20, 23), true);
		assertEquals(2, Launch.notifications().getActiveNotifications().length);
		assertTrue(main.isFinishing());
	}

	@Test
	public void sharesUpToTenInOneIntent() {
		MainActivity main = Launch.start(images(0, 10), true);
		assertSentToWhatsapp(images(0, 10), nextStarted());
		assertNull(nextStarted());
		assertEquals(0, Launch.notifications().getActiveNotifications().length);
		assertTrue(main.isFinishing());
	}

	@Test
	public void withoutWhatsappOpensTheMarketAndStillPostsTheRest() {
		// Without WhatsApp the market page opens instead, and the three images past ten become one
		// last batch.
		MainActivity main = Launch.start(images(0, 13), false);
		assertTrue(ShadowToast.showedToast("WhatsApp not Installed"));
		assertEquals(Uri.parse("market://details?id=com.whatsapp"), nextStarted().getData());
		assertPosted(2, images(10, 13), true);
		assertTrue(main.isFinishing());
	}

	@Test
	public void sharesWhenOfflineAndNoAdLoads() {
		// With no active network the stub interstitial fails to load, and the share must still
		// happen.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity main = Launch.start(images(0, 13), true);
		assertSentToWhatsapp(images(0, 10), nextStarted());
		assertPosted(2, images(10, 13), true);
		assertTrue(main.isFinishing());
	}

	@Test
	public void ignoresIncompleteShares() {
		// These shares have a missing stream, a missing type and a single-send action. Each must
		// leave the activity open and send or post nothing.
		Intent[] shares = { new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*"),
				new Intent(Intent.ACTION_SEND_MULTIPLE).putExtra(Intent.EXTRA_STREAM, images(0, 3)),
				new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, images(0, 3)) };
		for (Intent share : shares) {
			assertFalse(Robolectric.buildActivity(MainActivity.class, share).setup().get().isFinishing());
		}
		assertNull(nextStarted());
		assertEquals(0, Launch.notifications().getActiveNotifications().length);
	}
}
