/*
 * Receives a multi-image share, waits for an interstitial ad to close or fail, and then splits the
 * images into batches of ten. The first batch goes straight to WhatsApp, and every later batch is
 * posted as its own notification that opens GoToNotification. onResume builds the ad and its
 * listener. The listener reads the launching intent and calls handleSendMultipleImages, which ends
 * by finishing the whole task.
 */
package com.callerio.TenPlus;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends Activity {
	public static final String MyPREFERENCES = "MyPrefs";
	InterstitialAd mInterstitialAd;
	AppEventsLogger logger;

	private void requestNewInterstitial() {

		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Closes this activity and every activity below it with the same task affinity, so the app
	 * leaves once the notifications are posted.
	 */
	void fin() {
		ActivityCompat.finishAffinity(this);
	}

	private static final int NOT_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Loading animation
		ImageView introanim = (ImageView) findViewById(R.id.imageview_animation_list_filling);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.alp);
		anim.reset();
		introanim.clearAnimation();
		introanim.startAnimation(anim);

	}

	/**
	 * A package counts as installed exactly when the package manager can look up its info; a
	 * NameNotFoundException means it is absent.
	 */
	private boolean whatsappInstalledOrNot(String packageName) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	void handleSendMultipleImages(Intent intent) {
		ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		ArrayList<Uri> PhotosToSend = new ArrayList<>();
		CharSequence text = "";
		int duration = Toast.LENGTH_LONG;
		Context context = getApplicationContext();
		// Notification ids and request codes start at 2 and rise by one per later batch, keeping
		// each PendingIntent and notification distinct.
		int notifNum = 2;
		

		if (imageUris != null) {
			// First batch goes straight to WhatsApp, the rest are offered via notifications
			for (int i = 0; i < imageUris.size();) {
				if (i == 0) {
					if (imageUris.size() > 10) {
						int j;

						for (j = 0; j < 10; j++) {
							PhotosToSend.add(imageUris.get(j));
						}
						i = 10;
						text = "Choose whom to send the 10 first images";
						Toast toast = Toast.makeText(context, text, duration);
						toast.show();
					} else {
						for (int j = 0; j < imageUris.size(); j++) {
							PhotosToSend.add(imageUris.get(j));
						}
						i = imageUris.size();
					}
					Boolean isWhatsappInstalled = whatsappInstalledOrNot("com.whatsapp");
					if (isWhatsappInstalled) {
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
						// A separate copy is passed because PhotosToSend is cleared after each
						// pass.
						sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, new ArrayList<>(PhotosToSend));
						sendIntent.setType("*/*");
						sendIntent.setPackage("com.whatsapp");
						startActivity(sendIntent);

					} else {
						Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
						Uri uri = Uri.parse("market://details?id=" + "com.whatsapp");
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(goToMarket);
						// Without WhatsApp, the store listing opens and this activity finishes,
						// yet the loop still goes on to post notifications for the later batches.
						finish();
					}
				} else {
					Intent notificationIntent = new Intent(context, GoToNotification.class);
					int j; // starting looping point
					// Exactly 10 remaining counts as the last batch, since only more than 10 keeps
					// "last" false.
					if (imageUris.size() - i > 10) {
						// remains more then 10 pictures so the continue to the
						// next 10 images
						for (j = i; j < i + 10; j++) {
							PhotosToSend.add(imageUris.get(j));
						}
						notificationIntent.putExtra("last", false);
						i = i + 10;
					} else { // the amount remains a modulo remeinder set the i
								// to be the length to exit the loop
						for (j = i; j < imageUris.size(); j++) {
							PhotosToSend.add(imageUris.get(j));
						}
						notificationIntent.putExtra("last", true);
						i = imageUris.size();
					}
					notificationIntent.putParcelableArrayListExtra("data1", new ArrayList<>(PhotosToSend));
					// FLAG_CANCEL_CURRENT with the per-batch request code replaces any earlier
					// pending intent for that group, so it carries this batch's extras.
					PendingIntent contentIntent = PendingIntent.getActivity(context, notifNum, notificationIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					NotificationManager nm = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					Resources res = context.getResources();
					Notification.Builder builder = new Notification.Builder(context);

					builder.setContentIntent(contentIntent).setSmallIcon(R.mipmap.ic_launcher)
							.setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
							.setTicker("Select other groups photos").setWhen(System.currentTimeMillis())
							.setAutoCancel(true).setContentTitle("Share Photos Via Whatsapp")
							.setContentText("Group number: " + notifNum); // Message
																			// notification

					Notification n = builder.build();
					nm.notify(notifNum, n);
					notifNum++;
				}
				// Emptied after every batch so the next pass starts with an empty list.
				PhotosToSend.clear();
			}
			// Runs only when the share carried a stream list; with none, the activity stays open.
			fin();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// A fresh ad is built on every resume, and the share runs once the user closes it, or at
		// once if no ad loads.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Intent intent = getIntent();
				String action = intent.getAction();
				String type = intent.getType();

				// Only a multi-send with a MIME type is handled; any other launch does nothing
				// after the ad.
				if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
					handleSendMultipleImages(intent);
				}

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Offline or no ad to show: the images are still shared.
				onAdClosed();
			}

			@Override
			public void onAdLoaded() {
				// Shows the ad as soon as it loads.
				mInterstitialAd.show();
			}

		});
		requestNewInterstitial();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
