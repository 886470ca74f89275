package net.zallarel.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import java.util.Date;

import net.zallarel.sdk.core.SdkInfo;
import net.zallarel.sdk.util.DensityUtils;

/**
 * Reports the ad the user swiped over: the chooser lets them send its details and a screenshot.
 */
class SwipeAction {

	private final Context context;
	private final View view;
	private final AdConfig config;

	SwipeAction(Context context, View view, AdConfig config) {
		this.context = context;
		this.view = view;
		this.config = config;
	}

	void execute() {
		Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screenshot));

		String text = "Package: " + (config != null ? config.getPackageName() : null)
				+ "\nModel: " + Build.MODEL
				+ "\nAPI level: " + Build.VERSION.SDK_INT
				+ "\nTime: " + new Date()
				+ "\nScreenshot (Base64 JPEG):\n" + DensityUtils.encodeBitmapToBase64(screenshot);

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, "ZallaRel SDK " + SdkInfo.version + " ad report");
		send.putExtra(Intent.EXTRA_TEXT, text);

		Intent chooser = Intent.createChooser(send, "Report this ad");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
