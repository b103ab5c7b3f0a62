/*
 * Collects the settings of one new schedule on a form and saves them as a row. Two time pickers
 * fill the start hour and minute and the duration hours and minutes, a multi-choice dialog sets
 * the def check array, and two check boxes give the enabled and vibrate flags; each change
 * rewrites its button label. Ok turns these fields into strings through startTime(), repeatVal(),
 * repeatonof() and durationVal(), inserts them through Database and ends the screen, while Cancel
 * ends it without saving.
 */
package com.zallenex.mosquito;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.WazaBe.HoloEverywhere.HoloAlertDialogBuilder;

import java.util.Calendar;

public class InsertSchedule extends Activity implements View.OnClickListener{
	Database wrapper;
	Button startTime;
	Button duration;
	Button repeat;
	Button ok;
	Button cancel;
	CheckBox vibrate;
	CheckBox onOff;
	Calendar calendar;
	/**
	 * hour and minute stay 0 until a start time is set; the duration starts at 1 hour 0 minutes.
	 */
	int minute,hour,minutedur=0,hourdur=1;
	/**
	 * One check per entry of the repeat dialog's list, in the same order: 0 week days, 1 week
	 * ends, 2 everyday, 3 to 9 Monday to Sunday.
	 */
	boolean def[];
	TimePickerDialog.OnTimeSetListener TimeSetListener;
	TimePickerDialog.OnTimeSetListener TimeSetListenerDur;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addschedule);
		startTime = (Button) findViewById(R.id.buttonStartTime);
		duration = (Button) findViewById(R.id.buttonduration);
		repeat = (Button) findViewById(R.id.buttonRepeat);
		ok = (Button) findViewById(R.id.buttonOk);
		cancel = (Button) findViewById(R.id.buttonCancel);
		vibrate = (CheckBox) findViewById(R.id.cbVibrate);
		onOff = (CheckBox) findViewById(R.id.cbSchedule);
		startTime.setOnClickListener(this);
		duration.setOnClickListener(this);
		repeat.setOnClickListener(this);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		def = new boolean[10];
		calendar=Calendar.getInstance();
		duration.setText("Duration- " + hourdur + ":" + minutedur);
		String temp ="StartTime- ";
		// hour is still 0 here, so the first label always reads "StartTime- 0:0 AM"; minutes are
		// not zero-padded.
		if(hour<12)
			{temp+=hour+":"+minute;temp+=" AM";}
		else
			{temp+=(hour-12)+":"+minute;
			temp+=" PM";}
		startTime.setText(temp);
		repeat.setText("Repeat- " + repeatVal());
		TimeSetListener = new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
				hour = hourOfDay;
				minute = minuteOfHour;
				// hour keeps the 24-hour value; startTime() converts it when saving
				String temp ="StartTime- ";
				// Examples: hour 0 gives "0:m AM", 12 gives "12:m PM" and 15 gives "3:m PM".
				if(hour<12)
					{temp+=hour+":"+minute;temp+=" AM";}
				else
					{temp+=(hour>12?hour-12:hour)+":"+minute;
					temp+=" PM";}
				startTime.setText(temp);
			}
		};
		TimeSetListenerDur = new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
				hourdur = hourOfDay;
				minutedur = minuteOfHour;
				duration.setText("Duration- " + hourdur + ":" + minutedur);
			}
		};
		wrapper = new Database(InsertSchedule.this);
	}
	public void onClick(View v) {
		TimePickerDialog timePick,durationPick;
		switch (v.getId()) {
		case R.id.buttonStartTime:
			// calendar was read once in onCreate, so the picker opens at that moment's time. hour and
			// minute change only when a time is set, so a cancelled picker keeps the shown time.
			timePick = new TimePickerDialog(this,TimePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, TimeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
			timePick.show();
			break;
		case R.id.buttonduration:
			// A time picker is reused for a length: it opens at 0:0 in 24-hour mode, and the
			// chosen hour and minute are read as hours and minutes of duration.
			durationPick = new TimePickerDialog(this,TimePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, TimeSetListenerDur, 0, 0, true);
			durationPick.show();
			break;
		case R.id.buttonRepeat:
			HoloAlertDialogBuilder repeatDialog = new HoloAlertDialogBuilder(this);
			repeatDialog.setTitle("Repeating Days");
			final CharSequence dayList[] = {"Week Days","Week Ends","Everyday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};
			// The copy is taken before the dialog can change def, which is passed to
			// setMultiChoiceItems as the checked array.
			final boolean[] before = def.clone();
			repeatDialog.setMultiChoiceItems(dayList, def, new DialogInterface.OnMultiChoiceClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1, boolean arg2) {
				}
			});
			repeatDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				// Ok keeps whatever checks def now holds and only refreshes the label.
				repeat.setText("Repeat- " + repeatVal());
				}
				});
				// Cancel puts back the checks from before the dialog opened, then updates the label.
				repeatDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						def = before;
						repeat.setText("Repeat- " + repeatVal());
					}
					});	
				
				repeatDialog.show();
			break;
		case R.id.buttonCancel:
			finish();
			break;
		case R.id.buttonOk:
			// The database is opened only for this insert and closed right after it, before
			// finish().
			wrapper.open();
			ContentValues cv = new ContentValues();
			// startTime() also converts hour to its 12-hour value, so it is called once here, just
			// before the screen ends.
			cv.put(Database.KEY_STARTTIME, startTime());
			cv.put(Database.KEY_REPEAT, repeatVal());
			cv.put(Database.KEY_REPEATON,String.valueOf(repeatonof()));
			cv.put(Database.KEY_DURATION, durationVal());
			cv.put(Database.KEY_ENABLE, String.valueOf(onOff.isChecked()));
			cv.put(Database.KEY_VIBRATE, String.valueOf(vibrate.isChecked()));
			wrapper.insert(cv);
			wrapper.close();
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Returns true as soon as any of the ten checks is set, the group entries included.
	 */
	public boolean repeatonof() {
		boolean repeated = false;
		for(int i=0;i<def.length;i++)
		{
			if(def[i] == true)
			{
				repeated = true;
				break;
			}
		}
		return repeated;
	}
	public String repeatVal()
	{
		StringBuilder st = new StringBuilder();
		// The group entries win in list order: if Week Days and Monday are both checked, only
		// "Week Days" is returned.
		if(def[0])
		 {
			st.setLength(0);
			st.append("Week Days");
			return st.toString();
		 } 
		else if(def[1])
		 {
			st.setLength(0);
			st.append("Week Ends");
			return st.toString();
		 }
		else if(def[2])
		 {
			st.setLength(0);
			st.append("Everyday");
			return st.toString();
		 }
		else
		 {
			st.setLength(0);
			// Each checked day adds a comma and its short name, so Monday and Wednesday give
			// ",Mon,Wed", and no checks give an empty string.
			for(int i=3;i<def.length;i++)
				if(def[i]==true)
					{
						switch (i) {
						case 3:
							st.append(",Mon");
							break;
						case 4:
							st.append(",Tue");
							break;
						case 5:
							st.append(",Wed");
							break;
						case 6:
							st.append(",Thur");
							break;
						case 7:
							st.append(",Fri");
							break;
						case 8:
							st.append(",Sat");
							break;
						case 9:
							st.append(",Sun");
							break;
						default:
							break;
						}
					}
			return st.toString();
		 }
	}
	public void listChecking(int pos)
	{
		
	}
	/**
	 * Rewrites the hour field itself. For example, hour 15 and minute 7 become "3:7 PM" and hour
	 * is left at 3. Noon counts as PM.
	 */
	public String startTime()
	{
		StringBuilder st =new StringBuilder();
		boolean pm=false;
		if(hour>=12)
				{
					if(hour>12)
						hour=hour-12;
					pm=true;
				}
		st.append(hour);
		st.append(":");
		st.append(minute);
		if(pm)
			st.append(" PM");
		else
			st.append(" AM");
		return st.toString();
	}
	public String durationVal()
	{
		// Uses the prefix "Duration: " with a colon, unlike the "Duration- " label; the default
		// gives "Duration: 1:0".
		return "Duration: "+hourdur+":"+minutedur;
	}
}
