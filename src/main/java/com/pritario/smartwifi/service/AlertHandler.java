/*
 * Plays a short alert sound for Wi-Fi connected, failed and disconnected events, using state it
 * reads from the owning SmartWifiNotifier. The schedule methods first remove any pending event
 * codes 1 to 3 and then post one new code with no delay. handleMessage picks the sound for that
 * code and posts a marker message (100, 200 or 300) five seconds ahead. It creates a player only
 * when no marker for that event is already pending, which throttles repeats. Playback is skipped
 * during a call, in silent or vibrate mode, and when the owner's soundEnabled is false.
 */
package com.pritario.smartwifi.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.wifi.zidonggualiwopqewe.R;

import java.io.IOException;

public final class AlertHandler extends Handler {
	final SmartWifiNotifier owner;

	public AlertHandler(final SmartWifiNotifier owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(final Message message) {
		// These three checks run for every message, including the 100/200/300 markers, which then
		// reach the default branch and return.
		if (this.owner.powerManager.isScreenOn() && this.owner.settings.isSoundAlertEnabled() && this.owner.wifiManager.isWifiEnabled()) {
			MediaPlayer mediaPlayer = null;
			int soundId = 0;

			long delayMillis = 0L;
			switch (message.what) {
			default:
				return;
				
			case 1: // connected
				// The marker is posted again on each event even when one is pending, so events
				// less than 5000 ms apart keep the sound off. For example, connected at 0 s plays
				// and sets a marker due at 5 s. A second event at 3 s is silent and adds a marker
				// due at 8 s, so a third at 6 s is silent too.
				if (!this.hasMessages(100)) {
					mediaPlayer = new MediaPlayer();
				}
				delayMillis = 5000L;
				soundId = R.raw.call_wifi_connected;
				this.sendEmptyMessageDelayed(100, delayMillis);
				break;

			case 2: // failed
				if (!this.hasMessages(200)) {
					mediaPlayer = new MediaPlayer();
				}
				delayMillis = 5000L;
				soundId = R.raw.call_wifi_failed;
				this.sendEmptyMessageDelayed(200, delayMillis);
				break;

			case 3: // disconnected
				if (!this.hasMessages(300)) {
					mediaPlayer = new MediaPlayer();
				}
				delayMillis = 5000L;
				soundId = R.raw.call_wifi_disconnected;
				this.sendEmptyMessageDelayed(300, delayMillis);
				break;
			}

			// No sound plays during a call or while ringing, or after setOperationEnabled(false).
			if (owner.soundEnabled && mediaPlayer != null) {
				// Any exception from the telephony or media calls is caught and ignored; the
				// player then stays non-null and is released below.
				try {
					TelephonyManager telephonyManager = (TelephonyManager) owner.context
							.getSystemService(Context.TELEPHONY_SERVICE);
					if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK
							&& telephonyManager.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
						AudioManager audioManager = (AudioManager) owner.context
								.getSystemService(Context.AUDIO_SERVICE);
						// no sound in silent or vibrate mode
						if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
								&& audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
							mediaPlayer.setDataSource(
									owner.context,
									Uri.parse("android.resource://"
											+ owner.context.getPackageName()
											+ "/" + soundId));

							// Scales playback to the ring stream's current level as a fraction of
							// its maximum; a ring volume of 5 out of 7 gives about 0.71 on both
							// channels.
							float volume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
									/ (float) audioManager
											.getStreamMaxVolume(AudioManager.STREAM_RING);
							mediaPlayer.setVolume(volume, volume);

							mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);

							mediaPlayer.prepare();
							mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer player) {
									player.release();
								}
							});
							mediaPlayer.start();
							// released when playback completes
							mediaPlayer = null;
						}
					}
				} catch (IllegalArgumentException ex) {
				} catch (SecurityException ex) {
				} catch (IllegalStateException ex) {
				} catch (IOException ex) {
				}
			}
			// a player that did not start is released at once
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			super.handleMessage(message);
		}
	}

	/**
	 * Clearing all three pending event codes first means a burst of state changes leaves only the
	 * latest sound pending. The 100/200/300 markers are not removed, so the five-second throttle
	 * still applies.
	 */
	public final void scheduleConnectedSound() {
		this.removeMessages(1);
		this.removeMessages(2);
		this.removeMessages(3);
		this.sendEmptyMessageDelayed(1, 0L);
	}

	public final void scheduleDisconnectedSound() {
		this.removeMessages(1);
		this.removeMessages(2);
		this.removeMessages(3);
		this.sendEmptyMessageDelayed(3, 0L);
	}

	public final void scheduleFailedSound() {
		this.removeMessages(1);
		this.removeMessages(2);
		this.removeMessages(3);
		this.sendEmptyMessageDelayed(2, 0L);
	}
}
