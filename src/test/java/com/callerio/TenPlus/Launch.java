package com.callerio.TenPlus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * The start, not a test: Robolectric plays the device. It runs MainActivity as a plain launch, or
 * as a gallery's share of -Dshare=URI,URI,... (WhatsApp counts as installed unless
 * -Dwhatsapp=false), then opens notification -Dtap=N if asked, and prints what the app did.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/**
	 * This is the app's notification manager, where MainActivity posts its batches.
	 */
	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Starts MainActivity as the launcher does, or as a gallery sharing uris does. */
	static MainActivity start(ArrayList<Uri> uris, boolean whatsapp) {
		// Only a package named com.whatsapp counts as WhatsApp being installed. Without it, the
		// not-installed path runs.
		if (whatsapp) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.whatsapp";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// A null list keeps the plain launcher intent. An empty list still builds a share intent.
		if (uris != null) {
			intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
					.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The intent that a tap on posted notification id starts. */
	static Intent tapped(int id) {
		// The id must be a posted notification. The saved intent is the one wrapped by its content
		// PendingIntent.
		return shadowOf(shadowOf(notifications()).getNotification(id).contentIntent).getSavedIntent();
	}

	/** Opens posted notification id as a tap does. */
	static GoToNotification tap(int id) {
		return Robolectric.buildActivity(GoToNotification.class, tapped(id)).setup().get();
	}

	static void printStarted() {
		Intent started;
		// Each read takes the intent off the queue, so a later call prints only activities started
		// since.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("started: " + started.getAction() + " package=" + started.getPackage() + " data="
					+ started.getData() + " stream=" + started.getParcelableArrayListExtra(Intent.EXTRA_STREAM)
					+ " text=" + started.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void start() {
		ArrayList<Uri> uris = null;
		if (System.getProperty("share") != null) {
			uris = new ArrayList<>();
			// The split is on commas, so a URI that contains a comma cannot be passed.
			for (String uri : System.getProperty("share").split(",")) {
				uris.add(Uri.parse(uri));
			}
		}
		// WhatsApp counts as installed for any value except exactly "false", including when the
		// property is absent.
		MainActivity main = start(uris, !"false".equals(System.getProperty("whatsapp")));
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			// The text is read from the shadow's field named "text".
			System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
		}
		printStarted();
		for (StatusBarNotification posted : notifications().getActiveNotifications()) {
			Notification n = posted.getNotification();
			Intent intent = tapped(posted.getId());
			System.out.println("notification " + posted.getId() + ": " + n.extras.get(Notification.EXTRA_TITLE)
					+ " | " + n.extras.get(Notification.EXTRA_TEXT) + " | data1="
					+ intent.getParcelableArrayListExtra("data1") + " last=" + intent.getBooleanExtra("last", false));
		}
		System.out.println("finishing: " + main.isFinishing());
		if (System.getProperty("tap") != null) {
			// The tap is made after the first printStarted, so only the starts caused by the tap
			// are printed.
			tap(Integer.parseInt(System.getProperty("tap")));
			printStarted();
		}
	}
}
