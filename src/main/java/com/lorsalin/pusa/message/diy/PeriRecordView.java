/*
 * Hosts the press-to-record control for voice messages and wires it to the AudioRecorder obtained
 * from the application context. setupRecorder must be called after construction. It prepares the
 * output folder, routes button gestures to the recorder and routes recorder events to a record
 * dialog shown over messageRoot. When the button finishes a recording, a voice message is sent to
 * prRemoteUid, while the recorder's saved event hands the file to recordCallback. setMessageRoot,
 * setPrRemoteUid and setRecordCallback supply the state these callbacks read.
 */
package com.lorsalin.pusa.message.diy;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsalin.pusa.base.PeriApp;

import app.common2.Logger;
import app.chat.message.RongMessageClient;
import app.lib.module.message.DrawableIds;
import app.res.ids.ErrorMessages;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import app.audio.player.AudioPlayer;
import app.lib.module.message.audio.AudioRecordListener;
import app.lib.module.message.audio.AudioRecorder;
import app.lib.module.message.dialog.RecordDialog;

import java.io.File;

/**
 * A view that records voice messages with the record button.
 */
public class PeriRecordView extends RelativeLayout {

    public PeriRecordAudioButton audioButton; // Default talking btn
    public TextView hintText;
    /**
     * The record dialog is shown over this parent. Set it through setMessageRoot before a
     * recording is prepared.
     */
    public FrameLayout messageRoot;
    /**
     * Created lazily when a recording is prepared and reset to null when it is done or saved, so
     * every other recorder event checks it first.
     */
    public RecordDialog recordDialog;
    /**
     * Conversation target used when the finished recording is sent as a voice message.
     */
    public String prRemoteUid;
    //Audio record event listeners
    public RecordCallback recordCallback;

    public PeriRecordView(Context context, AttributeSet attr) {
        this(context, attr, 0);

    }

    public PeriRecordView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initViews();
    }

    /**
     * Uses a pr folder on external storage when that storage is mounted, and otherwise falls back
     * to the app cache directory. In both cases setupRecorder appends pr_audio to the result.
     */
    public final String getRecordDir(Context context) {
        String recordDir = Environment.getExternalStorageDirectory().getPath() + "/pr";
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!sdcardExist) {
            recordDir = context.getCacheDir().getPath();
        }
        return recordDir;
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.view_record, this, true);
        audioButton = findViewById(ViewIds.record_audio_button);
        hintText = findViewById(ViewIds.record_hint);
        ImageView backBtn = findViewById(ViewIds.record_back);
        // Tapping back only cancels through recordCallback. With no callback set, the tap does
        // nothing.
        backBtn.setOnClickListener(this::onRecordBackClick);
    }

    private void onRecordBackClick(View view) {
        if (recordCallback != null) {
            recordCallback.onCancel();
        }
    }

    public void showIdleHint() {
        hintText.setText(getContext().getString(ErrorMessages.record_hint_idle));
        audioButton.setImageResource(DrawableIds.record_button_idle);
    }

    public void showRecordingHint() {
        audioButton.setImageResource(DrawableIds.record_button_recording);
        hintText.setText(getContext().getString(ErrorMessages.record_hint_recording));
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    public void setupRecorder() {
        File audioOutputDir = new File(getRecordDir(getContext()), "pr_audio");
        // mkdirs also creates missing parent folders such as pr.
        if (!audioOutputDir.exists()) {
            audioOutputDir.mkdirs();
        }
        //Setup the recorder instance.
        AudioRecorder.getRecorder(PeriApp.appContext).setOutputDir(audioOutputDir.getAbsolutePath());
        // Limits the recording duration to 60 through the recorder.
        AudioRecorder.getRecorder(PeriApp.appContext).setMaxDuration(60);

        // Button gestures only drive the recorder. Dialog updates arrive later through the
        // listener set below.
        audioButton.setOnVoiceButtonCallBack(new PeriRecordAudioButton.VoiceButtonCallback() {
            @Override
            public void onRecordStart() {
                AudioRecorder.getRecorder(PeriApp.appContext).startRecording();
            }

            @Override
            public void onRecordResume() {
                AudioRecorder.getRecorder(PeriApp.appContext).resumeRecording();
                // Only resume switches the hint to the recording state; a fresh start leaves the
                // hint as it was.
                showRecordingHint();
            }

            @Override
            public void onRecordPause() {
                AudioRecorder.getRecorder(PeriApp.appContext).pauseRecording();
            }

            @Override
            public void onRecordFinish() {
                // Playback is stopped before the recording is finished and sent, and then the hint
                // and button go back to idle.
                AudioPlayer.getInstance().stop();
                AudioRecorder.getRecorder(PeriApp.appContext).finishRecording();
                // The send reads prRemoteUid at the moment of finishing, so it has to be set
                // before the user ends a recording.
                RongMessageClient.sendVoiceMessage(prRemoteUid);
                showIdleHint();
            }


        });
        //Set listeners to the recorder
        AudioRecorder.getRecorder(PeriApp.appContext)
                     .setListener(new AudioRecordListener() {
                         @Override
                         public void onRecordPrepare() {
                             // Reuses a dialog left over from an earlier prepare. A new one is
                             // built only after onRecordDone or onRecordSaved has cleared the
                             // field.
                             if (recordDialog == null) {
                                 recordDialog = new RecordDialog(getContext());
                             }
                             recordDialog.showAtLocation(messageRoot, Gravity.CENTER, 0, 0);
                             recordDialog.startAnimation();
                         }

                         @Override
                         public void onRecordStart() {
                             if (recordDialog != null) {
                                 recordDialog.showRecordingIcon();
                             }

                         }

                         @Override
                         public void onRecordPause() {
                             if (recordDialog != null) {
                                 recordDialog.showPausedIcon();
                             }

                         }

                         @Override
                         public void onRecordResume() {
                             if (recordDialog != null) {
                                 // Resuming resets the dialog to its ready state before the
                                 // recording icon is shown again.
                                 recordDialog.showReadyState();
                                 recordDialog.showRecordingIcon();
                             }

                         }

                         @Override
                         public void onRecordVolume(int volume) {
                             if (recordDialog != null) {
                                 recordDialog.setVolumeLevel(volume);
                             }
                         }

                         @Override
                         public void onRecordElapsed(int secTimeTaken) {
                             if (recordDialog != null) {
                                 // Two or more elapsed seconds update the countdown, and 0 or 1
                                 // shows the too-short state. For example, 1 gives too short and 2
                                 // gives a countdown of 2.
                                 if (secTimeTaken > 1) {
                                     recordDialog.updateCountdown(secTimeTaken);
                                 } else {
                                     recordDialog.showTooShort();
                                 }
                             }
                         }

                         @Override
                         public void onRecordTick(int timeLeft) {
                             if (recordDialog != null) {
                                 StringBuilder sb = new StringBuilder();
                                 // Zero-pads single digits to two characters: 7 becomes 07, while
                                 // 12 stays 12.
                                 if (timeLeft < 10) {
                                     sb.append("0");
                                 }
                                 sb.append(timeLeft);
                                 recordDialog.setTimeText(sb.toString());
                             }
                         }

                         @Override
                         public void onRecordCancelPending() {
                             if (recordDialog != null) {
                                 recordDialog.showCancelState();
                             }
                         }

                         @Override
                         public void onRecordDone() {
                             if (recordDialog != null) {
                                 recordDialog.dismiss();
                             }
                             // Cleared even if it was already null, so the next prepare always
                             // builds a fresh dialog.
                             recordDialog = null;
                         }

                         @Override
                         public void onRecordSaved(Uri localUri, int timeElapsed) {
                             if (recordDialog != null) {
                                 recordDialog.dismiss();
                             }
                             recordDialog = null;
                             // A null URI ends here without notifying recordCallback.
                             if (localUri == null) {
                                 return;
                             }
                             Logger.logDebug("audioPath.path=" + localUri + "     time duration = " + timeElapsed);
                             // The URI path is used directly as a file path, so only a URI whose
                             // path points at a local file passes the exists check below.
                             final File file = new File(localUri.getPath());
                             Logger.logWarn("file == " + file.exists());
                             // recordCallback is told only when the file is on disk and a
                             // callback is registered.
                             if (file.exists() && recordCallback != null) {
                                 recordCallback.onRecordFinished(file, timeElapsed);
                             }
                         }
                     });
    }

    public void setMessageRoot(FrameLayout messageRoot) {
        this.messageRoot = messageRoot;
    }

    public void setPrRemoteUid(String prRemoteUid) {
        this.prRemoteUid = prRemoteUid;
    }

    /**
     * Host-side hooks that the view calls only when an implementation has been registered with
     * setRecordCallback.
     */
    public interface RecordCallback {
        /**
         * Fired when the record is saved.
         *
         * @param audioFile    The file which is just accomplished.
         * @param timeConsumed The total time length.
         */
        void onRecordFinished(File audioFile, int timeConsumed);

        void onCancel(); // Fired when the back view is tapped
    }
}
