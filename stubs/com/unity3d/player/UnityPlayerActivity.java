package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player activity: the Unity engine is not rebuilt here, so this is a plain
 * Activity that MainActivity can extend.
 */
public class UnityPlayerActivity extends Activity {
}
