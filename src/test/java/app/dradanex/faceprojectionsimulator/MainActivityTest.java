/*
 * Checks MainActivity's picking flow under Robolectric: each button must open an image picker, and
 * answering it with a real PNG file must store the decoded bitmap in Global. The helper plays the
 * picker's part by writing a blank PNG of a chosen size into a temporary folder and returning its
 * file URI as the result. The composite screen should start only after both face and projection
 * are picked, and a cancelled pick should change nothing.
 */
package app.dradanex.faceprojectionsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Presses the button, then answers the picker it opened with a PNG of the given size. */
	private void pick(MainActivity activity, int button, int width, int height) throws IOException {
		activity.findViewById(button).performClick();
		ShadowActivity shadow = shadowOf(activity);
		Intent picker = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		assertEquals("image/*", picker.getType());
		File png = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// Only the size is read back later, so the pixels are left blank.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers the answer to onActivityResult with the request code of the picker intent it
		// matches.
		shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}

	@Test
	public void twoPicksOpenTheComposite() throws IOException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity's onCreate is expected to have stored true under "bool".
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("bool", false));
		pick(activity, R.id.btnFace, 40, 30);
		assertNull(shadowOf(activity).getNextStartedActivity());
		pick(activity, R.id.btnProjection, 10, 6);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullScreenViewActivity.class.getName(), next.getComponent().getClassName());
		Global global = (Global) activity.getApplication();
		// Width 40 shows the face slot got the first file, and height 6 shows the projection slot
		// got the second.
		assertEquals(40, global.getBm1().getWidth());
		assertEquals(6, global.getBm2().getHeight());
	}

	@Test
	public void cancelledPickChangesNothing() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.btnFace).performClick();
		ShadowActivity shadow = shadowOf(activity);
		// A null data intent is passed, so the handler has to return before it reads the data.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		// Each test gets a fresh application, so bm1 was never set.
		assertNull(((Global) activity.getApplication()).getBm1());
	}
}
