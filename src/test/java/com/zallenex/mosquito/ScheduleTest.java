/*
 * Checks the schedule list, insert and update screens against the SQLite table they share, using
 * Database.DbHelper to seed rows and read them back. Start times are stored as text such as "4:30
 * PM" or "3:7 PM": the hour is on a 12-hour clock, minutes are unpadded, noon is PM and midnight
 * is "0:0 AM". Buttons show values behind prefixes such as "StartTime- " and "Duration- ", while
 * the stored duration reads "Duration: 1:30". The update screen finds its row by the start-time
 * text passed as the "StartTime" extra.
 */
package com.zallenex.mosquito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

/**
 * Jobs 7-10: the schedule list and its add, edit and delete screens, and the time rules they rest
 * on.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	SQLiteDatabase db = new Database.DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();

	@After
	public void closeDatabase() {
		db.close();
	}

	/**
	 * Every value is stored as a string, including "true" and "false" for vibrate and enable,
	 * matching what the screens write in the checks below.
	 */
	void store(String start, String duration, String days, String vibrate, String enable) {
		ContentValues cv = new ContentValues();
		cv.put(Database.KEY_STARTTIME, start);
		cv.put(Database.KEY_DURATION, duration);
		cv.put(Database.KEY_REPEAT, days);
		cv.put(Database.KEY_VIBRATE, vibrate);
		cv.put(Database.KEY_ENABLE, enable);
		db.insert(Database.DATABASE_TABLE_SCHEDULE, null, cv);
	}

	/** Each stored row as "start|duration|days|vibrate|enable". */
	String rows() {
		// The query sets no order, so the expected strings rely on the order SQLite returns rows
		// in. The edit test expects an updated row to keep its place.
		Cursor c = db.query(Database.DATABASE_TABLE_SCHEDULE, new String[] {Database.KEY_STARTTIME, Database.KEY_DURATION, Database.KEY_REPEAT, Database.KEY_VIBRATE, Database.KEY_ENABLE}, null, null, null, null, null);
		StringBuilder all = new StringBuilder();
		while (c.moveToNext()) {
			all.append(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + ";");
		}
		c.close();
		return all.toString();
	}

	void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Sets a time in the picker that the button opens, and confirms it. */
	void pickTime(Activity activity, int button, int hour, int minute) {
		click(activity, button);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime alone changes only the picker, and the positive button delivers the time to
		// the screen's listener.
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Checks the given entries of the repeat dialog, then Ok. */
	void pickDays(Activity activity, int... entries) {
		click(activity, R.id.buttonRepeat);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int entry : entries) {
			// clickOnItem toggles one multi-choice entry. Entries 3 and 7 give ",Mon,Fri", and
			// entry 0 alone gives "Week Days".
			shadowOf(dialog).clickOnItem(entry);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains the main looper so anything posted by the dialog has run before the caller reads
		// the button.
		shadowOf(Looper.getMainLooper()).idle();
	}

	UpdateSchedule openUpdate(String start) throws InterruptedException {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UpdateSchedule.class).putExtra("StartTime", start);
		UpdateSchedule update = Robolectric.buildActivity(UpdateSchedule.class, i).setup().get();
		// The stored row is read by an AsyncTask whose result is posted to the main looper.
		for (int i1 = 0; i1 < 300 && text(update, R.id.buttonStartTime).isEmpty(); i1++) {
			// The sleep gives the background thread time to run, and idle then runs the result it
			// posted.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return update;
	}

	@Test
	public void listShowsRowsRefreshesAndOpensTheOtherScreens() {
		store("3:7 PM", "Duration: 1:30", ",Mon,Fri", "true", "false");
		ActivityController<AddSchedule> controller = Robolectric.buildActivity(AddSchedule.class).setup();
		AddSchedule list = controller.get();
		ListView view = (ListView) list.findViewById(R.id.lvAlarms);
		// One seeded row means one list entry, and its three text fields are checked below.
		assertEquals(1, view.getAdapter().getCount());
		android.view.View row = view.getAdapter().getView(0, null, view);
		assertEquals("3:7 PM", ((TextView) row.findViewById(R.id.textViewtime)).getText().toString());
		assertEquals("Duration: 1:30", ((TextView) row.findViewById(R.id.textViewduration)).getText().toString());
		assertEquals(",Mon,Fri", ((TextView) row.findViewById(R.id.textViewDays)).getText().toString());

		click(list, R.id.buttonAddSchedule);
		assertEquals(InsertSchedule.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// A row is added between pause and resume. The count rising from 1 to 2 shows the list is
		// re-read on resume.
		controller.pause();
		store("6:0 AM", "Duration: 0:45", "Everyday", "false", "true");
		controller.resume();
		assertEquals(2, view.getAdapter().getCount());

		// This clicks position 0 with id 1, and the click passes that row's start-time text as the
		// extra.
		view.performItemClick(row, 0, 1);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(UpdateSchedule.class.getName(), edit.getComponent().getClassName());
		assertEquals("3:7 PM", edit.getStringExtra("StartTime"));
	}

	@Test
	public void okStoresOneRowAndCancelNone() {
		InsertSchedule cancelled = Robolectric.buildActivity(InsertSchedule.class).setup().get();
		click(cancelled, R.id.buttonCancel);
		// Cancel finishes without writing, as the single row that rows() finds after Ok confirms.
		assertTrue(cancelled.isFinishing());

		InsertSchedule insert = Robolectric.buildActivity(InsertSchedule.class).setup().get();
		// 16:30 on the 24-hour picker is shown as "4:30 PM".
		pickTime(insert, R.id.buttonStartTime, 16, 30);
		assertEquals("StartTime- 4:30 PM", text(insert, R.id.buttonStartTime));
		pickTime(insert, R.id.buttonduration, 1, 30);
		pickDays(insert, 3, 7);
		assertEquals("Repeat- ,Mon,Fri", text(insert, R.id.buttonRepeat));
		// Clicking cbVibrate checks it, which is stored as "true". cbSchedule is left unchecked
		// and is stored as "false".
		click(insert, R.id.cbVibrate);
		click(insert, R.id.buttonOk);
		assertTrue(insert.isFinishing());
		assertEquals("4:30 PM|Duration: 1:30|,Mon,Fri|true|false;", rows());
	}

	UpdateSchedule openFirstOfTwoRows() throws InterruptedException {
		store("3:7 PM", "Duration: 1:30", ",Mon,Fri", "true", "false");
		store("9:0 AM", "Duration: 2:0", "Everyday", "false", "true");
		// Two rows are seeded so the checks show that only the opened row changes.
		UpdateSchedule update = openUpdate("3:7 PM");
		return update;
	}

	@Test
	public void editShowsTheRowAndOkWritesItBack() throws Exception {
		UpdateSchedule update = openFirstOfTwoRows();
		assertEquals("StartTime- 3:7 PM", text(update, R.id.buttonStartTime));
		assertEquals("Duration- 1:30", text(update, R.id.buttonduration));
		assertEquals("Repeat- ,Mon,Fri", text(update, R.id.buttonRepeat));
		assertTrue(((android.widget.CheckBox) update.findViewById(R.id.cbVibrate)).isChecked());
		assertTrue(!((android.widget.CheckBox) update.findViewById(R.id.cbSchedule)).isChecked());

		pickTime(update, R.id.buttonStartTime, 17, 45);
		pickTime(update, R.id.buttonduration, 0, 20);
		// Entry 0 alone replaces the old days, giving "Week Days".
		pickDays(update, 0);
		click(update, R.id.buttonOk);
		// The edited row keeps its place, the other row is unchanged and no third row appears, so
		// Ok updates the row in place.
		assertEquals("5:45 PM|Duration: 0:20|Week Days|true|false;9:0 AM|Duration: 2:0|Everyday|false|true;", rows());
	}

	@Test
	public void deleteRemovesTheRow() throws Exception {
		UpdateSchedule update = openFirstOfTwoRows();
		// Delete removes only the row whose start time matches the extra.
		click(update, R.id.buttonDelete);
		assertEquals("9:0 AM|Duration: 2:0|Everyday|false|true;", rows());
	}

	@Test
	public void noonIsPmAndTimesRoundTrip() throws Exception {
		// Insert opens its picker at the hour of day (14:05); dismissed, it keeps the shown 0:0 AM.
		InsertSchedule insert = Robolectric.buildActivity(InsertSchedule.class).setup().get();
		// The calendar field sets the picker's initial time. 14:05 is 845 minutes, matched below
		// as hour * 60 + minute.
		insert.calendar.set(Calendar.HOUR_OF_DAY, 14);
		insert.calendar.set(Calendar.MINUTE, 5);
		click(insert, R.id.buttonStartTime);
		ShadowTimePickerDialog opened = shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog());
		assertEquals(14 * 60 + 5, opened.getHourOfDay() * 60 + opened.getMinute());
		// Dismissing skips the time listener, so the button keeps its initial time and Ok stores
		// "0:0 AM".
		ShadowDialog.getLatestDialog().dismiss();
		click(insert, R.id.buttonOk);
		insert = Robolectric.buildActivity(InsertSchedule.class).setup().get();
		pickTime(insert, R.id.buttonStartTime, 12, 30);
		click(insert, R.id.buttonOk);
		// substring(0, 7) is exactly "0:0 AM|", the start of the first stored row.
		assertEquals("0:0 AM|", rows().substring(0, 7));
		assertTrue(rows().contains(";12:30 PM|"));

		// Saved unchanged, each stored time stays as it was.
		for (String start : new String[] {"12:30 PM", "0:0 AM"}) {
			// Opening each row and pressing Ok unchanged must parse the stored text back and write
			// the same text.
			click(openUpdate(start), R.id.buttonOk);
		}
		assertTrue(rows().startsWith("0:0 AM|") && rows().contains(";12:30 PM|"));
	}
}
