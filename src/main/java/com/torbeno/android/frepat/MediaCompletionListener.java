/*
 * Frees a MediaPlayer as soon as its playback ends; that player must not be used again afterwards.
 */
package com.torbeno.android.frepat;

import android.media.MediaPlayer;

// set mediaPlayer completionListener
class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
	final FrePatMainMenuActivity activity;
	
	MediaCompletionListener(FrePatMainMenuActivity activity) {
		this.activity = activity;
	}
	
	public void onCompletion(MediaPlayer player) {
		player.release(); //播放完把MediaPlayer物件釋放
	}
}
