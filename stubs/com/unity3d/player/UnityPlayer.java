// A plain stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: only the member the plugin
// reads. The engine sets it to the game's activity; the jar leaves this class out, since Unity brings the real one.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
