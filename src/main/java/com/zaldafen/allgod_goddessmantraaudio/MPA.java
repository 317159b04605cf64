/*
 * Plays a fixed set of bundled audio tracks one at a time, showing each track's title, a matching
 * background image, elapsed and total time and a seek bar. The same index, currentIndex, reads
 * soundResIds, songTitles and wallpaperIds, so moving between tracks changes all three together.
 * onCreate loads an interstitial ad, registers a call-state listener, starts the first track and
 * wires the buttons. From then on ProgressUpdater posts itself on the handler every 100 ms until
 * it is removed. A dialog lets the user copy the current track to external storage and register it
 * as the ringtone, alarm, notification or one contact's ringtone, or set the current image as
 * wallpaper.
 */
package com.zaldafen.allgod_goddessmantraaudio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The activity is its own completion listener, so a finished track goes to onCompletion, and its
 * own seek bar listener, so drags go to onStartTrackingTouch and onStopTrackingTouch.
 */
public class MPA extends Activity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Request code passed to startActivityForResult in pickContact and matched in
     * onActivityResult; it only needs to differ from any other request code this activity uses.
     */
    public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 4;
    /**
     * Records whether the user wants playback, not whether the player is producing sound: a call
     * pauses the player but leaves this true, so CallStateListener can resume when the call ends.
     * Being static, it is shared by every instance of this activity.
     */
    private static boolean isPlaying = false;
    private ImageView ivBack, ivSetTone, ivWallpaper;
    private ImageButton btnPrev, btnPlay, btnNext;
    /**
     * One display title per track, read with the same index as soundResIds and wallpaperIds, so
     * the three arrays must keep the same length and order. The title also becomes the file name
     * when a track is exported.
     */
    static String songTitles[] = {"\u092c\u093e\u0932\u093e\u091c\u0940 \u092e\u0902\u0924\u094d\u0930",
            "\u0926\u0924\u094d\u0924 \u092d\u0917\u0935\u093e\u0928 \u092e\u0902\u0924\u094d\u0930",
            "\u0926\u0941\u0930\u094d\u0917\u093e \u092e\u0902\u0924\u094d\u0930",
            "\u0926\u094d\u0935\u093e\u0926\u0936 \u091c\u094d\u092f\u094b\u0924\u093f\u0930\u094d\u0932\u093f\u0902\u0917\u093e \u092e\u0902\u0924\u094d\u0930",
            "\u0917\u0923\u092a\u0924\u093f \u092e\u0902\u0924\u094d\u0930",
            "\u0917\u0923\u0947\u0936 \u092e\u0902\u0924\u094d\u0930",
            "\u0917\u093e\u092f\u0924\u094d\u0930\u0940 \u092e\u0902\u0924\u094d\u0930",
            "\u0917\u0941\u0930\u0941 \u092e\u0902\u0924\u094d\u0930",
            "\u0917\u0941\u0930\u0941\u0928\u093e\u0928\u0915 \u092e\u0902\u0924\u094d\u0930",
            "\u0939\u0928\u0941\u092e\u093e\u0928 \u092c\u0940\u091c \u092e\u0902\u0924\u094d\u0930",
            "\u0939\u0928\u0941\u092e\u093e\u0928 \u092e\u0902\u0924\u094d\u0930-\u0967",
            "\u0939\u0928\u0941\u092e\u093e\u0928 \u092e\u0902\u0924\u094d\u0930-\u0968",
            "\u0939\u0930\u0947 \u0915\u0943\u0937\u094d\u0923\u093e \u0939\u0930\u0947 \u0930\u093e\u092e\u093e \u092e\u0902\u0924\u094d\u0930-\u0967",
            "\u0939\u0930\u0947 \u0915\u0943\u0937\u094d\u0923\u093e \u0939\u0930\u0947 \u0930\u093e\u092e\u093e \u092e\u0902\u0924\u094d\u0930-\u0968",
            "\u0939\u0947 \u0930\u093e\u092e \u092e\u0902\u0924\u094d\u0930",
            "\u0915\u0943\u0937\u094d\u0923\u093e \u092e\u0902\u0924\u094d\u0930",
            "\u0915\u0941\u092c\u0947\u0930 \u092e\u0902\u0924\u094d\u0930",
            "\u0915\u0941\u092c\u0947\u0930 \u0917\u093e\u092f\u0924\u094d\u0930\u0940 \u092e\u0902\u0924\u094d\u0930",
            "\u0915\u0941\u092c\u0947\u0930 \u0927\u0928 \u092a\u094d\u0930\u093e\u092a\u094d\u0924\u0940 \u092e\u0902\u0924\u094d\u0930",
            "\u0915\u0941\u092c\u0947\u0930 \u0905\u0937\u094d\u091f-\u0932\u0915\u094d\u0937\u094d\u092e\u0940 \u092e\u0902\u0924\u094d\u0930",
            "\u0932\u0915\u094d\u0937\u094d\u092e\u0940 \u0917\u093e\u092f\u0924\u094d\u0930\u0940 \u092e\u0902\u0924\u094d\u0930",
            "\u0932\u0915\u094d\u0937\u094d\u092e\u0940 \u092c\u0940\u091c \u092e\u0902\u0924\u094d\u0930",
            "\u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u0940 \u092e\u0902\u0924\u094d\u0930-\u0967",
            "\u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u0940 \u092e\u0902\u0924\u094d\u0930-\u0968",
            "\u092d\u0917\u0935\u093e\u0928 \u0935\u093f\u0937\u094d\u0923\u0941 \u092e\u0902\u0924\u094d\u0930-\u0967",
            "\u092d\u0917\u0935\u093e\u0928 \u0935\u093f\u0937\u094d\u0923\u0941 \u092e\u0902\u0924\u094d\u0930-\u0968",
            "\u092d\u0917\u0935\u093e\u0928 \u0935\u093f\u0937\u094d\u0923\u0941 \u0917\u093e\u092f\u0924\u094d\u0930\u0940 \u092e\u0902\u0924\u094d\u0930",
            "\u092e\u093e\u0901 \u0936\u0915\u094d\u0924\u093f \u092e\u0902\u0924\u094d\u0930",
            "\u092e\u0939\u093e\u0915\u093e\u0932\u0940 \u092e\u0902\u0924\u094d\u0930",
            "\u092e\u0939\u093e\u092e\u0943\u0924\u094d\u092f\u0941\u0902\u091c\u092f \u092e\u0902\u0924\u094d\u0930",
            "\u0928\u093e\u0930\u093e\u092f\u0923 \u092e\u0902\u0924\u094d\u0930",
            "\u0928\u0935\u0915\u093e\u0930 \u092e\u0902\u0924\u094d\u0930", "\u0950 \u092e\u0902\u0924\u094d\u0930",
            "\u0950 \u0928\u092e\u0903  \u0936\u093f\u0935\u093e\u092f\u094d \u092e\u0902\u0924\u094d\u0930",
            "\u0930\u093e\u0927\u0947 \u0915\u0943\u0937\u094d\u0923 \u092e\u0902\u0924\u094d\u0930",
            "\u0936\u094d\u0930\u0940\u0930\u093e\u092e \u0930\u0915\u094d\u0937\u093e \u092e\u0902\u0924\u094d\u0930",
            "\u0936\u094d\u0930\u0940\u0930\u093e\u092e \u092e\u0902\u0924\u094d\u0930",
            "\u0938\u093e\u0908 \u092c\u093e\u092c\u093e \u092e\u0902\u0924\u094d\u0930",
            "\u0938\u093e\u0908 \u092e\u0902\u0924\u094d\u0930",
            "\u0938\u0930\u0938\u094d\u0935\u0924\u093f \u092e\u0902\u0924\u094d\u0930-\u0967",
            "\u0938\u0930\u0938\u094d\u0935\u0924\u093f \u092e\u0902\u0924\u094d\u0930-\u0968",
            "\u0936\u0928\u093f \u092e\u0902\u0924\u094d\u0930",
            "\u0936\u093f\u0935 \u092e\u0902\u0924\u094d\u0930-\u0967",
            "\u0936\u093f\u0935 \u092e\u0902\u0924\u094d\u0930-\u0968",
            "\u0936\u094d\u0930\u0940 \u092e\u093e\u0901 \u091a\u093e\u092e\u0941\u0923\u094d\u0921\u093e \u092e\u0902\u0924\u094d\u0930",
            "\u0936\u094d\u0930\u0940 \u0917\u0923\u0947\u0936 \u092e\u0902\u0924\u094d\u0930-\u0967",
            "\u0936\u094d\u0930\u0940 \u0917\u0923\u0947\u0936 \u092e\u0902\u0924\u094d\u0930-\u0968",
            "\u0936\u094d\u0930\u0940 \u0916\u094b\u0921\u093c\u093f\u092f\u093e\u0930 \u092e\u093e\u0924\u093e \u092e\u0902\u0924\u094d\u0930",
            "\u0938\u0941\u092c\u094d\u0930\u092e\u0923\u094d\u092f\u092e \u092e\u0902\u0924\u094d\u0930",
            "\u0938\u094d\u0935\u093e\u092e\u0940 \u0928\u093e\u0930\u093e\u092f\u0923 \u092e\u0902\u0924\u094d\u0930",
            "\u0935\u0947\u0902\u0915\u091f\u0947\u0936\u094d\u0935\u0930 \u092e\u0902\u0924\u094d\u0930",
            "\u0936\u094d\u0930\u0940 \u092f\u092e\u0941\u0928\u093e\u091c\u0940 \u0928\u0940 \u0938\u094d\u0924\u0941\u0924\u093f"};
    private TextView tvSongTitle, tvCurrentTime, tvTotalTime;
    /**
     * Raw audio resources in track order; its length sets the wrap-around points in
     * NextClickListener and PrevClickListener.
     */
    private int soundResIds[] = {R.raw.gm01, R.raw.gm02, R.raw.gm03, R.raw.gm04, R.raw.gm05, R.raw.gm06, R.raw.gm07, R.raw.gm08, R.raw.gm09, R.raw.gm10, R.raw.gm11, R.raw.gm12, R.raw.gm13, R.raw.gm14, R.raw.gm15, R.raw.gm16, R.raw.gm17, R.raw.gm18, R.raw.gm19, R.raw.gm20, R.raw.gm21, R.raw.gm22, R.raw.gm23, R.raw.gm24, R.raw.gm25, R.raw.gm26, R.raw.gm27, R.raw.gm28, R.raw.gm29, R.raw.gm30, R.raw.gm31, R.raw.gm32, R.raw.gm33, R.raw.gm34, R.raw.gm35, R.raw.gm36, R.raw.gm37, R.raw.gm38, R.raw.gm39, R.raw.gm40, R.raw.gm41, R.raw.gm42, R.raw.gm43, R.raw.gm44, R.raw.gm45, R.raw.gm46, R.raw.gm47, R.raw.gm48, R.raw.gm49, R.raw.gm50, R.raw.gm51, R.raw.gm52};
    /**
     * A single player reused for every track: playSong resets it before loading the next one, and
     * onDestroy releases it.
     */
    private MediaPlayer mp;
    private Utils utils;
    private SeekBar seekBar;
    /**
     * Position of the current track in all three parallel arrays; the track and image shown on
     * screen and every export read it.
     */
    private int currentIndex = 0;

    /**
     * Background images in track order. The image at currentIndex is shown behind the player and
     * is also what setAsWallpaper scales and applies.
     */
    private int wallpaperIds[] = {
            R.drawable.wall01,
            R.drawable.wall02,
            R.drawable.wall03,
            R.drawable.wall04,
            R.drawable.wall05,
            R.drawable.wall06,
            R.drawable.wall07,
            R.drawable.wall08,
            R.drawable.wall09,
            R.drawable.wall10,
            R.drawable.wall11,
            R.drawable.wall12,
            R.drawable.wall13,
            R.drawable.wall14,
            R.drawable.wall15,
            R.drawable.wall16,
            R.drawable.wall17,
            R.drawable.wall18,
            R.drawable.wall19,
            R.drawable.wall20,
            R.drawable.wall21,
            R.drawable.wall22,
            R.drawable.wall23,
            R.drawable.wall24,
            R.drawable.wall25,
            R.drawable.wall26,
            R.drawable.wall27,
            R.drawable.wall28,
            R.drawable.wall29,
            R.drawable.wall30,
            R.drawable.wall31,
            R.drawable.wall32,
            R.drawable.wall33,
            R.drawable.wall34,
            R.drawable.wall35,
            R.drawable.wall36,
            R.drawable.wall37,
            R.drawable.wall38,
            R.drawable.wall39,
            R.drawable.wall40,
            R.drawable.wall41,
            R.drawable.wall42,
            R.drawable.wall43,
            R.drawable.wall44,
            R.drawable.wall45,
            R.drawable.wall46,
            R.drawable.wall47,
            R.drawable.wall48,
            R.drawable.wall49,
            R.drawable.wall50,
            R.drawable.wall51,
            R.drawable.wall52 };

    /**
     * Kept as a field so onActivityResult can close the tone options dialog once a contact
     * ringtone has been assigned.
     */
    private Dialog dialog;
    /**
     * Loaded once in onCreate and shown, if ready, by onBackPressed before the activity finishes.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Filled in by setAsWallpaper from the display size just before the wallpaper bitmap is
     * scaled.
     */
    private int screenHeight = 0;
    /**
     * One shared instance, so that handler.removeCallbacks(progressUpdater) can find and cancel
     * exactly the runnable that was posted.
     */
    private Runnable progressUpdater = new ProgressUpdater();

    private int screenWidth = 0;
    /**
     * Created while the activity is being constructed, so it posts to that thread's looper, and
     * ProgressUpdater touches the views on the same thread.
     */
    private Handler handler = new Handler();

    /**
     * Kept so the listener can be unregistered with LISTEN_NONE in onBackPressed and onDestroy.
     */
    private TelephonyManager mgr;
    private PhoneStateListener phoneStateListener = new CallStateListener();

    /**
     * Folder and file name of the most recent export; each save routine and onActivityResult
     * overwrites both before writing.
     */
    private String path, filename;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole setup runs inside one try with an empty catch, so an exception at any step
        // skips the steps after it without any message.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.amp);

            //Loading the Interstitial ad
            mInterstitialAd = new InterstitialAd(this);
            // The ad unit id comes from a string resource, and the ad loads in the background
            // while the player starts.
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            ivBack = findViewById(R.id.ivB);
            ivSetTone = findViewById(R.id.ivIn);
            ivWallpaper = findViewById(R.id.ivWMP);
            btnPrev = findViewById(R.id.btnPrev);
            btnPlay = findViewById(R.id.btnPlay);
            btnNext = findViewById(R.id.btnNext);
            seekBar = findViewById(R.id.spb);
            tvSongTitle = findViewById(R.id.tvST);
            tvCurrentTime = findViewById(R.id.tvCT);
            tvTotalTime = findViewById(R.id.tvTT);

            try {
                // The launch count goes up before the rating check reads it. This pair has its own
                // try so a failure here does not stop the player from being set up.
                AppRater.getInstance(getApplicationContext()).incrementLaunchCount();
                showRateAppDialogIfNeeded();
            } catch (Exception e) {}

            //Listening to call state so playback pauses while a call rings or is active
            mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                // Call-state events now reach CallStateListener, which pauses during ringing or an
                // active call.
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

            // The starting index must be a valid position in all three parallel arrays, which each
            // hold 52 entries, so 0 to 51.
            currentIndex = MA.sP;

            // The player exists before the listeners are attached and before playSong is called,
            // because all three use it.
            mp = new MediaPlayer();
            utils = new Utils();

            seekBar.setOnSeekBarChangeListener(this);
            // Attached before the first playSong, so the end of the very first track already
            // reaches onCompletion.
            mp.setOnCompletionListener(this);
            playSong(currentIndex);
            // The background is set after playSong has already started the track; both use the
            // same currentIndex.
            ivWallpaper.setBackgroundResource(wallpaperIds[currentIndex]);
            btnPlay.setOnClickListener(new PlayPauseClickListener());
            btnNext.setOnClickListener(new NextClickListener());
            btnPrev.setOnClickListener(new PrevClickListener());
            ivBack.setOnClickListener(new BackClickListener());
            ivSetTone.setOnClickListener(new SetToneClickListener());
        } catch (Exception e) {}
    }

    /**
     * This method will get invoked when the interstitial ad needs to be shown
     */
    private void showInterstitial() {
        // Show Interstitial.....
        if (mInterstitialAd.isLoaded()) {
            // If the ad is not ready yet, nothing is shown and no load is retried here.
            mInterstitialAd.show();
        }
    }
    /**
     * Shows the rating dialog only when AppRater still allows asking and the stored launch count
     * equals exactly 15. With an equality test, a count that has gone past 15 shows nothing until
     * AppRater's count comes back to 15.
     */
    private void showRateAppDialogIfNeeded() {
        boolean canAskToRate = AppRater.getInstance(getApplicationContext()).getAppRate();
        int launchCount = AppRater.getInstance(getApplicationContext()).getLaunchCount();

        if (canAskToRate && launchCount == 15) {
            createAppRatingDialog(getString(R.string.rate_app_ttl), getString(R.string.rate_app_msg)).show();
        }
    }

    /**
     * The dialog is not cancelable, so the user must pick either the rate button or the ask-later
     * button to close it.
     */
    private AlertDialog createAppRatingDialog(String rateAppTitle, String rateAppMessage) {

        return new AlertDialog.Builder(this).setPositiveButton(
                getString(R.string.dlg_app_rate), new RateAppClickListener())
                .setNeutralButton(getString(R.string.dlg_ask_later), new ResetLaunchCountListener())
                .setMessage(rateAppMessage).setTitle(rateAppTitle).setCancelable(false).create();
    }

    class RateAppClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Opens the app's store page, then clears AppRater's rate flag so
            // showRateAppDialogIfNeeded stops asking on later launches.
            openAppInPlayStore(MPA.this);
            AppRater.getInstance(getApplicationContext()).setAppRate(false);
        }
    }

    class ResetLaunchCountListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Closes the dialog and resets AppRater's launch count, so the prompt can appear again
            // once the count reaches 15 again.
            dialogInterface.dismiss();
            AppRater.getInstance(getApplicationContext()).resetLaunchCount();
        }
    }

    private static void openAppInPlayStore(Context context) {
        // The store page address is built from this app's own package name, so it follows the
        // installed package.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
    }

    class SetToneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            try {
                // Opens the dialog with the export and wallpaper options for the current track.
                showToneDialog();
            } catch (Exception e) {}
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            try {
                // Stops the track before leaving and clears isPlaying, so a later call ending
                // cannot restart it.
                if (mp.isPlaying() && mp != null) {
                    mp.stop();
                    isPlaying = false;
                }
                handler.removeCallbacks(progressUpdater);
                // Removing the updater, then every pending callback and message, keeps
                // ProgressUpdater from running against a player that is about to be released.
                handler.removeCallbacksAndMessages(null);
                // Hands over to onBackPressed, which shows the ad if it is ready and finishes the
                // activity.
                MPA.this.onBackPressed();
                overridePendingTransition(R.anim.s_left_in, R.anim.s_right_out);
            } catch (Exception e) {}
        }
    }

    class ProgressUpdater implements Runnable {

        @Override
        public void run() {
            // Both values are in milliseconds and are read fresh on every tick.
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();

            // Utils turns the millisecond counts into display text for the two time labels.
            tvTotalTime.setText(utils.milliSecondsToTimer(totalDuration));
            tvCurrentTime.setText(utils.milliSecondsToTimer(currentDuration));

            // playSong sets the seek bar maximum to 100, so this value is a share of the track:
            // for example 25 places the thumb a quarter of the way along.
            seekBar.setProgress(utils.getProgressPercentage(currentDuration, totalDuration));

            // Posts itself again, so it keeps running every 100 ms until removeCallbacks takes it
            // off the handler.
            handler.postDelayed(this, 100);
        }

    }

    /**
     * Pauses on ringing or an active call and resumes when the phone goes idle. Pausing leaves
     * isPlaying as it was, so if the user was playing, the sequence ringing, idle ends with the
     * track playing again, and if the user had paused, idle leaves it paused.
     */
    class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                try{
                    if (mp.isPlaying() && mp != null) {
                        mp.pause();
                    }
                } catch (Exception e) {
                    // If the ringing pause throws, the method returns early and the superclass
                    // callback is skipped for that event.
                    return;
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // Resumes only if the user had been playing before the call; the static flag holds
                // that intent through the pause.
                if (isPlaying && mp != null) {
                    mp.start();
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (mp.isPlaying() && mp != null) {
                    mp.pause();
                }
            }
            // Passed on to PhoneStateListener after this class has handled the state.
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    public void updateProgressBar() {
        // The first update runs after 100 ms; from then on ProgressUpdater schedules itself.
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Loads and starts the track at index without changing currentIndex, so callers set
     * currentIndex themselves. The raw resource sits inside the app package, which is why the
     * player is given the descriptor together with its start offset and length rather than the
     * whole file. prepare runs synchronously, so start follows at once. If loading fails, the
     * exception is printed and the title, button and progress stay as they were.
     */
    public void playSong(int index) {
        AssetFileDescriptor afd = getResources().openRawResourceFd(soundResIds[index]);
        try {
            // Reset returns the reused player to its idle state, so it can accept a new data
            // source whether or not a track is loaded.
            mp.reset();
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            mp.prepare();
            mp.start();
            isPlaying = true;

            tvSongTitle.setText(songTitles[index]);
            // While a track plays, the button shows the pause image; PlayPauseClickListener
            // switches it back and forth.
            btnPlay.setImageResource(R.drawable.btn_pause);

            //Updating the progress bar
            seekBar.setProgress(0);
            // A fixed maximum of 100 makes the bar a percentage scale, matching what
            // ProgressUpdater writes and what onStopTrackingTouch reads.
            seekBar.setMax(100);

            // Each call posts the updater again; stopping the runnable is left to the back and
            // destroy paths and to the seek bar callbacks.
            updateProgressBar();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The player keeps its own copy of the descriptor, so this one is closed after each
            // play, whether or not the track loaded.
            try {
                afd.close();
            } catch (IOException ignored) {}
        }
    }

    /**
     * Progress during a drag is ignored; the seek happens once, on release, in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the periodic updater while the user drags, so it cannot pull the thumb back to the
        // playing position mid-drag.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removed again before reposting, so only one copy of the updater is queued after the
        // seek.
        handler.removeCallbacks(progressUpdater);
        // Utils converts the 0 to 100 bar position into a millisecond position based on the track
        // duration, and the player jumps there.
        mp.seekTo(utils.progressToTimer(seekBar.getProgress(), mp.getDuration()));
        updateProgressBar();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The same index is replayed, so a finished track repeats instead of moving to the next
        // one.
        playSong(currentIndex);
    }

    @Override
    public void onDestroy() {
        // Stops the track if it is playing and clears the flag before the player is released.
        if (mp.isPlaying() && mp != null) {
            mp.stop();
            isPlaying = false;
            btnPlay.setBackgroundResource(R.drawable.btn_play);
        }
        // The player cannot be used after release; the next lines remove the updater that would
        // read from it and unregister the call listener that would call it.
        mp.release();
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacksAndMessages(null);
        // Stops call-state events from reaching a listener whose player has been released.
        mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Adds nothing of its own; playback is not paused when the activity goes into the
        // background.
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Stops playback before the activity leaves and clears isPlaying so that CallStateListener
        // does not resume it.
        if (mp.isPlaying() && mp != null) {
            mp.stop();
            isPlaying = false;
            btnPlay.setBackgroundResource(R.drawable.btn_play);
        }
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacksAndMessages(null);
        // The call listener is unregistered here too, since playback has ended.
        mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // When the ad is ready it is shown and the activity finishes when the ad closes; otherwise
        // it finishes at once.
        if(mInterstitialAd.isLoaded()) {
            showInterstitial();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        } else {
            finish();
        }
        // The default back handling and the slide transition run on both branches.
        super.onBackPressed();
        overridePendingTransition(R.anim.s_left_in, R.anim.s_right_out);
    }

    class NextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            try {
                // Moves forward one track, and from the last index wraps to 0: with 52 tracks,
                // index 51 goes to 0. currentIndex changes only after playSong returns, then the
                // background follows the new index.
                if (currentIndex < (soundResIds.length - 1)) {
                    playSong(currentIndex + 1);
                    currentIndex = currentIndex + 1;
                    ivWallpaper.setBackgroundResource(wallpaperIds[currentIndex]);
                } else {
                    playSong(0);
                    currentIndex = 0;
                    ivWallpaper.setBackgroundResource(wallpaperIds[currentIndex]);
                }
            } catch (Exception e) {}
        }
    }

    class PrevClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            try {
                // Moves back one track, and from index 0 wraps to the last: with 52 tracks, 0 goes
                // to 51.
                if (currentIndex > 0) {
                    playSong(currentIndex - 1);
                    currentIndex = currentIndex - 1;
                    ivWallpaper.setBackgroundResource(wallpaperIds[currentIndex]);
                } else {
                    playSong(soundResIds.length - 1);
                    currentIndex = soundResIds.length - 1;
                    ivWallpaper.setBackgroundResource(wallpaperIds[currentIndex]);
                }
            } catch (Exception e) {}
        }
    }

    class PlayPauseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            try {
                // Toggles by the player's actual state; isPlaying is updated alongside so
                // CallStateListener knows whether the user wants playback after a call.
                if (mp.isPlaying()) {
                    if (mp != null) {
                        mp.pause();
                        isPlaying = false;
                        // Changing button image to play button
                        btnPlay.setImageResource(R.drawable.btn_play);
                    }
                } else {
                    if (mp != null) {
                        mp.start();
                        isPlaying = true;
                        // Changing button image to pause button
                        btnPlay.setImageResource(R.drawable.btn_pause);
                    }
                }
            } catch (Exception e) {}
        }
    }

    private void showToneDialog() {
        // Just opens the tone options dialog.
        showToneOptionsDialog();
    }

    /**
     * Applies the current track's image as the device wallpaper, scaled to the display size. Newer
     * platforms report the size through getSize; older ones use the older width and height
     * getters. The toast appears only after setBitmap succeeds; an IOException skips it without a
     * message.
     */
    private void setAsWallpaper() {
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            Bitmap bitmap;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    display.getSize(outSize);
                    screenWidth = outSize.x;
                    screenHeight = outSize.y;
                } else {
                    screenWidth = display.getWidth();
                    screenHeight = display.getHeight();
                }
            } catch (Exception ignored) {}

            // Decodes the full drawable and then scales it to exactly the screen width and height,
            // which can change its proportions.
            bitmap = BitmapFactory.decodeResource(getResources(), wallpaperIds[currentIndex]);
            bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
            // One offset step on each axis and desired dimensions equal to the screen ask the
            // launcher to show the image fitted to a single screen.
            wallpaperManager.setWallpaperOffsetSteps(1, 1);
            wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
            try {
                wallpaperManager.setBitmap(bitmap);
                Toast.makeText(this, "Wallpaper has been set!", Toast.LENGTH_LONG).show();
            } catch (IOException ignored) {}
        } catch (Exception e) {}
    }

    /**
     * Exports the track at currentIndex as the default ringtone: the raw resource is read into
     * memory and written to a ringtone folder under external storage as title plus extension. The
     * file is announced to the media scanner, a MediaStore row flagged as a ringtone is inserted,
     * and the URI of that row becomes the default ringtone. Returns true only when all of this
     * runs without an IOException.
     */
    private boolean saveRingtone(int soundResId) {
        InputStream fIn = getBaseContext().getResources().openRawResource(soundResIds[currentIndex]);
        byte[] buffer = null;
        boolean updated = false;
        try {
            // The buffer is sized from available() and filled by a single read call.
            buffer = new byte[fIn.available()];
            fIn.read(buffer);
            fIn.close();
            path = Environment.getExternalStorageDirectory().getPath() + "/Bhakti Ringtones New/Ringtones/";
            // Indices in this list get the .ogg extension and every other index gets .mp3. The
            // same list later picks the MIME type, so file name and type stay in step.
            if (currentIndex == 6 ||
                    currentIndex == 36 ||
                    currentIndex == 44 ||
                    currentIndex == 57) {
                filename = songTitles[currentIndex] + ".ogg";
            } else {
                filename = songTitles[currentIndex] + ".mp3";
            }
            if (!new File(path).exists()) {
                // mkdirs also creates any missing parent folders on the way.
                new File(path).mkdirs();
            }
        } catch (IOException e2) {
            // A read failure returns false before anything is written.
            return updated;
        }
        try {
            // An existing file with the same path is overwritten.
            FileOutputStream save = new FileOutputStream(path + filename);
            try {
                save.write(buffer);
                save.flush();
            } finally {
                // Closed in finally, so the stream is released even if write or flush throws.
                save.close();
            }
            // Asks the media scanner to index the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + path + filename)));
            File k = new File(path, filename);
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            v.put(MediaStore.MediaColumns.TITLE, filename);
            if (currentIndex == 6 ||
                    currentIndex == 36 ||
                    currentIndex == 44 ||
                    currentIndex == 57) {
                v.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
            } else {
                v.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            }
            // Only the ringtone flag is true, so the row is listed as a ringtone and not as music,
            // alarm or notification.
            v.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            v.put(MediaStore.Audio.Media.IS_ALARM, false);
            v.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            v.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // insert returns the URI of the new MediaStore row, and that URI becomes the system
            // default ringtone.
            RingtoneManager.setActualDefaultRingtoneUri(
                    MPA.this, RingtoneManager.TYPE_RINGTONE,
                    this.getContentResolver().insert(
                            MediaStore.Audio.Media.getContentUriForPath(
                                    k.getAbsolutePath()), v));
            updated = true;
        } catch (FileNotFoundException e) {
            updated = false;
        } catch (IOException e) {
            updated = false;
        }
        return updated;
    }

    /**
     * Works like saveRingtone, but writes to an alarms folder, flags the row only as an alarm and
     * sets the default alarm sound. Returns true only if every step completes.
     */
    private boolean saveAlarmTone(int soundResId) {
        InputStream fIn = getBaseContext().getResources().openRawResource(soundResIds[currentIndex]);
        byte[] buffer = null;
        boolean updated = false;
        try {
            buffer = new byte[fIn.available()];
            fIn.read(buffer);
            fIn.close();
            // A separate folder keeps alarm copies apart from ringtone and notification copies of
            // the same track.
            path = Environment.getExternalStorageDirectory().getPath() + "/Bhakti Ringtones New/Alarms/";
            if (currentIndex == 6 ||
                    currentIndex == 36 ||
                    currentIndex == 44 ||
                    currentIndex == 57) {
                filename = songTitles[currentIndex] + ".ogg";
            } else {
                filename = songTitles[currentIndex] + ".mp3";
            }
            if (!new File(path).exists()) {
                new File(path).mkdirs();
            }
        } catch (IOException e2) {
            return updated;
        }
        try {
            FileOutputStream save = new FileOutputStream(path + filename);
            try {
                save.write(buffer);
                save.flush();
            } finally {
                save.close();
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + path + filename)));
            File k = new File(path, filename);
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            v.put(MediaStore.MediaColumns.TITLE, filename);
            if (currentIndex == 6 ||
                    currentIndex == 36 ||
                    currentIndex == 44 ||
                    currentIndex == 57) {
                v.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
            } else {
                v.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            }
            v.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            v.put(MediaStore.Audio.Media.IS_ALARM, true);
            v.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            v.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Sets the default alarm sound to the URI of the inserted row.
            RingtoneManager.setActualDefaultRingtoneUri(
                    MPA.this, RingtoneManager.TYPE_ALARM,
                    this.getContentResolver().insert(
                            MediaStore.Audio.Media.getContentUriForPath(
                                    k.getAbsolutePath()), v));
            updated = true;
        } catch (FileNotFoundException e) {
            updated = false;
        } catch (IOException e) {
            updated = false;
        }
        return updated;
    }

    /**
     * Works like saveRingtone, but writes to a notifications folder, flags the row only as a
     * notification and sets the default notification sound.
     */
    private boolean saveNotificationTone(int soundResId) {
        InputStream fIn = getBaseContext().getResources().openRawResource(soundResIds[currentIndex]);
        byte[] buffer = null;
        boolean updated = false;
        try {
            buffer = new byte[fIn.available()];
            fIn.read(buffer);
            fIn.close();
            path = Environment.getExternalStorageDirectory().getPath() + "/Bhakti Ringtones New/Notifications/";
            if (currentIndex == 6 ||
                    currentIndex == 36 ||
                    currentIndex == 44 ||
                    currentIndex == 57) {
                filename = songTitles[currentIndex] + ".ogg";
            } else {
                filename = songTitles[currentIndex] + ".mp3";
            }
            if (!new File(path).exists()) {
                new File(path).mkdirs();
            }
        } catch (IOException e2) {
            return updated;
        }
        try {
            FileOutputStream save = new FileOutputStream(path + filename);
            try {
                save.write(buffer);
                save.flush();
            } finally {
                save.close();
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + path + filename)));
            File k = new File(path, filename);
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            v.put(MediaStore.MediaColumns.TITLE, filename);
            if (currentIndex == 6 ||
                    currentIndex == 36 ||
                    currentIndex == 44 ||
                    currentIndex == 57) {
                v.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
            } else {
                v.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            }
            v.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            v.put(MediaStore.Audio.Media.IS_ALARM, false);
            v.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            v.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Sets the default notification sound to the URI of the inserted row.
            RingtoneManager.setActualDefaultRingtoneUri(
                    MPA.this, RingtoneManager.TYPE_NOTIFICATION,
                    this.getContentResolver().insert(
                            MediaStore.Audio.Media.getContentUriForPath(
                                    k.getAbsolutePath()), v));
            updated = true;
        } catch (FileNotFoundException e) {
            updated = false;
        } catch (IOException e) {
            updated = false;
        }
        return updated;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The superclass is called first and only one request code is handled; other codes
            // fall through without action.
            super.onActivityResult(requestCode, resultCode, data);

            final Uri contactUri;
            switch (requestCode) {
                // Handle the result for selecting a contact from the in-built contacts app
                case CONTACT_CHOOSER_ACTIVITY_CODE:
                    // With a contact picked, the current track is copied to a contacts folder
                    // under external storage, its MediaStore row is replaced, and the new row's
                    // URI is stored as that contact's custom ringtone. A cancelled pick does
                    // nothing and leaves the dialog open.
                    if (resultCode == RESULT_OK) {
                        InputStream fIn = getBaseContext().getResources().openRawResource(soundResIds[currentIndex]);
                        byte[] buffer = null;
                        try {
                            buffer = new byte[fIn.available()];
                            fIn.read(buffer);
                            fIn.close();
                            path = Environment.getExternalStorageDirectory().getPath() + "/Bhakti Ringtones New/Contacts/";
                            if (currentIndex == 6 ||
                                    currentIndex == 36 ||
                                    currentIndex == 44 ||
                                    currentIndex == 57) {
                                filename = songTitles[currentIndex] + ".ogg";
                            } else {
                                filename = songTitles[currentIndex] + ".mp3";
                            }
                            if (!new File(path).exists()) {
                                new File(path).mkdirs();
                            }
                        } catch (IOException e2) {
                            // A read failure leaves the switch, so no file is written and no
                            // contact is changed.
                            break;
                        }
                        try {
                            FileOutputStream save = new FileOutputStream(path + filename);
                            try {
                                save.write(buffer);
                                save.flush();
                            } finally {
                                save.close();
                            }
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + path + filename)));
                            File k = new File(path, filename);
                            ContentValues v = new ContentValues();
                            v.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                            v.put(MediaStore.MediaColumns.TITLE, filename);
                            if (currentIndex == 6 ||
                                    currentIndex == 36 ||
                                    currentIndex == 44 ||
                                    currentIndex == 57) {
                                v.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
                            } else {
                                v.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                            }
                            // Only IS_RINGTONE is set for this row; the other type flags are left
                            // out.
                            v.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            //Removing any existing media entry for this file before inserting it again
                            this.getContentResolver().delete(
                                    MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath()),
                                    MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);

                            // This URI, pointing to the new row, is what gets stored on the
                            // contact below.
                            Uri uri = this.getContentResolver().insert(
                                    MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath()), v);

                            //Getting the contact information
                            try {
                                // The picked contact's URI; its last path segment serves as the
                                // id.
                                contactUri = data.getData();
                                final String contactId = contactUri.getLastPathSegment();
                                Cursor cursor = getContentResolver().query(contactUri, new String[]{
                                                ContactsContract.Contacts._ID,
                                                ContactsContract.Contacts.DISPLAY_NAME,
                                                ContactsContract.Contacts.HAS_PHONE_NUMBER},
                                        null, null, null);
                                // The picked URI names a single contact, so its first row holds
                                // that contact's id and display name.
                                cursor.moveToFirst();
                                final String contactID = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                                final String contactDisplayName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                                // The update targets the contact's URI, built from the id the
                                // query returned.
                                Uri rawContactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactID);
                                cursor.close();
                                ContentValues contentVal = new ContentValues();
                                contentVal.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
                                // The ringtone is stored as the string form of the MediaStore
                                // row's URI.
                                contentVal.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, uri.toString());
                                getContentResolver().update(rawContactUri, contentVal, null, null);
                                Toast.makeText(this, "Ringtone assigned to: " + contactDisplayName, Toast.LENGTH_LONG).show();
                                // The dialog is closed only after a successful assignment; if any
                                // step above throws, the trace is printed and the dialog stays
                                // open.
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (FileNotFoundException e) {
                        } catch (IOException e) {
                        }
                    }
                    break;
            }
        } catch (Exception e) {}
    }

    /**
     * Opens the system contact picker; the result comes back to onActivityResult under
     * CONTACT_CHOOSER_ACTIVITY_CODE.
     */
    private void pickContact() {
        try {
            //Using the native runtime contact picker intent
            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(i, CONTACT_CHOOSER_ACTIVITY_CODE);
        } catch (Exception ignored) {}
    }

    private void showToneOptionsDialog() {
        // Builds a new dialog on every call and stores it in the field that onActivityResult later
        // dismisses.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_touch);
        dialog.setTitle("");
        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor a tap outside closes it, so one of the options or the llsc view must be
        // used.
        dialog.setCancelable(false);
        dialog.show();

        LinearLayout llsrt = dialog.findViewById(R.id.llsrt);
        LinearLayout llsat = dialog.findViewById(R.id.llsat);
        LinearLayout llscrt = dialog.findViewById(R.id.llscrt);
        LinearLayout llsnt = dialog.findViewById(R.id.llsnt);
        LinearLayout llsw = dialog.findViewById(R.id.llsw);
        final LinearLayout llsc = dialog.findViewById(R.id.llsc);

        llsrt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // The success toast appears only when the save returns true; the dialog closes
                    // either way.
                    if (saveRingtone(soundResIds[currentIndex])) {
                        Toast.makeText(getApplicationContext(), "Ringtone has been set!", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                } catch (Exception e) {}
            }
        });

        llsat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    if (saveAlarmTone(soundResIds[currentIndex])) {
                        Toast.makeText(getApplicationContext(), "Alarm tone has been set!", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                } catch (Exception e) {}
            }
        });

        llscrt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // The dialog stays open here; onActivityResult closes it once the contact has
                    // its ringtone.
                    pickContact();
                } catch (Exception e) {}
            }
        });

        llsnt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    if (saveNotificationTone(soundResIds[currentIndex])) {
                        Toast.makeText(getApplicationContext(), "Notification tone has been set!", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                } catch (Exception e) {}
            }
        });

        llsw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // setAsWallpaper handles its own errors and toast, so the dialog always closes
                    // after it returns.
                    setAsWallpaper();
                    dialog.dismiss();
                } catch (Exception e) {}
            }
        });

        llsc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // Closes the dialog without doing anything else.
                    dialog.dismiss();
                } catch (Exception e) {}
            }
        });
    }
    /**
     * Returns true whenever the system reports any active network, without checking whether that
     * network is actually connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
