/*
 * Hosts the game in an Android activity and shows full-screen interstitial ads when the game asks
 * for one. A background thread polls the game's advertising flag every 500 ms. When the flag is
 * set, the thread posts a message to a main-looper Handler and clears the flag. The Handler shows
 * the ad if it is loaded, or starts loading it otherwise. After an ad is closed, the listener
 * requests the next one, so one is usually ready for the following request.
 */
package com.lanvarel.starrunner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AndroidLauncher extends AndroidApplication implements Runnable {
	private Thread m_thread;
	private InterstitialAd m_InterstitialAd;
	private Platformer m_platformer;
	private boolean flag_ad_closed;

	private static final int SHOW_IS_LOADER  = 1;
	private Handler m_Handler;

	@Override
	public void run() {
		try {
			while (true) {
				Thread.sleep(500);
				// This reads false until the game's create() has built its state manager, so
				// polling can begin before the game is ready.
				if (m_platformer.getAdvertisingFlag()) {
					Message message = m_Handler.obtainMessage(SHOW_IS_LOADER, null);
					message.sendToTarget();
					// Clearing the flag right after posting the message turns each raised flag
					// into one display attempt.
					m_platformer.setAdvertisingFlag(false);
				}
			}
		}
		catch(InterruptedException e) {
		}
	}

	public void displayInterestitial() {
		if (m_InterstitialAd.isLoaded()) {
			m_InterstitialAd.show();
		}
		else {
			// With no ad ready, this request is not queued. The ad is only loaded here, and the
			// game must raise the flag again for it to appear.
			m_InterstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound to the main looper, so displayInterestitial runs on the UI thread rather than on
		// the polling thread.
		m_Handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message inputMessage) {
				switch (inputMessage.what) {
					case SHOW_IS_LOADER:
						displayInterestitial();
						break;
				}
			}
		};
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		m_platformer = new Platformer();
		initialize(m_platformer, config);

		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		m_InterstitialAd = new InterstitialAd(this);
		m_InterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		m_thread = new Thread(this, "Поток для рекламы");
		m_thread.start();
			// запуск потока
		m_InterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}
			@Override
			public void onAdClosed() {
				flag_ad_closed = true;
				m_InterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Ends the polling thread, which would otherwise keep this activity for good.
		m_thread.interrupt();
		super.onDestroy();
	}
}
