/*
 * Drives the app through Robolectric. Each test launches the manifest's launcher through Start,
 * taps a list row to open MPA, then acts on its views. It checks the shadowed MediaPlayer,
 * resources, dialogs, toasts, content resolver, wallpaper and telephony state. host() runs before
 * every test so that each track has a known length and a data source named by its package offset,
 * which lets a track's identity be compared. Views and resources are looked up by name at run
 * time, and MPA's player is read from its private field.
 */
package com.zaldafen.allgod_goddessmantraaudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * One test for each thing a user does with the player, run as a user runs it: from the launcher
 * that the manifest names, through the list, into the player.
 */
@RunWith(RobolectricTestRunner.class)
public class MantraPlayerTest {

    /**
     * Length in ms that host() reports for every track, so 75 percent of a track is 45000 ms.
     */
    private static final int LENGTH = 60000;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so this starts null in each test. The first openTrack
     * fills it and later calls in the same test tap the same list again.
     */
    private Activity list;

    @Before
    public void host() {
        // The host can't decode audio: it is told each track's length, and names a track by its
        // offset in the package, which is the same each time the track is opened.
        DataSource.setFileDescriptorTransform((fd, offset) -> "track at " + offset);
        // A test may install its own provider after this runs, as progressFollowsTheTrack does
        // with a 3725000 ms track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(LENGTH, 0));
    }

    /** Starts the manifest's launcher activity and taps row n - 1, as a user opens track n. */
    private MPA openTrack(int n) throws Exception {
        if (list == null) {
            list = Start.launch();
        }
        ListView rows = list.findViewById(android.R.id.list);
        // The tap sets MA.sP to n - 1 and asks for MPA. Robolectric only records the started
        // Intent, so it is taken from the list's shadow and built into a running activity here.
        shadowOf(rows).performItemClick(n - 1);
        return (MPA) Start.start(shadowOf(list).getNextStartedActivity());
    }

    private static MediaPlayer player(MPA screen) {
        // Reads MPA's private field mp by reflection, so renaming that field makes every player
        // check fail.
        return ReflectionHelpers.getField(screen, "mp");
    }

    private int res(String type, String name) {
        // getIdentifier returns 0 for an unknown name, so a misspelt id shows up later as a null
        // view or a failed equality.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private void assertPlaying(MPA screen, int n) throws Exception {
        // Track n is the raw resource gm followed by n padded to two digits, so track 6 is gm06.
        // The expected source is built from its descriptor the same way host() names sources, so
        // it matches only when MPA opened that resource.
        try (AssetFileDescriptor track = context.getResources().openRawResourceFd(res("raw", String.format("gm%02d", n)))) {
            assertEquals(DataSource.toDataSource(track.getFileDescriptor(), track.getStartOffset(), track.getLength()),
                    shadowOf(player(screen)).getDataSource());
        }
        // Besides the source, "playing" means the player is started, the title view shows
        // songTitles[n - 1], the background comes from the matching wall drawable, and the button
        // shows the pause image.
        assertEquals(State.STARTED, shadowOf(player(screen)).getState());
        assertEquals(MPA.songTitles[n - 1], this.<TextView>view(screen, "tvST").getText().toString());
        assertEquals(res("drawable", String.format("wall%02d", n)),
                shadowOf(view(screen, "ivWMP").getBackground()).getCreatedFromResId());
        assertButton(screen, "btn_pause");
    }

    private void assertButton(MPA screen, String image) {
        assertEquals(res("drawable", image),
                shadowOf(this.<ImageButton>view(screen, "btnPlay").getDrawable()).getCreatedFromResId());
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(Activity screen, String id) {
        return (V) screen.findViewById(res("id", id));
    }

    private void idle(long millis) {
        // Advances the main looper's clock, running every posted or delayed task that falls due in
        // that span, such as progress updates and the end of a track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tappingARowOpensThatTrackAndBackReturnsToTheList() throws Exception {
        MPA screen = openTrack(6);
        ListView rows = list.findViewById(android.R.id.list);
        // 52 rows, with the last showing songTitles[51]. Track 6 is row 5, so sP must be 5.
        assertEquals(52, rows.getAdapter().getCount());
        assertEquals(MPA.songTitles[51], rows.getAdapter().getItem(51));
        assertEquals(5, MA.sP);
        assertPlaying(screen, 6);

        // Back must finish only the player and leave the list running, so the next openTrack taps
        // that same list.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertFalse(list.isFinishing());
        assertPlaying(openTrack(40), 40);
    }

    @Test
    public void thePlayerPlaysTheChosenTrack() throws Exception {
        assertPlaying(openTrack(1), 1);
    }

    @Test
    public void progressFollowsTheTrack() throws Exception {
        // After 300000 ms of playback the position is 5:00, and the bar is 300000 * 100 / 3725000
        // = 8.05, truncated to 8. The total shows hours because it is past one hour.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(3725000, 0));
        MPA screen = openTrack(3);
        idle(300000);
        assertEquals("5:00", this.<TextView>view(screen, "tvCT").getText().toString());
        assertEquals("1:02:05", this.<TextView>view(screen, "tvTT").getText().toString());
        assertEquals(8, this.<SeekBar>view(screen, "spb").getProgress());
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        MPA screen = openTrack(2);
        // The first click must pause and show the play image. The second must resume with the
        // pause image back.
        view(screen, "btnPlay").performClick();
        assertEquals(State.PAUSED, shadowOf(player(screen)).getState());
        assertButton(screen, "btn_play");
        view(screen, "btnPlay").performClick();
        assertPlaying(screen, 2);
    }

    @Test
    public void nextAndPreviousWrapAroundTheList() throws Exception {
        // From 52, next wraps to 1 and then 2. Two previous steps from 2 wrap through 1 back to
        // 52, and one more gives 51.
        MPA screen = openTrack(52);
        view(screen, "btnNext").performClick();
        assertPlaying(screen, 1);
        view(screen, "btnNext").performClick();
        assertPlaying(screen, 2);
        view(screen, "btnPrev").performClick();
        view(screen, "btnPrev").performClick();
        assertPlaying(screen, 52);
        view(screen, "btnPrev").performClick();
        assertPlaying(screen, 51);
    }

    @Test
    public void releasingTheThumbSeeksToThatShareOfTheTrack() throws Exception {
        MPA screen = openTrack(4);
        SeekBar bar = view(screen, "spb");
        // Moving the thumb between start and stop of tracking is a drag, so 75 of 60000 ms is
        // 45000. idle(0) runs any work posted by the release before the position is read.
        screen.onStartTrackingTouch(bar);
        bar.setProgress(75);
        screen.onStopTrackingTouch(bar);
        idle(0);
        assertEquals(45000, player(screen).getCurrentPosition());
    }

    @Test
    public void aTrackRepeatsWhenItEnds() throws Exception {
        MPA screen = openTrack(9);
        // Runs 1000 ms past the 60000 ms end. Track 9 must be started again with its position back
        // inside the track.
        idle(LENGTH + 1000);
        assertPlaying(screen, 9);
        assertTrue(player(screen).getCurrentPosition() < LENGTH);
    }

    @Test
    public void callsPauseAndResumeOnlyWhatTheUserLeftPlaying() throws Exception {
        MPA screen = openTrack(5);
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Both ringing and off-hook must pause, and a return to idle after either must resume.
        for (int call : new int[]{TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
            shadowOf(phone).setCallState(call);
            assertEquals(State.PAUSED, shadowOf(player(screen)).getState());
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
            assertEquals(State.STARTED, shadowOf(player(screen)).getState());
        }

        // Once the user has paused, a call and its end must leave the player paused instead of
        // resuming it.
        view(screen, "btnPlay").performClick();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(State.PAUSED, shadowOf(player(screen)).getState());
    }

    @Test
    public void backImageStopsPlaybackAndSlidesBack() throws Exception {
        MPA screen = openTrack(10);
        view(screen, "ivB").performClick();
        assertEquals(State.STOPPED, shadowOf(player(screen)).getState());
        assertTrue(screen.isFinishing());
        assertEquals(res("anim", "s_left_in"), shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
        assertEquals(res("anim", "s_right_out"), shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }

    private Dialog openToneMenu(MPA screen) {
        // The tone menu is the most recently shown Dialog after ivIn is clicked.
        view(screen, "ivIn").performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void toneMenuShowsSixRowsAndCloses() throws Exception {
        Dialog menu = openToneMenu(openTrack(1));
        assertTrue(menu.isShowing());
        String[] words = {"Set as ringtone", "Set as alarm tone", "Set as contact ringtone",
                "Set as notification tone", "Set as wallpaper", "Close"};
        String[] rows = {"llsrt", "llsat", "llscrt", "llsnt", "llsw", "llsc"};
        for (int i = 0; i < rows.length; i++) {
            ViewGroup row = menu.findViewById(res("id", rows[i]));
            // Each row's first child is its label, checked in the order of words.
            assertEquals(words[i], ((TextView) row.getChildAt(0)).getText().toString());
        }
        menu.findViewById(res("id", "llsc")).performClick();
        assertFalse(menu.isShowing());
    }

    /** Checks the copy of track n under folder, its media row, and returns that row's Uri. */
    private Uri assertToneSaved(int n, String folder, String extension, String flag) throws Exception {
        // Copies go under the external storage root, in Bhakti Ringtones
        // New/<folder>/<title><extension>, and must match the raw track byte for byte.
        File copy = new File(Environment.getExternalStorageDirectory(),
                "Bhakti Ringtones New/" + folder + "/" + MPA.songTitles[n - 1] + extension);
        try (InputStream track = context.getResources().openRawResource(res("raw", String.format("gm%02d", n)))) {
            assertArrayEquals(track.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        // Only the first insert is checked, so it must be this tone's media row.
        ShadowContentResolver.InsertStatement row = resolver.getInsertStatements().get(0);
        assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        // The MIME type follows the extension: .ogg must give audio/ogg, and any other extension
        // audio/mp3.
        assertEquals(extension.equals(".ogg") ? "audio/ogg" : "audio/mp3",
                row.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(row.getContentValues().getAsBoolean(flag));
        // The host numbers the rows of a table from 1.
        return ContentUris.withAppendedId(row.getUri(), 1);
    }

    /** Taps a tone row on track n and checks the copy, its media row, the default and the toast. */
    private void assertDefaultTone(int n, String rowId, String folder, String extension, String flag,
                                   int type, String toast) throws Exception {
        Dialog menu = openToneMenu(openTrack(n));
        menu.findViewById(res("id", rowId)).performClick();
        assertFalse(menu.isShowing());
        Uri row = assertToneSaved(n, folder, extension, flag);
        // The inserted row's Uri must now be the system default for the given RingtoneManager
        // type.
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(context, type));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ringtoneRowMakesTheTrackTheDefaultRingtone() throws Exception {
        assertDefaultTone(7, "llsrt", "Ringtones", ".ogg", MediaStore.Audio.Media.IS_RINGTONE,
                RingtoneManager.TYPE_RINGTONE, "Ringtone has been set!");
    }

    @Test
    public void alarmRowMakesTheTrackTheDefaultAlarm() throws Exception {
        assertDefaultTone(12, "llsat", "Alarms", ".mp3", MediaStore.Audio.Media.IS_ALARM,
                RingtoneManager.TYPE_ALARM, "Alarm tone has been set!");
    }

    @Test
    public void notificationRowMakesTheTrackTheDefaultNotification() throws Exception {
        assertDefaultTone(45, "llsnt", "Notifications", ".ogg", MediaStore.Audio.Media.IS_NOTIFICATION,
                RingtoneManager.TYPE_NOTIFICATION, "Notification tone has been set!");
    }

    @Test
    public void contactRowSetsThePickedContactsRingtone() throws Exception {
        MPA screen = openTrack(3);
        Dialog menu = openToneMenu(screen);
        menu.findViewById(res("id", "llscrt")).performClick();
        // The contact row starts a pick activity and writes nothing until a result arrives.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled pick must leave the menu open.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(menu.isShowing());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "17");
        RoboCursor picked = new RoboCursor();
        picked.setColumnNames(Arrays.asList(ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER));
        // The resolver serves contact 17 with a name and a phone flag, so MPA can read the name
        // for its toast.
        picked.setResults(new Object[][]{{"17", "Asha", 1}});
        ContentResolver resolver = context.getContentResolver();
        shadowOf(resolver).setCursor(contact, picked);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));

        Uri row = assertToneSaved(3, "Contacts", ".mp3", MediaStore.Audio.Media.IS_RINGTONE);
        // The contact's CUSTOM_RINGTONE must be updated to the Uri of the new Contacts row.
        ShadowContentResolver.UpdateStatement update = shadowOf(resolver).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertEquals(row.toString(),
                update.getContentValues().getAsString(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE));
        assertEquals("Ringtone assigned to: Asha", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());
    }

    @Test
    public void wallpaperRowSetsTheTracksImageScaledToTheScreen() throws Exception {
        MPA screen = openTrack(20);
        openToneMenu(screen).findViewById(res("id", "llsw")).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper must be scaled to the display's width and height. Pixel (0, 0) must equal
        // that of wall20, track 20's image.
        assertEquals(screen.getWindowManager().getDefaultDisplay().getWidth(), wallpaper.getWidth());
        assertEquals(screen.getWindowManager().getDefaultDisplay().getHeight(), wallpaper.getHeight());
        assertEquals(BitmapFactory.decodeResource(context.getResources(), res("drawable", "wall20")).getPixel(0, 0),
                wallpaper.getPixel(0, 0));
        assertEquals("Wallpaper has been set!", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the player the given number of times and returns the last one. */
    private MPA openTimes(int times) throws Exception {
        MPA screen = null;
        for (int i = 0; i < times; i++) {
            screen = openTrack(1);
        }
        return screen;
    }

    @Test
    public void theFifteenthOpeningAsksForARating() throws Exception {
        // Fourteen openings show no dialog. The fifteenth must show the "Rate this app" prompt.
        openTimes(14);
        assertNull(ShadowDialog.getLatestDialog());
        // Another context stands for the app started again: the count is read back, not kept.
        assertEquals(14, AppRater.getInstance(context.createConfigurationContext(new Configuration())).getLaunchCount());
        openTimes(1);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Rate this app", shadowOf(prompt).getTitle().toString());

        // After the neutral button, 14 more openings show no new dialog and the next one does, so
        // that choice starts the count over.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(0);
        openTimes(14);
        assertSame(prompt, ShadowDialog.getLatestDialog());
        MPA screen = openTimes(1);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(prompt, again);

        // The positive button must open the store page for this package and set the rate flag to
        // false.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(), store.getDataString());
        assertFalse(AppRater.getInstance(context).getAppRate());
    }

    @Test
    public void backLeavesAtOnceSinceTheAdStandInServesNoAd() throws Exception {
        // InterstitialAd.isLoaded() here always returns false, so back must finish the player at
        // once with no dialog.
        MPA screen = openTrack(11);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
