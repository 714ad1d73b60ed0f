/*
 * Launches the logo video from HelloCpp through PayService.onPlayVideo and checks the intent's
 * extras. It then runs that intent three times to show that the skip button, a touch and
 * completion each finish the activity.
 */
package com.elvario.taijiman.shenghua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvario.taijiman.service.PayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayingActivityTest {
	private VideoPlayingActivity play(Intent intent) {
		// The fake holder's callbacks are fired by hand so that surfaceCreated runs and playback
		// starts before the test acts.
		VideoPlayingActivity video = Robolectric.buildActivity(VideoPlayingActivity.class, intent).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) video.findViewById(R.id.audio_surfaceview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		assertEquals(State.STARTED, shadowOf(video.player).getState());
		return video;
	}

	@Test
	public void logoVideoPlaysUntilSkippedTouchedOrDone() {
		HelloCpp game = Robolectric.buildActivity(HelloCpp.class).setup().get();
		PayService.onPlayVideo();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(VideoPlayingActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(R.raw.logo, intent.getIntExtra("EXTRA_IN_VIDEO_RES_ID", 0));
		assertTrue(intent.getBooleanExtra("EXTRA_IN_END_ON_TOUCH", false));
		assertTrue(intent.getBooleanExtra("EXTRA_IN_NO_COMPLETION_DIALOG", false));
		// ShadowMediaPlayer needs media info for a data source before prepare succeeds; this gives
		// every source a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));

		VideoPlayingActivity video = play(intent);
		// Taken before the click because end sets video.player to null.
		ShadowMediaPlayer player = shadowOf(video.player);
		video.findViewById(R.id.audio_button).performClick();
		assertTrue(video.isFinishing());
		// END is the shadow's state after release.
		assertEquals(State.END, player.getState());

		video = play(intent);
		// A down event at 10, 300 goes to the activity, and the end-on-touch extra lets
		// onTouchEvent finish it.
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		assertTrue(video.isFinishing());

		video = play(intent);
		shadowOf(video.player).invokeCompletionListener();
		assertTrue(video.isFinishing());
	}
}
