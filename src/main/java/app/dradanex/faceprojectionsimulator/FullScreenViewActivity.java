/*
 * Composites two bitmaps held by the application object into one image, shows it, and lets the
 * user share it, save it as a PNG or close the screen. onCreate reads bm1 and bm2 from Global,
 * wires the three buttons, then starts CreateImage on the thread pool. Its background step draws
 * bm1 at full size and bm2 centred over it into mybitmap, which the share and save handlers read
 * later. Each task's onPreExecute reassigns the shared progress field and its onPostExecute
 * dismisses it. When the preference "bool" is true, opening the screen and each button press load
 * an interstitial that shows itself once loaded.
 */
package app.dradanex.faceprojectionsimulator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

@SuppressLint("NewApi")
public class FullScreenViewActivity extends Activity {

	Bitmap bm1, bm2;
	Bitmap mybitmap = null;
	Button btnClose, btnShare, btnSave;
	ImageView iv;
	ProgressDialog progress;
	File file;
	SharedPreferences preferences;
	Global mGlobal;
	InterstitialAd interstitial;

	/**
	 * Builds a new interstitial on each call; the listener shows it only when loading finishes, so
	 * the ad appears some time after this method returns.
	 */
	public void loadads() {
		final InterstitialAd interstitialAds = new InterstitialAd(getApplicationContext());

		interstitialAds
				.setAdUnitId(getResources().getString(R.string.intersial_id));

		AdRequest request = new AdRequest.Builder()
				.tagForChildDirectedTreatment(true).build();

		interstitialAds.loadAd(request);

		interstitialAds.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// show the interstitial as soon as it has loaded
				if (interstitialAds.isLoaded()) {
					interstitialAds.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.activity_full_screen_view);

		// The banner always loads; only interstitials depend on the "bool" preference.
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest_banner = new AdRequest.Builder().build();

		adView.loadAd(adRequest_banner);
		if (preferences.getBoolean("bool", false) == true) {
			loadads();
		}

		// Global must be the app's Application class, otherwise this cast throws
		// ClassCastException. A null bm1 or bm2 makes the composite fail, leaving the image empty
		// and the save button hidden.
		mGlobal = (Global) getApplicationContext();
		bm1 = mGlobal.getBm1();
		
		bm2 = mGlobal.getBm2();

		iv = findViewById(R.id.imgDisplay);
		btnClose = findViewById(R.id.btnClose);
		btnShare = findViewById(R.id.btnShare);
		btnSave = findViewById(R.id.btnSave);

		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (preferences.getBoolean("bool", false) == true) {
					loadads();
				}

				// insertImage writes mybitmap to the media store and returns a content URI string,
				// or null on failure, which is reported and ends the handler.
				String pathofBmp = MediaStore.Images.Media.insertImage(
						getContentResolver(), mybitmap, "title", null);
				if (pathofBmp == null) {
					Toast.makeText(FullScreenViewActivity.this, "Image not shared...",
							Toast.LENGTH_SHORT).show();
					return;
				}

				Uri bmpUri = Uri.parse(pathofBmp);

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("image/*");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

				startActivity(Intent.createChooser(sharingIntent,
						"Share image using"));

				finish();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (preferences.getBoolean("bool", false) == true) {
					loadads();
				}
				// The task is given mybitmap as it stands at the tap, so it saves whatever
				// composite exists at that moment.
				new SaveFile(mybitmap).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (preferences.getBoolean("bool", false) == true) {
					loadads();
				}

				onBackPressed();
			}
		});

		// Starts only after the listeners are wired, since onPostExecute changes btnSave's
		// visibility.
		new CreateImage().executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		getActionBar().setTitle(Html.fromHtml("<font color='#000000'>Projection Simulated</font>"));
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#EfD7AD")));
		return true;
	}

	/**
	 * Only iconcut has an effect, and only when "bool" is set; every item still returns true,
	 * marking it handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.iconcut:
			if (preferences.getBoolean("bool", false) == true) {
				Intent intent = new Intent(FullScreenViewActivity.this,
						GiftActivity.class);
				startActivity(intent);
			}
		}

		return true;
	}

	// capture Image
	private String captureImage(Bitmap bmp) {

		// Writes bmp on the calling thread as "image<millis>.png" in the Tatto folder on external
		// storage, and returns the name or null on failure.
		progress = ProgressDialog
				.show(FullScreenViewActivity.this, "", "Please wait...");
		Log.i("captureImage call   ", "start");
		Calendar cal = Calendar.getInstance();
		File filepath = Environment.getExternalStorageDirectory();
		File dir = new File(filepath.getAbsolutePath() + "/Tatto/");
		dir.mkdirs();
		// The current time in milliseconds names the file, for example 1700000000000 gives
		// image1700000000000.png.
		String mImagename = "image" + cal.getTimeInMillis() + ".png";
		file = new File(dir, mImagename);
		try (OutputStream output = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
			output.flush();

		} catch (Exception e) {

			e.printStackTrace();
			progress.dismiss();
			Log.i("captureImage call + in catch   ", "" + e);
			mImagename = null;

		}
		progress.dismiss();
		return mImagename;
	}

	// aynschronusly creating image
	class CreateImage extends AsyncTask<String, String, Bitmap> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progress = ProgressDialog.show(FullScreenViewActivity.this, "",
					"Please wait...");

		}

		protected Bitmap doInBackground(String... params) {

			Log.i("asynk call ", "from");
			try {

				// The output takes bm1's size, so any part of bm2 that extends past bm1 is cut
				// off.
				mybitmap = Bitmap.createBitmap(bm1.getWidth(), bm1.getHeight(),
						Bitmap.Config.ARGB_8888);

				Canvas c = new Canvas(mybitmap);
				Drawable d1 = new BitmapDrawable(bm1);
				Drawable d2 = new BitmapDrawable(bm2);

				// centre the second bitmap over the first
				int x = (mybitmap.getWidth() - bm2.getWidth()) / 2;
				int y = (mybitmap.getHeight() - bm2.getHeight()) / 2;

				// For example, bm1 at 400x300 and bm2 at 100x50 give x=150 and y=125; a bm2 larger
				// than bm1 gives negative offsets and is clipped at every edge.
				d1.setBounds(0, 0, bm1.getWidth(), bm1.getHeight());
				d2.setBounds(x, y, x + bm2.getWidth(), y + bm2.getHeight());

				// bm1 is drawn first so that bm2 lies on top of it.
				d1.draw(c);
				d2.draw(c);
			} catch (Exception e) {

				// Any failure, such as a null bm1 or bm2, leaves mybitmap null.
				Log.i("asynk call ", "in catch" + e);
				mybitmap = null;

			}

			Log.i("asynk call end  ", "from");

			// A failed composite clears the field, so the result is null.
			return mybitmap;
		}

		protected void onPostExecute(Bitmap result) {

			iv.setImageBitmap(result);
			// The save button is shown only when a composite exists.
			btnSave.setVisibility(result == null ? View.GONE : View.VISIBLE);
			
			progress.dismiss();

			Toast.makeText(FullScreenViewActivity.this, "Image Saved...", Toast.LENGTH_SHORT);

		}

	}

	/**
	 * Writes the bitmap given at construction as a PNG on a background thread, then reports the
	 * outcome on the UI thread.
	 */
	class SaveFile extends AsyncTask<String, String, String> {

		Bitmap bmp;

		public SaveFile(Bitmap bmp) {
			this.bmp = bmp;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progress = ProgressDialog.show(FullScreenViewActivity.this, "",
					"Please wait...");

		}

		protected String doInBackground(String... params) {

			Log.i("asynk call ", "from");
			Calendar cal = Calendar.getInstance();
			File filepath = Environment.getExternalStorageDirectory();
			File dir = new File(filepath.getAbsolutePath() + "/Tatto/");
			dir.mkdirs();
			String mImagename = "image" + cal.getTimeInMillis() + ".png";
			file = new File(dir, mImagename);
			// The stream closes even on error; a failure sets the name to null, which tells
			// onPostExecute that saving failed.
			try (OutputStream output = new FileOutputStream(file)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
				output.flush();

			} catch (Exception e) {

				e.printStackTrace();
				progress.dismiss();
				Log.i("captureImage call + in catch   ", "" + e);
				mImagename = null;

			}

			Log.i("asynk call end  ", "from");

			// The file's name, or null when the write failed.
			return mImagename;
		}

		@Override
		protected void onPostExecute(String result) {

			// A successful save hides the button, while a failure leaves it visible so the user
			// can try again.
			btnSave.setVisibility(result == null ? View.VISIBLE : View.GONE);
			progress.dismiss();

		
			Toast.makeText(FullScreenViewActivity.this,
					result == null ? "Image not saved..." : "Image Saved...",
					Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public void onBackPressed() {

		// finish() runs before the default back handling.
		finish();
		super.onBackPressed();
	}

}
