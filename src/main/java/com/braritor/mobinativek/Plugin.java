/*
 * Bridges calls from the UnityPlayer side to native Android UI: a replaceable "Loading ..."
 * progress dialog, short toasts, an alert with up to three buttons, a single-line text prompt, and
 * a lookup of the launch intent's data URI. The static mainActivity must be set first, because
 * every dialog, view and toast is built against it. The static dialog field holds the current
 * progress dialog, which ShowProgress replaces and DisableProgress dismisses. The alert and input
 * dialogs are local and report back only through their callback interfaces.
 */
package com.braritor.mobinativek;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class Plugin {

    private Plugin() {
        Log.i(LOGTAG, "EXAMPLECO PLUGIN CREATED");
    }
    /**
     * Created during class initialization, so the constructor logs once. getInstance returns it
     * typed as Object, so callers need a cast or reflection to reach the instance methods.
     */
    private static final Object ourInstance = new Plugin();
    public static Object getInstance() {
        return ourInstance;
    }

    private static final String LOGTAG = "EXAMPLECO";

    /**
     * getLauncherURL does not use this field and reads UnityPlayer.currentActivity instead.
     */
    public static Activity mainActivity;

    /**
     * This holds only the most recent progress dialog, and each ShowProgress call closes and replaces it.
     */
    public static AlertDialog dialog;

    // 로딩화면
    public void ShowProgress()
    {
        // The dialog body is a centred horizontal row holding an indeterminate spinner followed by
        // a "Loading ..." label.
        LinearLayout linear_layout = new LinearLayout(mainActivity);

        linear_layout.setOrientation(LinearLayout.HORIZONTAL);
        linear_layout.setPadding(30, 30, 30, 30);
        linear_layout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams linear_layout_params  = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linear_layout_params.gravity = Gravity.CENTER;

        linear_layout.setLayoutParams(linear_layout_params);

        ProgressBar progress_bar = new ProgressBar(mainActivity);
        progress_bar.setIndeterminate(true);
        // The 30-pixel right padding is the only gap between the spinner and the label.
        progress_bar.setPadding(0, 0, 30, 0);
        progress_bar.setLayoutParams(linear_layout_params);

        LinearLayout.LayoutParams layout_params  = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout_params.gravity = Gravity.CENTER;

        TextView message_text_view = new TextView(mainActivity);
        message_text_view.setText("Loading ...");
        message_text_view.setTextColor(Color.BLACK);
        message_text_view.setTextSize(14);
        message_text_view.setLayoutParams(layout_params);

        linear_layout.addView(progress_bar);
        linear_layout.addView(message_text_view);

        AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(mainActivity);
        alert_dialog_builder.setCancelable(true);
        alert_dialog_builder.setView(linear_layout);

        // The previous dialog is dismissed before the field is overwritten. Without this step, an
        // earlier dialog would stay on screen with nothing left referencing it.
        DisableProgress();
        dialog = alert_dialog_builder.create();
        dialog.show();

        // The size is adjusted after show(). copyFrom keeps the window's other attributes and
        // overrides only the width and height, so the dialog shrinks to its content instead of
        // using the default width.
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    public void DisableProgress()
    {
        // dismiss() closes the dialog and releases its window; the field keeps pointing at it.
        if (dialog != null)
            dialog.dismiss();
    }

    // 토스트메세지
    public void ShowToast(String value) {
        Toast toast = Toast.makeText(mainActivity, value, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * params holds [0] title, [1] message and [2] the neutral label, plus an optional [3] negative
     * and [4] positive label. Entries beyond five are ignored. With fewer than three, the method
     * only logs and the callback never runs.
     */
    public void showAlertView(final String[] params, final AlertViewCallback callback) {
        if (params.length < 3) {
            Log.i(LOGTAG, "Error - expected at least 3 strings, got " + params.length);
            return;
        }

        // buttonNumber is the DialogInterface constant of the tapped button. For example, with
        // four params, tapping the [3] button passes BUTTON_NEGATIVE (-2).
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int buttonNumber) {
                dialogInterface.dismiss();
                Log.i(LOGTAG, "Tapped: " + buttonNumber);
                callback.onButtonTapped(buttonNumber);
            }
        };

        // This local dialog shadows the static progress field, so alerts never replace or dismiss
        // the progress dialog. Because it is not cancelable, the back key cannot close it, and the
        // callback runs only from a button tap.
        AlertDialog dialog = new AlertDialog.Builder(mainActivity)
                .setTitle(params[0])
                .setMessage(params[1])
                .setCancelable(false)
                .create();

        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, params[2], listener);
        if (params.length > 3) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params[3], listener);
        if (params.length > 4) dialog.setButton(DialogInterface.BUTTON_POSITIVE, params[4], listener);
        dialog.show();
    }

    public interface AlertViewCallback {
        void onButtonTapped(int buttonNumber);
    }

    // 입력창
    public void showInputView(final String[] params, final AlertInputCallback callback) {
        if (params.length < 3) {
            Log.i(LOGTAG, "Error - expected at least 3 strings, got " + params.length);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);

        builder.setTitle(params[0]);
        builder.setMessage(params[1]);
        builder.setCancelable(false);

        final EditText input = new EditText(mainActivity);
        builder.setView(input);

        builder.setPositiveButton(params[2], new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int button) {
                dialog.dismiss();

                // The text is read when the button is tapped. An untouched field yields an empty
                // string.
                String inputText = input.getText().toString();

                callback.onButtonTapped(inputText);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public interface AlertInputCallback {
        void onButtonTapped(String input);
    }

    // for deep linking 딥링크를 사용하여 앱 시작
    public static String getLauncherURL() {
        // Returns the launch intent's data URI as a string, or null when the intent carries no
        // data.
        Intent launchIntent = UnityPlayer.currentActivity.getIntent();
        Uri data = launchIntent.getData();
        if (data == null) {
            return null;
        }
        else {
            return data.toString();
        }
    }
}
