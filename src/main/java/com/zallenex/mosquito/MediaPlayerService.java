/*
 * Plays a looping tone in a foreground service, chosen by an integer extra from 1 to 6. Each start
 * command records the time and calls play(). The first call posts a persistent notification and
 * creates the player, and a later call made while playing releases the current player and creates
 * one for the new tone. stop() leaves the foreground and releases the player, and onDestroy calls
 * it.
 */
package com.zallenex.mosquito;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.Toast;

public class MediaPlayerService extends Service {
	long startTime;
	public static final String EXTRA_FREQUENCY = "EXTRA_FREQUENCY";
	// boolean value for player
	volatile boolean isPlaying = false;
	// Player for the repelling tone
	MediaPlayer frequencyPlayer;
	int notificationID = 2356;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
    public void onDestroy()
    {    	
		stop();    
    }
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		startTime = System.currentTimeMillis();
		// A missing extra gives -1, which matches no case in generateMusicId.
		int frequency = intent.getIntExtra(EXTRA_FREQUENCY, -1);
		play(frequency);
		// If the system kills the service, it is not restarted on its own.
		return(START_NOT_STICKY);
		
	}
	/**
	 * Maps 1 to 6 onto the six raw tone resources; any other value returns -1.
	 */
	public int generateMusicId(int frequency){
		int musicId = -1;
		switch(frequency)
		{
			case 1: 
				musicId=R.raw.eighthertz;
				break;
			case 2:
				musicId=R.raw.tenhertz;
				break;
			case 3:		
				musicId=R.raw.twelvehertz;
				break;
			case 4:
				musicId=R.raw.seventeenhertz;
				break;
			case 5: 
				musicId = R.raw.twentyhertz;
				break;
			case 6: 
				musicId = R.raw.twentytwohertz;
				break;
		}
		
		return musicId;
	}
	
	public void play(int frequency)
	{	
		if(!isPlaying)
		{	   
			isPlaying=true;
			// Foreground notification while repelling
				Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.mosquito_on).setTicker("Mosquitoes are being repelled").setWhen(startTime);
				Intent i = new Intent(this, MosquitoRepActivity.class);
				// Tapping the notification brings back the existing main screen instead of
				// stacking a new copy.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				
				PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);
				Notification repelling = builder.setContentTitle("Mosquitoe Sonic Repellent").setContentText("Mosquitoes are being repelled.You can sleep peacefully").setContentIntent(pi).build();
				// FLAG_NO_CLEAR keeps the user from dismissing the notification while the tone
				// plays.
				repelling.flags|=Notification.FLAG_NO_CLEAR;
				startForeground(notificationID, repelling);

				// Retry creating the player up to 10 times
				for(int i1= 0;i1 < 10;i1 ++)
				{
					frequencyPlayer = MediaPlayer.create(this, generateMusicId(frequency));
					if(frequencyPlayer != null)
						break;
				}
				if(frequencyPlayer != null)
				{
					frequencyPlayer.setLooping(true);
					frequencyPlayer.start();
				}
				else
				{
					Toast.makeText(this, "Sorry,Media Player creation failed.Please try again", Toast.LENGTH_LONG).show();
					// If all ten tries return null, the service stops itself, and its onDestroy
					// then runs stop().
					stopSelf();
				}
		}
		else
		{
			// This branch handles a tone change while playing: the old player is stopped and
			// released before a new one is made for the new frequency.
			isPlaying = true;
			// Releasing the player
			if(frequencyPlayer != null)
			{
				frequencyPlayer.stop();
				frequencyPlayer.release();
			}
			else
			{
				Toast.makeText(this, "Sorry,Media Player creation failed.Please try again", Toast.LENGTH_LONG).show();
			
			}

			for(int i1= 0;i1 < 10;i1++)
			{
				frequencyPlayer = MediaPlayer.create(this, generateMusicId(frequency));
				if(frequencyPlayer != null)
					break;
			}
			if(frequencyPlayer != null)
			{
				frequencyPlayer.setLooping(true);
				frequencyPlayer.start();
			}
			else
			{
				Toast.makeText(this, "Sorry,Media Player creation failed.Please try again", Toast.LENGTH_LONG).show();
				stopSelf();
			}
		}
	}
	
	
	
	// Releases the media player and leaves the foreground
	public void stop()
	{
		stopForeground(true);
		isPlaying = false;
		if(frequencyPlayer!=null)
		{
			frequencyPlayer.release();
		}
	}
	
}
