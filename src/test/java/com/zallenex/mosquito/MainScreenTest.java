/*
 * Drives the main activity under Robolectric and checks the on/off button, the tone group, the
 * status label and the menu dialogs. JUnit builds a new instance for each test, so the field
 * initializers give every test a fresh activity. The helpers read those fields, so a test that
 * rebuilds the activity must reassign all three. Service traffic is read from the shadow's queues
 * of started and stopped intents, one intent per call.
 */
package com.zallenex.mosquito;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 1-5: the launcher screen, the on/off button, the tone segment, saved state and the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * setup() runs the activity through create, start and resume, so views and listeners exist
	 * before any test touches them.
	 */
	ActivityController<MosquitoRepActivity> controller = Robolectric.buildActivity(MosquitoRepActivity.class).setup();
	MosquitoRepActivity activity = controller.get();
	ImageButton start = (ImageButton) activity.findViewById(R.id.start);

	String label() {
		return ((TextView) activity.findViewById(R.id.tvmessage)).getText().toString();
	}

	int background() {
		// Yields the drawable resource the background was inflated from, which tells mosquito_on
		// from mosquito_off.
		return shadowOf(start.getBackground()).getCreatedFromResId();
	}

	void check(int id) {
		((RadioButton) activity.findViewById(id)).performClick();
	}

	int startedTone() {
		// Takes the oldest started-service intent not yet read, so each call consumes one start.
		// It fails if that intent targets another class, and returns -1 if the extra is absent.
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(MediaPlayerService.class.getName(), started.getComponent().getClassName());
		return started.getIntExtra(MediaPlayerService.EXTRA_FREQUENCY, -1);
	}

	@Test
	public void startsOffWithFirstTone() {
		assertEquals("OFF(Press Mosquito to Start)", label());
		assertEquals(R.id.button_eight, ((RadioGroup) activity.findViewById(R.id.segment_freq)).getCheckedRadioButtonId());
		assertEquals(R.drawable.mosquito_off, background());
	}

	@Test
	public void mosquitoButtonStartsAndStopsTheService() {
		start.performClick();
		// button_eight is checked by default, so the first start carries frequency 1.
		assertEquals(1, startedTone());
		assertEquals(R.drawable.mosquito_on, background());
		assertEquals("Hell For Mosquitos", label());
		start.performClick();
		assertEquals(MediaPlayerService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.mosquito_off, background());
		assertEquals("OFF(Press Mosquito to Start)", label());
	}

	@Test
	public void choosingAToneWhileOnSendsItToTheService() {
		check(R.id.button_seventeen);
		// A tone chosen while off starts nothing and is only carried by the next start, here
		// frequency 4.
		assertEquals(null, shadowOf(activity).getNextStartedService());
		start.performClick();
		assertEquals(4, startedTone());
		check(R.id.button_twentytwo);
		assertEquals("Silent Killer", label());
		// While on, each tone change starts the service again with the new frequency.
		assertEquals(6, startedTone());
	}

	@Test
	public void onOffAndToneSurvivePauseAndResume() {
		start.performClick();
		check(R.id.button_twelve);
		controller.pause().stop().destroy();
		// The new activity gets no saved Bundle, so the checked tone and the on state must come
		// from storage that outlives the activity.
		controller = Robolectric.buildActivity(MosquitoRepActivity.class).setup();
		activity = controller.get();
		start = (ImageButton) activity.findViewById(R.id.start);
		assertEquals(R.id.button_twelve, ((RadioGroup) activity.findViewById(R.id.segment_freq)).getCheckedRadioButtonId());
		assertEquals(R.drawable.mosquito_on, background());
		assertEquals("Mosquito Killer", label());
	}

	@Test
	public void menuItemsOpenTheirDialogs() {
		shadowOf(activity).clickMenuItem(R.id.aboutus);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About Us", shadowOf(about).getTitle().toString());
		shadowOf(activity).clickMenuItem(R.id.Info);
		assertEquals("How Does It Work", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
