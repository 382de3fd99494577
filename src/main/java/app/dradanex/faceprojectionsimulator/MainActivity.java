/*
 * Lets the user pick two images, a face and a projection, through the system content picker and
 * keeps the decoded bitmaps in the shared Global application object. Each button starts a pick
 * with its own request code. onActivityResult decodes the returned stream into the matching slot
 * and, once both slots hold a bitmap, opens FullScreenViewActivity. The application class must be
 * Global, since the result handler casts to it.
 */
package app.dradanex.faceprojectionsimulator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {

	/**
	 * Request codes sent with startActivityForResult and echoed back to onActivityResult; any code
	 * other than PICK_FACE fills the projection slot.
	 */
	static final int PICK_FACE = 1, PICK_PROJECTION = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// "bool" gates the interstitials and the gift menu of FullScreenViewActivity.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean("bool", Global.isAdVisible).apply();

		findViewById(R.id.btnFace).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pick(PICK_FACE);
			}
		});

		findViewById(R.id.btnProjection).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pick(PICK_PROJECTION);
			}
		});
	}

	private void pick(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns before data is read, so a null data intent is never touched and
		// the stored bitmaps stay as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		Global mGlobal = (Global) getApplicationContext();
		try (InputStream in = getContentResolver().openInputStream(data.getData())) {
			// An undecodable stream gives null here, which clears that slot and keeps the
			// composite closed until a good pick.
			Bitmap bm = BitmapFactory.decodeStream(in);
			// bm1 is the face (the background), bm2 the projection painted centred over it.
			if (requestCode == PICK_FACE) {
				mGlobal.setBm1(bm);
			} else {
				mGlobal.setBm2(bm);
			}
		} catch (IOException e) {
			Log.i("pick call + in catch   ", "" + e);
			return;
		}
		// Order is free: whichever pick fills the second slot opens the composite, and a later
		// pick replacing one reopens it.
		if (mGlobal.getBm1() != null && mGlobal.getBm2() != null) {
			startActivity(new Intent(this, FullScreenViewActivity.class));
		}
	}
}
