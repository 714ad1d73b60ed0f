/*
 * Stand-in for the cocos2d-x engine's activity, which this build does not rebuild: a plain
 * Activity whose GL thread is the calling thread. Not the engine.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
