/*
 * Main screen that turns the tone service on and off and picks which of six tones it plays. The
 * image button toggles playing and starts or stops MediaPlayerService. The segmented radio group
 * sets freq and, while playing, restarts the service with the new tone, and setText shows a
 * message and colour for the current state. playing and freq are saved to two preference files in
 * onPause and read back in onResume, which also sets the radio check and the button image.
 */
package com.zallenex.mosquito;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.WazaBe.HoloEverywhere.HoloAlertDialogBuilder;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class MosquitoRepActivity extends SherlockActivity implements RadioGroup.OnCheckedChangeListener{
	ImageButton start;
	SegmentedRadioGroup frequencyChange;
	TextView message;
	/**
	 * Whether the screen believes the service is playing; it follows the button and the saved
	 * preference, not the service itself.
	 */
	boolean playing=false;
	int freq=1;
	/**
	 * Assigned in checkbuttonstate, so onPause relies on onResume having run first, which the
	 * activity lifecycle ensures.
	 */
	SharedPreferences freqpref,buttonon;
	SharedPreferences.Editor fobj,eobj;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		start=(ImageButton) findViewById(R.id.start);
		frequencyChange = (SegmentedRadioGroup) findViewById(R.id.segment_freq);
		frequencyChange.setOnCheckedChangeListener(this);
    	message = (TextView) findViewById(R.id.tvmessage);
    	// This text is replaced by setText in onResume before the screen is shown.
    	message.setText("OFF");
    	message.setTextColor(Color.RED);
		start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The flag is flipped after the start or stop call, so setText below sees the new
				// state.
				if(playing == false)
				{
					startPlay(freq);
					start.setBackgroundDrawable(getResources().getDrawable(R.drawable.mosquito_on));
					playing = true;
				}
				else
				{
					stopPlay();
					start.setBackgroundDrawable(getResources().getDrawable(R.drawable.mosquito_off));
					playing = false;
				}
				setText(freq);
			}
		});
	}

	void checkbuttonstate()
	{
		buttonon = getSharedPreferences("OnOff", MODE_PRIVATE);
		// A first run with no saved values gives not playing and tone 1.
		playing = buttonon.getBoolean("OnOff",false);
		freqpref = getSharedPreferences("Freq", MODE_PRIVATE);
		freq = freqpref.getInt("Freq", 1);
		// freq-1 indexes the segment's children, so the six buttons must be its first children in
		// tone order. Checking one can call onCheckedChanged, which restarts playback when playing
		// is already true.
		RadioButton freqr = (RadioButton) frequencyChange.getChildAt(freq-1);
		freqr.setChecked(true);
		if(playing == false)
			start.setBackgroundDrawable(getResources().getDrawable(R.drawable.mosquito_off));
		else
			start.setBackgroundDrawable(getResources().getDrawable(R.drawable.mosquito_on));
	}	
	public void startPlay(int frequency) {
		Intent i= new Intent(MosquitoRepActivity.this, MediaPlayerService.class);
		i.putExtra(MediaPlayerService.EXTRA_FREQUENCY, frequency);
		startService(i);
	}

	public void stopPlay() {
		stopService(new Intent(MosquitoRepActivity.this, MediaPlayerService.class));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id maps to its tone number from 1 to 6; an unknown id leaves freq as it was.
		switch (checkedId) {
		case R.id.button_eight:
			freq = 1;
			break;
		case R.id.button_ten:
			freq = 2;
			break;
		case R.id.button_twelve:
			freq = 3;
			break;
		case R.id.button_seventeen:
			freq = 4;
			break;
		case R.id.button_twenty:
			freq = 5;
			break;
		case R.id.button_twentytwo:
			freq = 6;
			break;
		default:
			break;
		}
		setText(freq);
		// Another start command to the running service makes it swap players for the new tone.
		if(playing)
			startPlay(freq);
	}
	
	public void setText(int frequency)
	{
		String mess="OFF";
		int color=Color.BLACK;
		// Example: freq 4 while playing gives "Adequate" in rgb(0, 184, 165); a value outside 1 to
		// 6 keeps "OFF" in black.
		switch(frequency)
		{
			case 1: 
				mess = "Hell For Mosquitos";
				color = Color.rgb(255, 0, 0);
				break;
			case 2:
				mess = "Mosquitos are going to hate you";
				color = Color.rgb(241, 184, 165);
				break;
			case 3:		
				mess = "Mosquito Killer";
				color = Color.rgb(241, 184, 165);
				break;
			case 4:
				mess = "Adequate";
				color = Color.rgb(0, 184, 165);
				break;
			case 5: 
				mess = "Mild";
				color = Color.rgb(0, 0, 0);
				break;
			case 6: 
				mess = "Silent Killer";
				color = Color.rgb(9, 9, 9);
				break;
		}
		// When not playing, the tone message is overridden, so the text and colour depend only on
		// the off state.
		if(playing==false) {
			mess = "OFF(Press Mosquito to Start)";
			color = Color.DKGRAY;
		}
		message.setText(mess);
		message.setTextColor(color);
	}
	protected void onResume() {
		super.onResume();
		checkbuttonstate();
		setText(freq);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// commit() writes each preference file synchronously before the screen goes to the
		// background.
		fobj = freqpref.edit();
		fobj.putInt("Freq", freq);
		fobj.commit();
		eobj = buttonon.edit();
		eobj.putBoolean("OnOff", playing);
		eobj.commit();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
			getSupportMenuInflater().inflate(R.menu.about, menu);
	    	return true; 
	    
	}
	
	
	 /**
	  * Both entries show a dialog that can't be cancelled by touching outside it or pressing back,
	  * so only its Ok button closes it; the method returns false in every case.
	  */
	 public boolean onOptionsItemSelected(MenuItem item) {
	    	switch (item.getItemId()) {
	        case R.id.aboutus:
	        	HoloAlertDialogBuilder builder1;
	        	builder1 = new HoloAlertDialogBuilder(MosquitoRepActivity.this);
    	        builder1.setTitle("About Us")
    	                .setMessage("\nWelcome to Mosquito Sonic Repellent.\n\nThis app is created by Sample Studio and will let you live in peace. You will no longer have to fear the deadly Mosquito.\n\nBy Alex Doe\n     Sam Roe")
    	                .setCancelable(false);
    	        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    				
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					
    				}
    			});
    			
    	        builder1.show();
    	        break;
	        case R.id.Info:
	        	HoloAlertDialogBuilder builder;
	        	builder = new HoloAlertDialogBuilder(MosquitoRepActivity.this);
    	        builder.setTitle("How Does It Work")
    	                .setMessage("The theory is that once a female mosquito has her eggs fertilsed she will actively avoid any further contact with the male.\n\nIn order to to do this, the theorey goes,  she can recognise the sound of the vibrations from the wing beat of the male which it is claimed is sufficiently different from a females  to enable this to happen – thus, upon recognising such wingbeats the female is ‘repelled’ away so as  to avoid any  further and now  unwanted attentions of the male.\n\nKeep the application close to you and mosquitoes will avoid you.There are about 3500 known mosquito species in the world and they all react slightly different to this repellent. Use the pitch controller to find the optimal repelling frequency for your region.")
    	                .setCancelable(false);
    	        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    				
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					
    				}
    			});
    			
    	        builder.show();
    	        break;
	    	}
			return false; 
	 }
}
