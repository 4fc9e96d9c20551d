/*
 * Robolectric tests for the player screen. They drive its buttons, seek bar, back key and
 * lifecycle, then read the shadow MediaPlayer state, view texts and the resource each background
 * was made from. RealMain.numre and textMode are static and outlive each activity, so @Before
 * resets textMode and open sets numre before every build. Expected texts are looked up by built
 * names such as muz_name_4_turkce.
 */
package rose8.uzunsurelersesliveyazilinternetsiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PREPARED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class RealMainTest {
    private RealMain player;

    @Before
    public void fourThousandSecondTracks() {
        // Each track reports 4000000 ms, which is 4000 s. That is long enough that the 3725 s idle
        // in the seek test stays short of the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000000, 0));
        RealMain.textMode = 0;
    }

    /**
     * The sura index is static, so it must be set before setup builds the activity; the created
     * player is kept for the helpers.
     */
    private RealMain open(int numre) {
        RealMain.numre = numre;
        return player = Robolectric.buildActivity(RealMain.class).setup().get();
    }

    private void click(int id) {
        player.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private String string(String name) {
        return player.getString(player.getResources().getIdentifier(name, "string", player.getPackageName()));
    }

    private int background(int id) {
        // getCreatedFromResId gives the drawable id the background was inflated from, so it can be
        // compared with R.drawable ids.
        return shadowOf(player.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private ShadowMediaPlayer.State state(MediaPlayer mediaPlayer) {
        return shadowOf(mediaPlayer).getState();
    }

    @Test
    public void playPauseTogglesPlayerAndIcon() {
        open(0);
        click(R.id.ll_btn2);
        assertEquals(STARTED, state(player.mediaPlayer));
        assertEquals(R.drawable.pause_button, background(R.id.ll_btn2));
        click(R.id.ll_btn2);
        assertEquals(PAUSED, state(player.mediaPlayer));
        assertEquals(R.drawable.play_button, background(R.id.ll_btn2));
    }

    @Test
    public void nextAndPreviousStopTheTrackAndWrap() {
        // Index 13 is the last, so next should wrap to 0 and previous from 0 back to 13. Each
        // change should release the old player (END) and leave a new one PREPARED with the play
        // icon.
        open(13);
        click(R.id.ll_btn2);
        MediaPlayer playing = player.mediaPlayer;
        click(R.id.ll_btn3);
        assertEquals(END, state(playing));
        assertEquals(0, RealMain.numre);
        assertEquals(string("muz_name_0"), text(R.id.tv1));
        assertEquals(string("muz_name_0_arapca"), text(R.id.iv1));
        assertEquals(PREPARED, state(player.mediaPlayer));
        assertEquals(R.drawable.play_button, background(R.id.ll_btn2));

        // The reference is taken before clicking because previous replaces mediaPlayer with a new
        // instance.
        MediaPlayer paused = player.mediaPlayer;
        click(R.id.ll_btn1);
        assertEquals(END, state(paused));
        assertEquals(13, RealMain.numre);
        assertEquals(string("muz_name_13"), text(R.id.tv1));
        assertEquals(string("muz_name_13_arapca"), text(R.id.iv1));
    }

    @Test
    public void textModeButtonsShowTheirTextAndHoldAcrossTracks() {
        open(4);
        int[] buttons = {R.id.ll_btn_c_0, R.id.ll_btn_c_1, R.id.ll_btn_c_2};
        String[] modes = {"arapca", "turkce", "konu"};
        // The buttons are clicked from last to first, so each selection moves away from a
        // different one. Index i maps to modes[i]; for example, i = 1 expects muz_name_4_turkce,
        // and only buttons[1] should be button_selected.
        for (int i = 2; i >= 0; i--) {
            click(buttons[i]);
            assertEquals(string("muz_name_4_" + modes[i]), text(R.id.iv1));
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j ? R.drawable.button_selected : R.drawable.button_bg, background(buttons[j]));
            }
        }
        // After choosing mode 1 and pressing next, sura 5 should still show its turkce text, so
        // the mode holds across tracks.
        click(R.id.ll_btn_c_1);
        click(R.id.ll_btn3);
        assertEquals(string("muz_name_5_turkce"), text(R.id.iv1));
    }

    @Test
    public void seekBarFollowsPlaybackAndOnlyTheUserSeeks() {
        open(0);
        SeekBar seekBar = player.findViewById(R.id.sb1);
        // 4000000 ms divided by 1000 gives a max of 4000 s.
        assertEquals(4000, seekBar.getMax());
        click(R.id.ll_btn2);
        // Idling 3725 s lets the shadow player advance and the periodic update move the bar to
        // 3725. 3725 s is 1 h 2 min 5 s, and the label is expected to read 02:05, without the
        // hour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3725));
        assertEquals(3725, seekBar.getProgress());
        assertEquals("02:05", text(R.id.songLoc));

        int position = player.mediaPlayer.getCurrentPosition();
        // A setProgress from code is not from the user, so the playback position must stay where
        // it was.
        seekBar.setProgress(10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(position, player.mediaPlayer.getCurrentPosition());

        // Laying the bar out with 1000 px between the paddings makes a touch at paddingLeft + 500
        // the midpoint. That gives a progress of 2000 of 4000 and a seek to 2000 × 1000 = 2000000
        // ms.
        seekBar.layout(0, 0, 1000 + seekBar.getPaddingLeft() + seekBar.getPaddingRight(), 40);
        long now = SystemClock.uptimeMillis();
        float x = seekBar.getPaddingLeft() + 500;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2000, seekBar.getProgress());
        assertEquals(2000000, player.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void listButtonAndBackKeyStopPlaybackAndOpenTheList() {
        open(2);
        click(R.id.ll_btn2);
        MediaPlayer playing = player.mediaPlayer;
        // The back key is sent as a down then an up, like a real press. The old player should
        // reach END, MainActivity should start and a fresh player should be PREPARED.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(END, state(playing));
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PREPARED, state(player.mediaPlayer));

        open(3);
        click(R.id.ll_btn2);
        playing = player.mediaPlayer;
        // The list button ll_btn0 is expected to act like back and also reset the icon to play;
        // afterwards play must still start the new player.
        click(R.id.ll_btn0);
        assertEquals(END, state(playing));
        assertEquals(R.drawable.play_button, background(R.id.ll_btn2));
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        click(R.id.ll_btn2);
        assertEquals(STARTED, state(player.mediaPlayer));
    }

    @Test
    public void positionClockOutlivesAFailedQueryAndEndsWithTheScreen() {
        // The replacement player's getCurrentPosition always throws. The label is still expected
        // to move off 00:00 after play, so a failed query must not stop the periodic clock.
        RealMain.numre = 0;
        ActivityController<RealMain> screen = Robolectric.buildActivity(RealMain.class).setup();
        player = screen.get();
        player.mediaPlayer = new MediaPlayer() {
            @Override
            public int getCurrentPosition() {
                throw new IllegalStateException();
            }
        };
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.controlNumre();
        click(R.id.ll_btn2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals("00:00", text(R.id.songLoc));

        // After the screen is destroyed, the player should be at END. A zero next-task time means
        // nothing is left scheduled on the main looper, so the repeating update ends with the
        // screen.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(END, state(player.mediaPlayer));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
