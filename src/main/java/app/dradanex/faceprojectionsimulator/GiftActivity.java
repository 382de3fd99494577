/*
 * Shows the gift screen and asks its banner view to load an ad from an empty request; it keeps no
 * state of its own.
 */
package app.dradanex.faceprojectionsimulator;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GiftActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);

		// Must come after setContentView, or the lookup finds no view.
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest_banner = new AdRequest.Builder().build();

		adView.loadAd(adRequest_banner);
	}
}
