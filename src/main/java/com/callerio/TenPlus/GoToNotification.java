/*
 * Opened from a batch notification, this activity forwards the image URIs stored under "data1" to
 * WhatsApp in a single multi-send intent and then finishes straight away. On the final batch it
 * also attaches a promotional text.
 */
package com.callerio.TenPlus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

public class GoToNotification extends Activity {
	TextView tv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.out.println("onCreate");
		Boolean last = false;
		ArrayList<Uri> imageUris = this.getIntent().getParcelableArrayListExtra("data1");
		Bundle extras = getIntent().getExtras();
		
		// Without extras, the batch is treated as not last, so no text is added.
		if (extras == null) {
			last = false;
		} else {
			last = extras.getBoolean("last");
		}
		/* Send images intent */
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		if (last) {
			sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					"Download Ten Plus and share more then 10 photo via Whatsapp: https://play.google.com/store/apps/details?id=com.callerio.TenPlus");
		}
		sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUris);
		sendIntent.setType("*/*");
		sendIntent.setPackage("com.whatsapp");
		startActivity(sendIntent);
		finish();

	}
}
