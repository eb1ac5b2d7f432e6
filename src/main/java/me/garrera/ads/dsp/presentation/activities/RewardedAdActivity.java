/*
 * Makes the video ad hard to leave early. close, reached from back press or the close button, ends
 * the ad at once only after the video has reported it is finished. Until then it pauses the video
 * and asks in a dialog. Continuing or cancelling the dialog resumes playback, and confirming posts
 * AdClosedEvent and finishes.
 */
package me.garrera.ads.dsp.presentation.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

public class RewardedAdActivity extends VideoAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void close() {
        if (finished) {
            super.close();
        } else {
            pauseVideo();
            new AlertDialog.Builder(this)
                    .setTitle("Закрыть видео")
                    .setMessage("Вы уверены? Вознаграждение \nбудет отменено.")
                    .setPositiveButton("Продолжить", this::continueVideo)
                    .setNegativeButton("Закрыть", this::confirmClose)
                    .setOnCancelListener(this::onDialogCancelled)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onSetViewEvent(AdViewEvent event) {
        super.onSetViewEvent(event);
    }

    private void continueVideo(final DialogInterface dialog, int id) {
        dialog.dismiss();
        resumeVideo();
    }

    private void confirmClose(final DialogInterface dialog, int id) {
        dialog.dismiss();
        // Posts and finishes directly rather than through close, which would show the dialog again
        // because finished is still false.
        EventBus.getDefault().post(new AdClosedEvent(adId));
        finish();
    }

    private void onDialogCancelled(DialogInterface dialog) {
        resumeVideo();
    }
}
