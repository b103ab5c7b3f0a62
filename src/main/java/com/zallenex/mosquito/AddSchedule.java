/*
 * Lists every saved schedule from the schedule table and sends the user to other screens to add or
 * change one. onCreate opens the shared database through Database, queries the id, start time,
 * duration and repeat-day columns, and binds them to the list through SchedulesCursorAdapter. The
 * cursor stays open for the activity's life, and onDestroy closes it along with the helper. The
 * add button opens InsertSchedule, a row tap opens UpdateSchedule with that row's shown start
 * time, and onResume requeries so rows saved elsewhere appear on return.
 */
package com.zallenex.mosquito;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class AddSchedule extends Activity implements AdapterView.OnItemClickListener{
	ListView schedules;
	Button addSchedule;
	Database handleWrapper;
	SQLiteDatabase db;
	/**
	 * Live query over scheduletable: created in onCreate, requeried on each resume and closed in
	 * onDestroy.
	 */
	Cursor c;
	SchedulesCursorAdapter listAdapter;
	Bundle extras;
	@Override
	protected void onResume() {
		super.onResume();
		// Requery reads the table again, so a schedule saved in InsertSchedule shows up when this
		// screen comes back to the front.
		if(c != null)
			c.requery();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		c.close();
		handleWrapper.close();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedules);
		
		schedules = (ListView) findViewById(R.id.lvAlarms);
		addSchedule = (Button)findViewById(R.id.buttonAddSchedule);
		
		extras = new Bundle();
		
		handleWrapper = new Database(AddSchedule.this);
		handleWrapper.open();
		db = handleWrapper.getDatabase();
		
		// "_id" is selected because SimpleCursorAdapter needs that column; the other three map, in
		// order, onto the time, duration and days text views of each row.
		c = db.query("scheduletable",new String[] {"_id" ,"starttime" ,"duration" ,"repeatdays"},null,null,null,null,null);
		listAdapter = new SchedulesCursorAdapter(this, R.layout.listviewelement, c,new String[] {"starttime" ,"duration" ,"repeatdays"},new int[] {R.id.textViewtime,R.id.textViewduration,R.id.textViewDays},SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		schedules.setAdapter(listAdapter);
		schedules.setOnItemClickListener(this);
		
		addSchedule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i;
				try {
					// Class.forName resolves the target by name; if that fails, the stack trace is
					// printed and no screen opens.
					i = new Intent(AddSchedule.this,Class.forName("com.zallenex.mosquito.InsertSchedule"));
				    startActivity(i);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	public class SchedulesCursorAdapter extends SimpleCursorAdapter {
		public SchedulesCursorAdapter(Context context, int layout, Cursor c,String[] from, int[] to, int flags)
		{
			super(context, layout, c, from, to, flags);
			
		}
		public void bindView(View view, Context context, Cursor cursor) {
	        super.bindView(view, context, cursor);
		}
		
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return super.newView(context, cursor, parent);
		}
	}

	/**
	 * The row is identified only by the start-time text shown in it, not by its id, and that
	 * string is sent under the key "StartTime". The extras bundle is a shared field, so it is
	 * reused and its value overwritten on each tap.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView tv = (TextView) view.findViewById(R.id.textViewtime);
		String tc = tv.getText().toString();
		try
	    { Intent i = new Intent(this,Class.forName("com.zallenex.mosquito.UpdateSchedule"));
	      extras.putString("StartTime", tc);
	      i.putExtras(extras);
	      startActivity(i);
	    } catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	    // Shows the tapped row's list position, for example "0" for the first row, even when the
	    // next screen failed to open.
	    Toast.makeText(AddSchedule.this,String.valueOf(position), Toast.LENGTH_LONG).show();
	}	
}
