/*
 * Reads the video resource id and the touch flag from the launching intent, then waits for the
 * layout's surface before playing. surfaceCreated points the player at the raw resource and starts
 * it. The skip button, a down touch when the flag allows it, completion and any setup error all
 * lead to end, which releases the player and finishes the activity.
 */
package com.elvario.taijiman.shenghua;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Plays a raw video full screen, then goes back to the game. The skip button, a touch (with
 * EXTRA_IN_END_ON_TOUCH) or the video's end finishes it. It shows no completion dialog, so
 * EXTRA_IN_NO_COMPLETION_DIALOG needs no reading.
 */
public class VideoPlayingActivity extends Activity implements SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener {
	public static final String EXTRA_IN_VIDEO_RES_ID = "EXTRA_IN_VIDEO_RES_ID";
	public static final String EXTRA_IN_END_ON_TOUCH = "EXTRA_IN_END_ON_TOUCH";

	MediaPlayer player;
	boolean endOnTouch;
	int videoResId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio);
		endOnTouch = getIntent().getBooleanExtra(EXTRA_IN_END_ON_TOUCH, false);
		videoResId = getIntent().getIntExtra(EXTRA_IN_VIDEO_RES_ID, 0);
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		((SurfaceView) findViewById(R.id.audio_surfaceview)).getHolder().addCallback(this);
		findViewById(R.id.audio_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				end();
			}
		});
	}

	/**
	 * Playback waits for this callback because setDisplay needs a live surface holder; prepare
	 * runs synchronously before start.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			player.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + videoResId));
			player.setDisplay(holder);
			player.prepare();
			player.start();
		} catch (Exception e) {
			// Any failure, such as a missing extra leaving a resource id of 0, is logged and ends
			// the activity instead of leaving it open with no video.
			Log.e("VideoPlaying", "video:" + e.getMessage());
			end();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN ends it, so one touch finishes once; without the flag, touches go to
		// the default handling.
		if (endOnTouch && event.getAction() == MotionEvent.ACTION_DOWN) {
			end();
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void onCompletion(MediaPlayer mp) {
		end();
	}

	void end() {
		// The null check lets end run more than once, for example completion after the skip
		// button, without releasing the player twice.
		if (player != null) {
			player.release();
			player = null;
		}
		finish();
	}
}
