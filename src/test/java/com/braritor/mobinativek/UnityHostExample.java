/*
 * Drives each plugin feature once as a game script would and prints each outcome to stdout instead
 * of asserting. Setup matches PluginTest, but the activity is built from a deep-link intent so the
 * final launcher URL line has a value.
 */
package com.braritor.mobinativek;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stands in for the Unity game, which is not here: it does the engine's and a script's part and drives each job
 * once, printing what comes back. No test; run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void playAsTheGame() {
        // Sends Robolectric log output to stdout, so the plugin's own log lines appear among the
        // printed results.
        ShadowLog.stream = System.out;
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("examplegame://level/7"));
        Activity activity = Robolectric.buildActivity(Activity.class, deepLink).setup().get();
        UnityPlayer.currentActivity = activity;
        Plugin.mainActivity = activity;
        Plugin plugin = (Plugin) Plugin.getInstance();

        plugin.ShowProgress();
        boolean shown = Plugin.dialog.isShowing();
        plugin.DisableProgress();
        // Plugin.dialog is still set after DisableProgress; it only stops showing.
        System.out.println("Loading dialog shown: " + shown + ", then hidden: " + !Plugin.dialog.isShowing());
        plugin.ShowToast("Level saved");
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

        plugin.showAlertView(new String[] {"Level 7", "Start the level?", "OK"},
                button -> System.out.println("Alert callback: " + button));
        // Taps the only button a three-string alert has; the callback prints -3, the value of
        // BUTTON_NEUTRAL.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling lets the alert callback run before the input dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();

        plugin.showInputView(new String[] {"Name", "What is your name?", "Done"},
                text -> System.out.println("Input callback: " + text));
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("Mina");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Launcher URL: " + Plugin.getLauncherURL());
    }
}
