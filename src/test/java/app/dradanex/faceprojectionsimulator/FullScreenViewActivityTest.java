/*
 * Drives FullScreenViewActivity under Robolectric with native graphics, so bitmaps hold real
 * pixels and PNG files really encode. Each test seeds Global with two solid bitmaps and the "bool"
 * preference, builds the activity, then flushes pending work: AsyncTasks are rerouted to a paused
 * executor and run on demand, followed by the main looper. Assertions read the displayed bitmap,
 * files on external storage, toasts, started intents and the log lines written under the
 * InterstitialAd tag when an ad is shown.
 */
package app.dradanex.faceprojectionsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenViewActivityTest {

	/**
	 * Holds the tasks AsyncTasks submit until run() releases them, so each test decides when
	 * background work completes.
	 */
	private final PausedExecutorService executor = new PausedExecutorService();

	/**
	 * One opaque colour per bitmap means any pixel tells whether it came from the face or the
	 * projection.
	 */
	private static Bitmap solid(int width, int height, int color) {
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		return bm;
	}

	/**
	 * Background tasks run first, then the main looper drains what was posted to it, such as
	 * results handed back from background work and the ad-loaded callback.
	 */
	private void run() {
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the composite screen on a red 40x30 face and a blue 10x6 projection. */
	private FullScreenViewActivity open(boolean bool) {
		Global global = (Global) RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(global).edit().putBoolean("bool", bool).commit();
		global.setBm1(solid(40, 30, Color.RED));
		global.setBm2(solid(10, 6, Color.BLUE));
		// Set before the activity is built so any AsyncTask it starts lands on the paused
		// executor.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		FullScreenViewActivity activity = Robolectric.buildActivity(FullScreenViewActivity.class).setup().get();
		run();
		return activity;
	}

	/**
	 * Counts show() calls, since InterstitialAd here logs each one under this tag.
	 */
	private static int shown() {
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	@Test
	public void compositePaintsProjectionCentredOverFace() {
		FullScreenViewActivity activity = open(false);
		ImageView iv = activity.findViewById(R.id.imgDisplay);
		Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		// The composite keeps the face's size, not the projection's.
		assertEquals(40, shown.getWidth());
		assertEquals(30, shown.getHeight());
		// Centring a 10x6 projection on a 40x30 face puts its corner at ((40-10)/2, (30-6)/2) =
		// (15, 12), covering x 15..24 and y 12..17; so (20,15) and (15,12) are blue, while (14,15)
		// just left of it and (0,0) stay red.
		assertEquals(Color.BLUE, shown.getPixel(20, 15));
		assertEquals(Color.BLUE, shown.getPixel(15, 12));
		assertEquals(Color.RED, shown.getPixel(14, 15));
		assertEquals(Color.RED, shown.getPixel(0, 0));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSave).getVisibility());
	}

	@Test
	public void saveWritesPngAndHidesSave() {
		FullScreenViewActivity activity = open(false);
		activity.findViewById(R.id.btnSave).performClick();
		run();
		File[] files = new File(Environment.getExternalStorageDirectory(), "Tatto").listFiles();
		assertEquals(1, files.length);
		// Each save writes one file named image plus digits into a Tatto folder on external
		// storage.
		assertTrue(files[0].getName().matches("image\\d+\\.png"));
		Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
		assertEquals(40, saved.getWidth());
		assertEquals(30, saved.getHeight());
		assertEquals(View.GONE, activity.findViewById(R.id.btnSave).getVisibility());
		assertEquals("Image Saved...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveFailureKeepsSaveAndSaysSo() throws Exception {
		FullScreenViewActivity activity = open(false);
		// A plain file named Tatto takes the folder's path, so the directory can't be made and the
		// save fails.
		new File(Environment.getExternalStorageDirectory(), "Tatto").createNewFile();
		activity.findViewById(R.id.btnSave).performClick();
		run();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSave).getVisibility());
		assertEquals("Image not saved...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareWithoutCompositeStaysOpen() {
		FullScreenViewActivity activity = open(false);
		// Clearing the field directly mimics a composite that was never made; the test relies on
		// the field being reachable from this package.
		activity.mybitmap = null;
		activity.findViewById(R.id.btnShare).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Image not shared...", ShadowToast.getTextOfLatestToast());
		// A failed share leaves the screen open, unlike a successful one, which finishes it.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void shareStartsChooserAndCloses() {
		FullScreenViewActivity activity = open(false);
		activity.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT, and that intent carries the
		// image as a stream extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closeFinishes() {
		FullScreenViewActivity activity = open(false);
		activity.findViewById(R.id.btnClose).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuOpensGiftScreenWithBannerWhenBoolIsTrue() {
		FullScreenViewActivity activity = open(true);
		assertEquals("Projection Simulated", activity.getActionBar().getTitle().toString());
		// With bool true, iconcut leads to the gift screen.
		shadowOf(activity).clickMenuItem(R.id.iconcut);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GiftActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the started intent, so the gift screen is built from it by hand
		// to check that its layout holds the banner view.
		GiftActivity gift = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
		assertTrue(gift.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void withoutBoolNoGiftAndNoInterstitial() {
		FullScreenViewActivity activity = open(false);
		// With bool false, neither the menu item nor the close press starts an activity or shows
		// an interstitial.
		shadowOf(activity).clickMenuItem(R.id.iconcut);
		activity.findViewById(R.id.btnClose).performClick();
		run();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, shown());
	}

	@Test
	public void interstitialShownOnOpenAndOnEachPressWhenBoolIsTrue() {
		FullScreenViewActivity activity = open(true);
		// Opening already shows one, after the ad-loaded callback ran inside run(); the close
		// press then shows a second.
		assertEquals(1, shown());
		activity.findViewById(R.id.btnClose).performClick();
		run();
		assertEquals(2, shown());
	}
}
