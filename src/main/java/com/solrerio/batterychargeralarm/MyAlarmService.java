/*
 * Plays an alarm tone, with optional vibration, each time the service is started, and then stops
 * itself. onCreate loads the default preferences, one shared editor and a logger. onStartCommand
 * picks the tone and vibration keys from mode flags in preferences, sets the alarm stream volume,
 * starts a looping or one-shot player, starts vibration and may open the password screen. The
 * player, the vibrator and the volume found before the change are held in public static fields,
 * which outlive this service instance.
 */
package com.solrerio.batterychargeralarm;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;

import app.listeners.ResourceIdsRaw;
import app.listeners.ResourceIdsString;
import app.notify.AlarmHelper;
import app.notify.Logger;

public class MyAlarmService extends Service
{
	public static MediaPlayer player;
	public static Vibrator vibrator;
	/**
	 * Alarm stream volume read just before this service changes it; nothing in this service writes
	 * it back.
	 */
	public static int savedVolume;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private Resources resources;
	private Logger logger;

	
	private void setAlarmVolume(AudioManager audioManager, int volumeLevel)
	{
		// The flag stops the volume change itself from playing a feedback sound or vibration.
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volumeLevel, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		logger.log("onbind in alarm service");
		return null;
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	public void onCreate()
	{
		
		resources = getResources();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// One editor is made here and reused by every commit in onStartCommand, which is why the
		// lint warning about an uncommitted edit is suppressed.
		prefsEditor = prefs.edit();
		// The logging switch is read only once, so changing it takes effect only when the service
		// is created again.
		logger = Logger.create(this, false, prefs.getBoolean(resources.getString(ResourceIdsString.loggingEnabledKey), false));
	
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
	
		try
		{
			logger.log("AlarmService started..");
			Uri alarmUri = null;
			String ringtoneString;
			// The low-battery and the watch alarm have a tone and vibration setting of their own.
			int toneKey = R.string.settings_key_alarm_tone;
			int vibrationKey = R.string.settings_key_alarm_vibration;
			// Low battery is checked first, so when both flags are true the low-battery tone and
			// vibration keys win over the watch ones.
			if (prefs.getBoolean("low_battery_service", false))
			{
				toneKey = R.string.settings_key_low_tone;
				vibrationKey = R.string.settings_key_low_vibration;
			}
			else if (prefs.getBoolean("willAlarmForWatch", false))
			{
				toneKey = R.string.settings_key_watch_tone;
				vibrationKey = R.string.settings_key_watch_vibration;
			}
			// The loud tone is used only when both the thief flag and the loud-alarm setting are
			// true; if no loud URI is saved, a URI to the bundled raw tone is built.
			if (prefs.getBoolean("play_thief_alarm", false) && prefs.getBoolean(resources.getString(ResourceIdsString.loudAlarmEnabledKey), false))
				ringtoneString = prefs.getString(resources.getString(ResourceIdsString.loudAlarmUriKey), AlarmHelper.buildResourceUri(getPackageName(), ResourceIdsRaw.loudAlarmTone).toString());
			else
				ringtoneString = prefs.getString(resources.getString(toneKey), "content://settings/system/alarm_alert");
			if (ringtoneString == null)
				alarmUri = Settings.System.DEFAULT_ALARM_ALERT_URI;
			else
				alarmUri = Uri.parse(ringtoneString);
			player = new MediaPlayer();
			player.setDataSource(this, alarmUri);
			logger.log("DataSource -> " + alarmUri.toString());
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// Read before any of the volume changes below, so it holds the user's own level.
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
			// Outside normal ringer mode the alarm stays muted unless the user allows ringing in silent mode
			if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL && !prefs.getBoolean(resources.getString(R.string.key_ring_silent_mode), true))
			{
				// Both branches mute the stream, but the thief branch also clears its flag so the
				// thief alarm plays at most once per request.
				if (prefs.getBoolean("play_thief_alarm", false))
				{
					setAlarmVolume(audioManager, 0);
					prefsEditor.putBoolean("play_thief_alarm", false);
					prefsEditor.commit();
				}
				else
					setAlarmVolume(audioManager, 0) ;
			}
			else if (prefs.getBoolean("play_thief_alarm", false))
			{
				// With no saved level the stream's maximum volume is used. The thief flag is
				// cleared only here, after the tone choice above has already read it.
				setAlarmVolume(audioManager, prefs.getInt("thiefAlarmVolumeLevel", audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)));
				prefsEditor.putBoolean("play_thief_alarm", false);
				prefsEditor.commit();
			}
			else
			{
				setAlarmVolume(audioManager, prefs.getInt("alarmVolumeLevel", audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)));
			}
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			// Looping is on unless the repeat-ring setting is stored as false.
			boolean loop = false;
			if (prefs.getBoolean(resources.getString(R.string.key_repeat_ring), true))
				loop = true;
			else
				loop = false;
			player.setLooping(loop);
			// prepare is synchronous; if it throws, the outer catch skips vibration and the
			// password screen, but stopSelf below still runs.
			player.prepare();
			player.start();
			logger.log("MediaPlayer started");
			if (prefs.getBoolean(resources.getString(vibrationKey), false))
			{
				vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				// No delay, 500 ms on, 500 ms off; repeat index 0 replays the pattern from its
				// start until the vibration is cancelled.
				long pattern[] = new long[]
				{ 0, 500, 500 };
				vibrator.vibrate(pattern, 0);
				logger.log("Vibration started");
			}
			if (FullBatteryAlarm.passwordRequired)
			{
				logger.log("My alarm servisten.. Going Password Screen..");
				Intent passwordIntent = new Intent(getBaseContext(), PasswordScreen.class);
				// The activity is started from a non-activity context, so it needs a new task.
				passwordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplication().startActivity(passwordIntent);
			}
			Intent selfIntent = new Intent(this, MyAlarmService.class);
			
			try
			{
				// Stopping the service neither releases the player nor cancels vibration, so both
				// keep running after the service ends.
				stopService(selfIntent);
			}
			catch (Exception e)
			{
				logger.log("MyAlarmSer stop alarmSer Exec: " + e.getMessage());			
			}
			logger.log("stopSelf() alarmservice");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.log("Exception catched in Media Player: " + e.getMessage());
			
		}
		// Reached after both success and a caught exception; START_NOT_STICKY keeps the system
		// from re-creating the service after a kill.
		stopSelf();
		return START_NOT_STICKY;
	}
}
