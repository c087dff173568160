/*
 * Checks that opening posted notifications forwards each batch to WhatsApp and finishes the opened
 * activity, and that only the last batch adds promotional text.
 */
package com.callerio.TenPlus;

import static com.callerio.TenPlus.MainActivityTest.assertSentToWhatsapp;
import static com.callerio.TenPlus.MainActivityTest.images;
import static com.callerio.TenPlus.MainActivityTest.nextStarted;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoToNotificationTest {
	@Test
	public void forwardsItsBatchAndOnlyTheLastCarriesThePromo() {
		Launch.start(images(0, 23), true);
		// Consumes the share of the first ten images, so the next start read comes from the tap.
		nextStarted();
		assertTrue(Launch.tap(2).isFinishing());
		Intent sent = nextStarted();
		assertSentToWhatsapp(images(10, 20), sent);
		assertNull(sent.getStringExtra(Intent.EXTRA_TEXT));
		// Notification 3 holds the final three images and is marked last.
		assertTrue(Launch.tap(3).isFinishing());
		sent = nextStarted();
		assertSentToWhatsapp(images(20, 23), sent);
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Download Ten Plus"));
	}
}
