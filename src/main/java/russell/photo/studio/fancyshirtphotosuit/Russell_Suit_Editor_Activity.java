/*
 * Shows the suit images found in the assets' Suits folder in a grid, and the tapped one is drawn
 * in the suit view. The photo button opens a GET_CONTENT chooser for any image. The chosen Uri is
 * handed to Russell_Crop_image_Activity through the static Russell_Util_File.selectedImgUri, and
 * that screen is started for a result. When it returns, the bitmap it left in
 * Russell_Util_File.Cropped is shown in the face view. The two screens share data only through
 * those static fields, so selectedImgUri must be set before the crop screen starts.
 */
package russell.photo.studio.fancyshirtphotosuit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bk.callcounterdemo.Russell_GetImageBanner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import russell.photo.studio.fancyshirtphotosuit_Adapter.Russell_Suits_Adapter;
import russell.photo.studio.fancyshirtphotosuit_utils.Russell_Util_File;

/**
 * The app's start: picks a photo, sends it to the crop screen and puts the cropped face on the
 * suit chosen from the grid.
 */
public class Russell_Suit_Editor_Activity extends Activity {

	public static final int PICK_IMAGE = 1;

	ImageView suit, face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suit_editor_activity);

		suit = findViewById(R.id.suit);
		face = findViewById(R.id.face);

		// Starts as an empty array so that, if listing the assets fails, the grid is simply empty
		// and does not get a null list.
		String[] names = new String[0];
		try {
			names = getAssets().list("Suits");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The list is final so the click listener can index it, and a grid position is the index
		// of a file name in the Suits folder.
		final List<String> suits = Arrays.asList(names);
		GridView grid = findViewById(R.id.suits);
		grid.setAdapter(new Russell_Suits_Adapter(this, suits));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageLoader.getInstance().displayImage("assets://Suits/" + suits.get(position), suit);
			}
		});

		findViewById(R.id.photo).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				startActivityForResult(i, PICK_IMAGE);
			}
		});

		// Runs the banner fetch as a background task on every creation, and this activity keeps no
		// reference to it.
		new Russell_GetImageBanner(this).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both a cancelled pick and a cancelled crop stop here, so the face view keeps whatever
		// drawable it already had.
		if (resultCode != RESULT_OK) return;
		if (requestCode == PICK_IMAGE) {
			// The intent below carries no data; the crop screen gets the photo only through this
			// static field, so it must be assigned first.
			Russell_Util_File.selectedImgUri = data.getData();
			startActivityForResult(new Intent(this, Russell_Crop_image_Activity.class), Russell_Crop_image_Activity.CROPPED_IMAGES);
		} else if (requestCode == Russell_Crop_image_Activity.CROPPED_IMAGES) {
			// Cropped can be null when the crop screen had no photo, and then setImageBitmap(null)
			// clears the face view.
			face.setImageBitmap(Russell_Util_File.Cropped);
		}
	}
}
