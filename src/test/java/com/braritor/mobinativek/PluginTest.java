/*
 * Checks under Robolectric how Plugin drives Android UI for a Unity game: the progress spinner,
 * short toasts, alert and text-input dialogs, and the launch URL. Before each test a new activity
 * is built and stored as both UnityPlayer.currentActivity and Plugin.mainActivity, the static
 * Plugin.dialog is cleared, and the plugin comes from Plugin.getInstance(). Dialog tests click a
 * button, then idle the main looper so posted work has run before they check the answers list that
 * collects each callback value.
 */
package com.braritor.mobinativek;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.unity3d.player.UnityPlayer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private Plugin plugin;
    /**
     * Gathers every value a dialog callback receives, in order; JUnit makes a new test instance
     * per method, so each test starts with an empty list.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void startAsGame() {
        start(new Intent(Intent.ACTION_MAIN));
        // Plugin.dialog is static and would carry over from an earlier test;
        // disableProgressWithoutProgressDoesNothing relies on it starting null.
        Plugin.dialog = null;
        plugin = (Plugin) Plugin.getInstance();
    }

    private void start(Intent intent) {
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        UnityPlayer.currentActivity = activity;
        Plugin.mainActivity = activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches a whole message under this tag exactly, so any change to the tag or wording fails
     * the check.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("EXAMPLECO").stream().anyMatch(l -> l.msg.equals(message));
    }

    @Test
    public void getInstanceGivesTheOnePlugin() {
        assertSame(plugin, Plugin.getInstance());
    }

    @Test
    public void showProgressShowsCancelableSpinnerAndTextThatDisableProgressDismisses() {
        plugin.ShowProgress();
        AlertDialog dialog = Plugin.dialog;
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable());
        ViewGroup row = (ViewGroup) shadowOf(dialog).getView();
        assertTrue(((ProgressBar) row.getChildAt(0)).isIndeterminate());
        assertEquals("Loading ...", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals(LayoutParams.WRAP_CONTENT, dialog.getWindow().getAttributes().width);

        // A second ShowProgress puts a new dialog in Plugin.dialog, which assertNotSame confirms;
        // DisableProgress dismisses that newer one.
        plugin.ShowProgress();
        plugin.DisableProgress();
        assertFalse(Plugin.dialog.isShowing());
        assertTrue(shadowOf(Plugin.dialog).hasBeenDismissed());
        assertNotSame(dialog, Plugin.dialog);
    }

    @Test
    public void disableProgressWithoutProgressDoesNothing() {
        plugin.DisableProgress();
        assertNull(Plugin.dialog);
    }

    @Test
    public void showToastShowsShortToast() {
        plugin.ShowToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void alertViewCallsBackWithTheTappedButtonsConstant() {
        // Strings are taken in order: title, message, then the neutral, negative and positive
        // button labels.
        plugin.showAlertView(new String[] {"Title", "Message", "Later", "No", "Yes"}, answers::add);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(alert).getTitle().toString());
        assertEquals("Message", shadowOf(alert).getMessage().toString());
        assertFalse(shadowOf(alert).isCancelable());
        assertEquals("Later", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Yes", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // BUTTON_NEGATIVE is -2, so the callback gets -2 and the log line reads "Tapped: -2".
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), answers);
        assertTrue(logged("Tapped: -2"));
        assertFalse(alert.isShowing());
    }

    @Test
    public void alertViewWithThreeStringsHasOnlyTheNeutralButton() {
        plugin.showAlertView(new String[] {"Title", "Message", "OK"}, answers::add);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // With three strings the negative and positive buttons still exist but are GONE.
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals("OK", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void inputViewCallsBackWithTheTypedText() {
        plugin.showInputView(new String[] {"Name", "Your name?", "Done"}, answers::add);
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Name", shadowOf(input).getTitle().toString());
        assertEquals("Your name?", shadowOf(input).getMessage().toString());
        ((EditText) shadowOf(input).getView()).setText("Mina");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Mina"), answers);
        assertFalse(input.isShowing());
    }

    @Test
    public void dialogsWithFewerThanThreeStringsShowNothing() {
        // Each call logs the count it got and builds no dialog, so no AlertDialog is made in this
        // test and no callback runs.
        plugin.showAlertView(new String[] {"Title", "Message"}, answers::add);
        plugin.showInputView(new String[] {"Title"}, answers::add);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(logged("Error - expected at least 3 strings, got 2"));
        assertTrue(logged("Error - expected at least 3 strings, got 1"));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void launcherUrlIsTheLaunchIntentsData() {
        // Relaunches with a VIEW intent whose data is the URL, which getLauncherURL returns
        // unchanged as a string.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("mygame://open?level=3")));
        assertEquals("mygame://open?level=3", Plugin.getLauncherURL());
    }

    @Test
    public void launcherUrlIsNullWithoutData() {
        // The @Before intent is ACTION_MAIN with no data, so there is no URL.
        assertNull(Plugin.getLauncherURL());
    }
}
