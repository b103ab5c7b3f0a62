/*
 * Starts the tone service under Robolectric and checks its foreground notification, its looping
 * MediaPlayer, the swap to a new tone on a later start command, the release on destroy, and the
 * failure path. In these tests the frequency extra acts as a 1-based index into TONES: 2 loads
 * tenhertz and 6 loads twentytwohertz.
 */
package com.zallenex.mosquito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Job 6: the foreground service that loops the chosen tone.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {
	static final int[] TONES = {R.raw.eighthertz, R.raw.tenhertz, R.raw.twelvehertz, R.raw.seventeenhertz, R.raw.twentyhertz, R.raw.twentytwohertz};

	/**
	 * Builds the key in android.resource form, so it can equal what the shadow records for the
	 * resource the service loads and can serve as the addMediaInfo key.
	 */
	static DataSource source(int id) {
		return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id);
	}

	ServiceController<MediaPlayerService> start(int frequency) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerService.class);
		// After onCreate, startCommand(0, 1) passes no flags and start id 1.
		return Robolectric.buildService(MediaPlayerService.class, i.putExtra(MediaPlayerService.EXTRA_FREQUENCY, frequency)).create().startCommand(0, 1);
	}

	ShadowMediaPlayer player(MediaPlayerService service) {
		return Shadow.extract(service.frequencyPlayer);
	}

	@Test
	public void loopsTheToneInTheForegroundAndSwapsIt() {
		for (int id : TONES) {
			// Gives each tone a duration of 1000 ms and no preparation delay, so the shadowed
			// player can load whichever tone the service picks.
			ShadowMediaPlayer.addMediaInfo(source(id), new MediaInfo(1000, 0));
		}
		ServiceController<MediaPlayerService> controller = start(2);
		MediaPlayerService service = controller.get();
		Notification n = shadowOf(service).getLastForegroundNotification();
		assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);
		assertEquals(MosquitoRepActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		MediaPlayer first = service.frequencyPlayer;
		assertEquals(source(R.raw.tenhertz), player(service).getDataSource());
		assertTrue(first.isLooping() && first.isPlaying());

		// A second start with frequency 6 must release the first player, reaching END, and load
		// and play a new one.
		service.onStartCommand(new Intent().putExtra(MediaPlayerService.EXTRA_FREQUENCY, 6), 0, 2);
		assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(first)).getState());
		assertEquals(source(R.raw.twentytwohertz), player(service).getDataSource());
		assertTrue(service.frequencyPlayer.isPlaying());

		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, player(service).getState());
		assertTrue(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void showsToastWhenNoPlayerCanBeMade() {
		// This test registers no MediaInfo, so the player for frequency 3 cannot be made and the
		// service takes its failure path.
		MediaPlayerService service = start(3).get();
		assertEquals("Sorry,Media Player creation failed.Please try again", ShadowToast.getTextOfLatestToast());
		// With no tone to play, the service stops itself rather than stay in the foreground.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
