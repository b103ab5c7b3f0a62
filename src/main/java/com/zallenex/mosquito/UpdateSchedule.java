/*
 * Edits or deletes one stored schedule: the one whose start time arrives as the "StartTime" intent
 * extra. On create, a background task scans the Database rows for that start time. It fills the
 * form through the same time listeners the pickers use, and also sets the repeat flags and check
 * boxes. Buttons open time pickers and a repeat-day dialog, which write into the shared fields
 * hour, minute, hourdur, minutedur and def. Ok turns these fields into stored text and updates the
 * row matched by the original start time; Delete removes that row; both then close the screen. The
 * text formats written by startTime, durationVal and repeatVal are the ones onPostExecute parses
 * back.
 */
package com.zallenex.mosquito;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;
import android.widget.Toast;

import com.WazaBe.HoloEverywhere.HoloAlertDialogBuilder;

import java.util.Calendar;

public class UpdateSchedule extends Activity implements View.OnClickListener
{
	Calendar calendar;
	/**
	 * Both start at 0 until the loader or a pick sets them, so a screen whose row was not found
	 * saves "0:0 AM".
	 */
	int  hour,minute;
	/**
	 * Defaults to one hour and zero minutes, saved as "Duration: 1:0" if neither the loader nor
	 * the picker changes it.
	 */
	int minutedur=0,hourdur=1;
	Button startTime,duration,repeat,ok,cancel,delete;

	String where;
	/**
	 * One-element argument array holding the start time the screen was opened with. It is the key
	 * for the lookup, the update and the delete, and is set only in onCreate, so picks never
	 * change it.
	 */
	String[] whereargsInit;
	
	/**
	 * Ten repeat flags in the order of the repeat dialog list: three groups at indices 0 to 2,
	 * then Monday to Sunday at 3 to 9.
	 */
	boolean[] def;
	
	CheckBox vibrate,onOff;

	
	TimePickerDialog.OnTimeSetListener TimeSetListener,TimeSetListenerDur;
	
	Database wrapper;
	Bundle extras;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addscheduleupdate);
		
		startTime=(Button)findViewById(R.id.buttonStartTime);
		duration=(Button)findViewById(R.id.buttonduration);
		repeat=(Button)findViewById(R.id.buttonRepeat);
		ok=(Button)findViewById(R.id.buttonOk);
		cancel=(Button)findViewById(R.id.buttonCancel);
		delete=(Button)findViewById(R.id.buttonDelete);
		
		vibrate=(CheckBox)findViewById(R.id.cbVibrate);
		onOff=(CheckBox)findViewById(R.id.cbSchedule);
		
		startTime.setOnClickListener(this);
		duration.setOnClickListener(this);
		repeat.setOnClickListener(this);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		delete.setOnClickListener(this);
		
		def=new boolean[10];
		
		whereargsInit=new String[1];
		
		// The extra must equal a stored starttime text exactly, since the loader compares it with
		// equals and the update and delete match it with starttime=?.
		extras=getIntent().getExtras();
		whereargsInit[0]=extras.getString("StartTime");
		Log.d("Log",whereargsInit[0]);
		TimeSetListener=new TimePickerDialog.OnTimeSetListener()
		{

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) 
			{
				String result=null;
				
				hour=hourOfDay;
				minute=minuteOfHour;
				// Turns the 24-hour pick into 12-hour text; hour keeps the 24-hour value, which
				// startTime() converts when saving. For example, 14:05 shows as "2:5 PM", with no
				// zero padding.
				if(hour<12)
				{
					result="StartTime- "+hour+":"+minute;
					result+=" AM";
				}
				else
				{
					result="StartTime- "+(hour>12?hour-12:hour)+":"+minute;
					result+=" PM";
				}
				
				startTime.setText(result);
			}
		};
		
		TimeSetListenerDur=new TimePickerDialog.OnTimeSetListener() 
		{
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour)
			{
			
				hourdur=hourOfDay;
				minutedur=minuteOfHour;
				
				duration.setText("Duration- "+hourdur+":"+minutedur);
			}
		};
		
		// The row is read off the main thread, and the form fills only when onPostExecute runs;
		// until then the fields hold their defaults, and Ok would write those.
		wrapper=new Database(UpdateSchedule.this);
		
		getAndApply g = new getAndApply();
		g.execute();
		
    }

	@Override
	public void onClick(View v)
	{
		TimePickerDialog tp;
		HoloAlertDialogBuilder dl;
		
		switch(v.getId())
		{
			case R.id.buttonStartTime:
			{
				// Opens at the current hour and minute in 24-hour view. show() does not block, so
				// the label set below reflects the values from before this pick, and
				// TimeSetListener rewrites it once a time is set.
				tp=new TimePickerDialog(UpdateSchedule.this,TimePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,TimeSetListener,hour,minute,true);
				tp.show();
				
				String result=null;
				
				
				if(hour<12)
				{
					result="StartTime- "+hour+":"+minute;
					result+=" AM";
				}
				else
				{
					result="StartTime- "+(hour>12?hour-12:hour)+":"+minute;
					result+=" PM";
				}
				
				startTime.setText(result);
				
			}
			break;
			
			case R.id.buttonduration:
			{
				// Always opens at 0:0. The text set below shows the duration from before the pick.
				tp=new TimePickerDialog(UpdateSchedule.this,TimePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,TimeSetListenerDur,0,0,true);
				tp.show();
				
				duration.setText("Duration- "+hourdur+":"+minutedur);
			}
			break;
			
			case R.id.buttonRepeat:
			{
				dl=new HoloAlertDialogBuilder(UpdateSchedule.this);
				dl.setTitle("Repeating Days");
				
				// This order must match the def indices and the names array in onPostExecute.
				CharSequence[] list = {"Week Days","Week Ends","Everyday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};
				// def is handed to setMultiChoiceItems as the checked state, and Cancel swaps in
				// this copy, dropping any changes the dialog made to it.
				final boolean[] before=def.clone();
				dl.setMultiChoiceItems(list, def, new DialogInterface.OnMultiChoiceClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked)
					{
						
					}
				});
				
				dl.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						// Only the label changes here; the flags reach the database only when Ok
						// is pressed.
						repeat.setText("Repeat- "+repeatVal());
					}
				});
					
				dl.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						def=before;
					}
				});
				dl.show();
			}
			break;
			
			case R.id.buttonCancel:
			{
				finish();
			}
			break;
			
			case R.id.buttonOk:
			{
				wrapper.open();
				
				ContentValues cv=new ContentValues();
				
				cv.put("starttime",startTime());
				cv.put("repeatdays",repeatVal());
				// The flag is true when any repeat flag is set. Booleans are stored as the text
				// "true" or "false", which Boolean.parseBoolean reads back in onPostExecute.
				cv.put("repeatonoff", String.valueOf(repeatonof()));
				cv.put("duration",durationVal());
				cv.put("scheduleenable", String.valueOf(onOff.isChecked()));
				cv.put("vibrateenable", String.valueOf(vibrate.isChecked()));
				
				where="starttime=?";
				
				try
				{
					// Matches the row the screen was opened with, so an edited start time is saved too.
					wrapper.update(cv,where,whereargsInit);
					
				} 
				
				catch (SQLException e) 
				{
					e.printStackTrace();
					// The message is shown, but the screen still closes below, so the edits are
					// lost.
					Toast.makeText(UpdateSchedule.this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
				
				wrapper.close();
				
				finish();
				
			}
			break;
			
			case R.id.buttonDelete:
			{				
				// Deletes by the start time the screen was opened with, not by any newly picked
				// one.
				wrapper.open();			
				where="starttime=?";
				try
				{
					wrapper.delete(where,whereargsInit);
				}
				catch (SQLException e)
				{
					e.printStackTrace();
					Toast.makeText(UpdateSchedule.this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
				wrapper.close();	
				finish();
			}
			break;
			
		}	
	}
	
	/**
	 * Returns true at the first set flag, and false when none of the ten is set.
	 */
	public boolean repeatonof()
	{
		int i;
		
			for(i=0;i<def.length;i++)
			{
				if(def[i])
					return true;
			}
		
		return false;
	}
	
	/**
	 * The first set group among Week Days, Week Ends and Everyday wins, and the day flags are
	 * ignored. Otherwise each set day is added with a leading comma, so Monday and Friday give
	 * ",Mon,Fri", and no flags give an empty string.
	 */
	public String repeatVal()
	{
		StringBuilder st=new StringBuilder();
		
		if(def[0])//Week Days
		{
			st.setLength(0);
			st.append("Week Days");
			return st.toString();
		}
		else if(def[1])//Week Ends
		{
			st.setLength(0);
			st.append("Week Ends");
			return st.toString();
		}
		else if(def[2])//Everyday
		{
			st.setLength(0);
			st.append("Everyday");
			return st.toString();
		}
		else
		{
			st.setLength(0);
			for(int i=3;i<def.length;i++)
			{
				if(def[i])
				{
					switch(i)
					{
						case 3://Monday
							st.append(",Mon");
							break;
							
						case 4://Tuesday
							st.append(",Tue");
							break;
							
						case 5://Wednesday
							st.append(",Wed");
							break;
							
						case 6://Thursday
							st.append(",Thur");
							break;
							
						case 7://Friday
							st.append(",Fri");
							break;
							
						case 8://Saturday
							st.append(",Sat");
							break;
							
						case 9://Sunday
							st.append(",Sun");
							break;
					}
				}
			}
			return st.toString();
		}
	}
	
	public void listChecking(int pos)
	{
		
	}
	
	/**
	 * Hours from 12 are marked PM and those above 12 are reduced, and the hour field itself is
	 * changed. For example, 15:30 gives "3:30 PM" and 12:30 gives "12:30 PM".
	 */
	public String startTime()
	{
		StringBuilder st=new StringBuilder();
		boolean pm=false;
		
		if(hour>=12)
		{
			pm=true;
			if(hour>12)
				hour-=12;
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
		// A label and one space come before the numbers; onPostExecute skips past the first space
		// to read them back, so 2 hours 5 minutes gives "Duration: 2:5".
		return "Duration: "+hourdur+":"+minutedur;
	}
	
	/**
	 * Reads the row the screen was opened for and puts its values into the form.
	 */
	public class getAndApply extends AsyncTask<Void,Void,Void>
	{
		/**
		 * Filled by doInBackground from the matching row. time stays null when no row matches,
		 * which onPostExecute checks before parsing.
		 */
		String time,dur,days,vib,enable;

		@Override
		protected Void doInBackground(Void... params) 
		{
			wrapper.open();
			Cursor c=wrapper.getInfo();
			// Every row is scanned, so if several rows share the start time, the values of the
			// last one are kept.
			while(c.moveToNext())
			{
				if(c.getString(c.getColumnIndex(Database.KEY_STARTTIME)).equals(whereargsInit[0]))
				{
					time=whereargsInit[0];
					dur=c.getString(c.getColumnIndex(Database.KEY_DURATION));
					days=c.getString(c.getColumnIndex(Database.KEY_REPEAT));
					vib=c.getString(c.getColumnIndex(Database.KEY_VIBRATE));
					enable=c.getString(c.getColumnIndex(Database.KEY_ENABLE));
				}
			}
			c.close();
			wrapper.close();
			return null;
		}
		
		@Override
		protected void onPreExecute() 
		{

			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			if(time==null)
				return;
			// "3:7 PM" back to hour 15 and "Duration: 1:30" back to 1 and 30, through the
			// listeners that also write the labels.
			String[] hm=time.split("[: ]");
			int h=Integer.parseInt(hm[0]);
			// Only PM hours below 12 gain 12, so "12:30 PM" gives 12 while "3:7 PM" gives 15, and
			// AM values pass through unchanged.
			TimeSetListener.onTimeSet(null, hm[2].equals("PM") && h<12 ? h+12 : h, Integer.parseInt(hm[1]));
			String[] d=dur.substring(dur.indexOf(' ')+1).split(":");
			TimeSetListenerDur.onTimeSet(null, Integer.parseInt(d[0]), Integer.parseInt(d[1]));
			// The reverse of repeatVal: the group names are stored whole, single days after commas.
			String[] names={"Week Days","Week Ends","Everyday","Mon","Tue","Wed","Thur","Fri","Sat","Sun"};
			for(int i=0;i<names.length;i++)
				def[i]=(","+days+",").contains(","+names[i]+",");
			repeat.setText("Repeat- "+repeatVal());
			// parseBoolean returns true only for "true" with case ignored, so a null or other text
			// leaves the box unchecked.
			vibrate.setChecked(Boolean.parseBoolean(vib));
			onOff.setChecked(Boolean.parseBoolean(enable));
		}
		
	}
    
}
