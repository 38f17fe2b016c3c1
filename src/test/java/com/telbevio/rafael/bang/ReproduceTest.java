/*
 * Robolectric tests for the playback screen. Every MediaPlayer the screen makes is faked as a 300
 * ms sound with an event 1 ms in, and each new player is recorded. Counting events therefore gives
 * shots fired, and counting players in STARTED gives sounds playing. Helpers open the screen
 * through the launcher and touch the button's centre. They also advance the main looper's clock
 * and read the background drawable id and the last vibration length. `controller` is kept so that
 * a test can pause and resume the screen.
 */
package com.telbevio.rafael.bang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class ReproduceTest {

    /**
     * Holds players of every Reproduce opened in a test, so reopening adds another set to the
     * list.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Goes up once for each playback that runs 1 ms, which counts shots.
     */
    private int disparos;
    private ActivityController<Reproduce> controller;

    @Before
    public void sonidos() {
        // 300 ms duration and no preparation delay.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(300, 0);
        info.scheduleEventAtOffset(1, (mp, shadow) -> disparos++);
        // Every data source gets the same info, so all sounds time alike here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> info);
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
    }

    /** Chooses sound {@code cancion} on the launcher and opens the screen that it starts. */
    private Reproduce abre(int cancion) throws Exception {
        // `publicidad` 3 lets the back test check that the value comes back.
        Activity main = MainActivityTest.lanza(new Intent().putExtra("publicidad", 3));
        ((ListView) main.findViewById(R.id.lista)).performItemClick(null, cancion, cancion);
        // Overwritten on each call, so lifecycle steps act on the latest screen.
        controller = Robolectric.buildActivity(Reproduce.class, shadowOf(main).getNextStartedActivity()).setup();
        return controller.get();
    }

    private static void toca(Activity activity, int action) {
        View button = activity.findViewById(R.id.button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, button.getWidth() / 2f, button.getHeight() / 2f, 0));
    }

    private static void espera(long ms) {
        // Advances the main looper's clock by `ms` and runs the tasks that fall due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static int imagen(Activity activity) {
        // The drawable resource the background was last loaded from.
        return shadowOf(activity.findViewById(R.id.gifTextView_01).getBackground()).getCreatedFromResId();
    }

    private static long vibracion() {
        // Length of the most recent vibration.
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds();
    }

    private int sonando() {
        int n = 0;
        for (MediaPlayer mp : players) {
            if (shadowOf(mp).getState() == State.STARTED) n++;
        }
        return n;
    }

    @Test
    public void opensTheChosenSoundOrIndexZeroWithoutExtras() throws Exception {
        Reproduce reproduce = abre(9);

        // Index 9 maps to the image named with 10; the test expects 20 players per screen and the
        // banner's tag to hold an AdRequest.
        assertEquals(R.drawable.imagen_10, imagen(reproduce));
        assertEquals(20, players.size());
        assertTrue(reproduce.findViewById(R.id.adView).getTag() instanceof AdRequest);

        // No intent means no extras, so the screen falls back to index 0 and `imagen_01`.
        Reproduce sinExtras = Robolectric.buildActivity(Reproduce.class).setup().get();
        assertEquals(R.drawable.imagen_01, imagen(sinExtras));
    }

    @Test
    public void aTapVibratesFlashesAndPlaysOnce() throws Exception {
        Reproduce reproduce = abre(2);
        toca(reproduce, MotionEvent.ACTION_DOWN);
        toca(reproduce, MotionEvent.ACTION_UP);

        assertEquals(200, vibracion());
        // `ima_03` shows while pressed; after 200 ms the test expects `imagen_03` again.
        assertEquals(R.drawable.ima_03, imagen(reproduce));
        assertEquals(1, sonando());
        espera(200);
        assertEquals(R.drawable.imagen_03, imagen(reproduce));
    }

    @Test
    public void aTapWithAllTwentyPlayingDoesNothing() throws Exception {
        Reproduce reproduce = abre(2);
        // Twenty taps fill all twenty players; with 300 ms sounds none has ended yet.
        for (int i = 0; i < 20; i++) {
            toca(reproduce, MotionEvent.ACTION_DOWN);
            toca(reproduce, MotionEvent.ACTION_UP);
        }
        assertEquals(20, sonando());
        // 250 ms is under the 300 ms sound length, so all twenty still play while the image
        // returns to rest.
        espera(250);

        toca(reproduce, MotionEvent.ACTION_DOWN);
        // With no free player, a press changes neither the image nor the count.
        assertEquals(R.drawable.imagen_03, imagen(reproduce));
        assertEquals(20, sonando());
    }

    /** Long-presses the button and counts the shots in the second after the first. */
    private int rafaga(Reproduce reproduce) {
        toca(reproduce, MotionEvent.ACTION_DOWN);
        // The extra 50 ms puts the press safely past the long-press timeout.
        espera(ViewConfiguration.getLongPressTimeout() + 50);
        // Resetting here counts only shots in the following second, not the first one.
        disparos = 0;
        espera(1000);
        return disparos;
    }

    @Test
    public void holdingFiresUntilTheFingerLifts() throws Exception {
        Reproduce reproduce = abre(2);
        // For index 2 the test expects 10 shots a second, a step of 100 ms.
        assertEquals(10, rafaga(reproduce));
        assertEquals(R.drawable.ima_03, imagen(reproduce));

        toca(reproduce, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.imagen_03, imagen(reproduce));
        // Once the finger lifts, no shot may follow in the next second.
        disparos = 0;
        espera(1000);
        assertEquals(0, disparos);
    }

    @Test
    public void autoFireStepAndVibrationFollowTheSound() throws Exception {
        // index 0 is "lento" (the 300 ms length of the sound), 6 "medio" (500 ms), 2 "rapido" (100 ms)
        int[] cancion = {0, 6, 2}, disparosPorSegundo = {3, 2, 10}, vibracion = {600, 400, 200};
        // Each triple reads in step: the 300 ms sound gives 3 shots and a 600 ms vibration, 500 ms
        // gives 2 and 400 ms, and 100 ms gives 10 and 200 ms.
        for (int i = 0; i < cancion.length; i++) {
            Reproduce reproduce = abre(cancion[i]);
            assertEquals(disparosPorSegundo[i], rafaga(reproduce));
            assertEquals(vibracion[i], vibracion());
            // Lifting stops the burst before the next screen is opened.
            toca(reproduce, MotionEvent.ACTION_UP);
        }
    }

    @Test
    public void backReleasesThePlayersAndReturnsPublicidad() throws Exception {
        Reproduce reproduce = abre(5);
        reproduce.onBackPressed();

        Intent main = MainActivityTest.sale(reproduce, MainActivity.class);
        assertEquals(3, main.getIntExtra("publicidad", -1));
        // Every player recorded in the test must be released.
        for (MediaPlayer mp : players) {
            assertEquals(State.END, shadowOf(mp).getState());
        }
    }

    @Test
    public void aTapFiresAfterHidingMidBurstAndComingBack() throws Exception {
        Reproduce reproduce = abre(4);
        for (MediaPlayer mp : players) {
            // EMULATE lets calls made in a wrong state behave as on a real player instead of being
            // ignored or asserting.
            shadowOf(mp).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        }
        rafaga(reproduce);
        // Hidden mid-burst, then kept hidden for a second.
        controller.pause().stop();
        espera(1000);
        controller.restart().start().resume();
        toca(reproduce, MotionEvent.ACTION_DOWN);

        // The test expects 20 new players on return, 40 in all, and a single tap then plays
        // exactly one of them.
        assertEquals(40, players.size());
        assertEquals(1, sonando());
        assertEquals(R.drawable.ima_05, imagen(reproduce));
    }
}
