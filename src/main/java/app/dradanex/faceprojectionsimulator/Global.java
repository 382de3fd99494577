/*
 * Application object that holds the bitmaps and rotation value shared between screens, along with
 * static ad and link settings. bm3 is static, so its instance getter and setter read and write one
 * value shared by every instance.
 */
package app.dradanex.faceprojectionsimulator;

import android.app.Application;
import android.graphics.Bitmap;

public class Global extends Application {
	/**
	 * FullScreenViewActivity reads bm1 as the base image and bm2 as the centred overlay.
	 */
	private Bitmap bm1;
	private Bitmap bm2;
	public static Bitmap bm3;
	private int rotaiton = 0;
	public static boolean isAdVisible = true;
	public static String BANNER_AD_PUB_ID = "YOUR_BANNER_AD_UNIT_ID";
	public static String INTERSTITIAL_AD_PUB_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static String UC_BANNER = "YOUR_UC_BANNER_ID";
	public static String UC_BANNER1 = "YOUR_UC_BANNER1_ID";
	public static String UC_INT = "YOUR_UC_INTERSTITIAL_ID";

	public static String RATE_APP_LINK;
	public static String MORE_APP_LINK;
	
	public Bitmap getBm3() {
		return bm3;
	}
	public void setBm3(Bitmap bm3) {
		Global.bm3 = bm3;
	}
	public int getRotaiton() {
		return rotaiton;
	}
	public void setRotaiton(int rotaiton) {
		this.rotaiton = rotaiton;
	}
	public Bitmap getBm2() {
		return bm2;
	}
	public void setBm2(Bitmap bm2) {
		this.bm2 = bm2;
	}
	public Bitmap getBm1() {
		return bm1;
	}
	public void setBm1(Bitmap bm1) {
		this.bm1 = bm1;
	}
}
