/*
 * Lets the user crop a previously chosen image, with buttons that pick an aspect ratio or shape
 * mode. The image URI comes from a static field of Russell_Util_File. The image is loaded through
 * Russell_AdjustBitmap.getCorrectlyOrientedImage with the screen height, copied to a mutable
 * ARGB_8888 bitmap and shown in the crop view. The crop button writes the cropped bitmap to
 * another static field of that class and finishes with RESULT_OK, so the caller must read the
 * result from that field rather than from an Intent. A full wake lock keeps the screen on while
 * the activity is in the foreground.
 */
package russell.photo.studio.fancyshirtphotosuit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import russell.photo.studio.fancyshirtphotosuit_cropper.Russell_CropImageView;
import russell.photo.studio.fancyshirtphotosuit_cropper.Russell_CropImageView.CropMode;
import russell.photo.studio.fancyshirtphotosuit_utils.Russell_AdjustBitmap;
import russell.photo.studio.fancyshirtphotosuit_utils.Russell_Util_File;

public class Russell_Crop_image_Activity extends Activity implements OnClickListener

{

	/* @register filds */

	ImageView crop, back, blur_imgdummy;
	Russell_CropImageView cropimageview;
	Uri selectedImageUri;
	TextView title, button3_4, button4_3, button9_16, button16_9, buttonCustom, buttonFree, buttonCircle,
			buttonShowCircleButCropAsSquare, buttonFitImage, button1_1;
	/**
	 * Static, so the loaded bitmap outlives this activity instance and is reachable from other
	 * classes.
	 */
	public static Bitmap bmp;
	int screenWidth, screenHeight;
	ImageView skip;
	PowerManager.WakeLock wl;

	/* @constant */

	public static final int CROPPED_IMAGES = 2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_activity);

		title = findViewById(R.id.title);
		crop = findViewById(R.id.crop);
		back = findViewById(R.id.back);
		blur_imgdummy = findViewById(R.id.mydumy);

		cropimageview = findViewById(R.id.cropImageView);

		button3_4 = findViewById(R.id.button3_4);
		button4_3 = findViewById(R.id.button4_3);
		button9_16 = findViewById(R.id.button9_16);
		button16_9 = findViewById(R.id.button16_9);
		buttonCustom = findViewById(R.id.buttonCustom);
		buttonFree = findViewById(R.id.buttonFree);
		buttonCircle = findViewById(R.id.buttonCircle);
		buttonShowCircleButCropAsSquare = findViewById(R.id.buttonShowCircleButCropAsSquare);
		buttonFitImage = findViewById(R.id.buttonFitImage);
		button1_1 = findViewById(R.id.button1_1);

		// All ten mode buttons share this activity's onClick, which maps the clicked view id to a
		// crop mode.
		button3_4.setOnClickListener(this);

		button4_3.setOnClickListener(this);

		button9_16.setOnClickListener(this);

		button16_9.setOnClickListener(this);

		buttonCustom.setOnClickListener(this);

		buttonFree.setOnClickListener(this);

		buttonCircle.setOnClickListener(this);

		buttonShowCircleButCropAsSquare.setOnClickListener(this);

		buttonFitImage.setOnClickListener(this);

		button1_1.setOnClickListener(this);

		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;


		// Without a selected URI nothing is loaded and the crop view stays empty.
		if (Russell_Util_File.selectedImgUri != null) {
			selectedImageUri = Russell_Util_File.selectedImgUri;
			Log.e("Gallery ImageURI", "" + selectedImageUri);

			try {

				bmp = Russell_AdjustBitmap.getCorrectlyOrientedImage(getApplicationContext(), selectedImageUri,screenHeight);

				// Copying with mutable=true gives a separate, editable bitmap at 4 bytes per
				// pixel.
				bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

				cropimageview.setImageBitmap(bmp);
			} catch (IOException e1) {
				// On a read failure the error is only printed and the view stays empty.
				e1.printStackTrace();
			}

		}

		crop.setOnClickListener(new OnClickListener()

		{

			@Override
			public void onClick(View v) {
				// The result travels through the static field and not through Intent extras;
				// setResult carries only RESULT_OK.
				Russell_Util_File.Cropped = cropimageview.getCroppedBitmap();
				setResult(RESULT_OK);
				finish();
			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Back starts the editor as a new activity and finishes without setting a result,
				// so a caller using startActivityForResult receives RESULT_CANCELED.
				Intent i = new Intent(Russell_Crop_image_Activity.this,
						Russell_Suit_Editor_Activity.class);
				startActivity(i);
				finish();
			}
		});

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here but acquired only in onResume and released in onPause, so the lock is held
		// exactly while the activity is in the foreground. FULL_WAKE_LOCK keeps the screen at full
		// brightness.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");

	}

	@Override
	protected void onResume() {
		super.onResume();
		wl.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This release must pair with the acquire in onResume: wake locks are reference-counted by
		// default, and releasing one that is not held throws.
		wl.release();
	}

	/* @Click event Listener */

	@Override
	public void onClick(View v) {

		// Each case only sets a crop mode on the view; nothing is cropped until the crop button is
		// pressed.
		switch (v.getId()) {

			case R.id.button3_4: {
				cropimageview.setCropMode(CropMode.RATIO_3_4);
				break;
			}

			case R.id.button4_3: {
				cropimageview.setCropMode(CropMode.RATIO_4_3);
				break;
			}

			case R.id.button9_16: {
				cropimageview.setCropMode(CropMode.RATIO_9_16);
				break;
			}

			case R.id.button16_9: {
				cropimageview.setCropMode(CropMode.RATIO_16_9);
				break;
			}

			case R.id.buttonCustom: {
				cropimageview.setCropMode(CropMode.CUSTOM);
				break;
			}

			case R.id.buttonFree: {
				cropimageview.setCropMode(CropMode.FREE);
				break;
			}

			case R.id.buttonCircle: {
				cropimageview.setCropMode(CropMode.CIRCLE);
				break;
			}

			case R.id.buttonShowCircleButCropAsSquare: {
				cropimageview.setCropMode(CropMode.CIRCLE_SQUARE);
				break;
			}

			case R.id.buttonFitImage: {
				cropimageview.setCropMode(CropMode.FIT_IMAGE);
				break;
			}
			case R.id.button1_1:

			{
				cropimageview.setCropMode(CropMode.SQUARE);
				break;
			}

		}

	}

}
