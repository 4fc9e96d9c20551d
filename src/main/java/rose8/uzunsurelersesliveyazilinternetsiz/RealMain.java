/*
 * Plays one of fourteen bundled audio tracks picked by the static numre index, shows its title and
 * a text in one of three modes, and shows banner and interstitial ads. onCreate looks up the
 * views, builds the player through controlNumre, starts a once-per-second runnable that copies the
 * playback position into the seek bar and label, and wires the buttons. The back and next buttons
 * release the current player, step numre with wrap-around and call controlNumre to build the new
 * player. The three text buttons set textMode and call controlTextMode. onDestroy removes the
 * pending runnable and then releases the player.
 */
package rose8.uzunsurelersesliveyazilinternetsiz;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Random;

public class RealMain extends AppCompatActivity {
    /**
     * songText shows the scrollable text, songName the title, and songLoc the mm:ss position
     * label.
     */
    TextView songText, songName, songLoc;
    /**
     * Set true when ppButton starts playback; reset to false whenever back, next, list or the back
     * key stops a track that is playing.
     */
    boolean playStat = false;
    Button listButton, backButton, ppButton, nextButton, arabicButton, turkishButton, meanButton;
    SeekBar seekBar;
    /**
     * Static, so the track index and the text mode outlive this activity instance and are shared
     * by every instance; numre is kept in 0..13 and textMode in 0..2.
     */
    public static int numre, textMode;
    /**
     * Replaced by controlNumre on each track change; the seek bar's maximum is taken from its
     * duration, in seconds.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The position runnable reposts itself through this handler, and onDestroy clears its queue.
     */
    private Handler mHandler = new Handler();

    private AdView mAdView;
    /**
     * Reloaded after each close so that later random rolls can find it loaded again.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_main);

        setIds();
        // This must run after setIds(), as it writes to songName, songText and seekBar and needs
        // those views already looked up.
        controlNumre();

        // The completion listener is empty, and the banner request below is sent without waiting
        // for initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial is used up, so a fresh one is requested here; isLoaded()
                // stays false until it arrives.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Lets long texts scroll inside the view; controlTextMode scrolls back to the top on each
        // change.
        songText.setMovementMethod(new ScrollingMovementMethod());

        // Updates the seek bar and the position label once per second
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    // Any exception while reading the position is swallowed, so the rescheduling
                    // below still runs.
                    try {
                        // For example, 125300 ms becomes 125 s.
                        final int mCurrentPosition = mediaPlayer.getCurrentPosition() / 1000; // In seconds
                        seekBar.setProgress(mCurrentPosition);
                        // 125 s gives 125 % 3600 / 60 = 2 minutes and 125 % 60 = 5 seconds, shown
                        // as "02:05"; minutes wrap each hour, so 3725 s also shows "02:05".
                        final int mCurrentPositionM = mCurrentPosition % 3600 / 60;
                        final int mCurrentPositionS = mCurrentPosition % 60;
                        songLoc.setText(String.format("%02d:%02d", mCurrentPositionM, mCurrentPositionS));
                    } catch (Exception e) {
                    }
                }
                // The runnable keeps itself alive by reposting; only onDestroy stops it.
                mHandler.postDelayed(this, 1000);
            }
        });
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a playing track is stopped, released and rebuilt by controlNumre, so the
                // user comes back to a fresh, paused player; a player that is not playing is kept
                // as is.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    ppButton.setBackgroundResource(R.drawable.play_button);
                    playStat = false;
                    controlNumre();
                }
                Intent i = new Intent(RealMain.this, MainActivity.class);
                startActivity(i);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop only if playing, but release in every case, because controlNumre below
                // creates a new player for the new index.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    ppButton.setBackgroundResource(R.drawable.play_button);
                    playStat = false;
                }
                mediaPlayer.release();
                // Wraps backward: from 0, numre becomes -1 and then 13.
                numre--;
                if (numre == -1) {
                    numre = 13;
                }
                // nextInt(4) + 1 gives 1..4, so a loaded interstitial shows on one tap in four.
                int adRoll = new Random().nextInt(4) + 1;
                if (mInterstitialAd.isLoaded() && adRoll == 3) {
                    mInterstitialAd.show();
                }

                controlNumre();
            }
        });
        ppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon shows the action for the next tap: a pause icon while playing, a play
                // icon while paused.
                playStat = !playStat;
                if (playStat) {
                    mediaPlayer.start();
                    ppButton.setBackgroundResource(R.drawable.pause_button);
                } else {
                    ppButton.setBackgroundResource(R.drawable.play_button);
                    mediaPlayer.pause();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    ppButton.setBackgroundResource(R.drawable.play_button);
                    playStat = false;
                }
                mediaPlayer.release();
                // Wraps forward: from 13, numre becomes 14 and then 0.
                numre++;
                if (numre == 14) {
                    numre = 0;
                }
                int adRoll = new Random().nextInt(4) + 1;
                if (mInterstitialAd.isLoaded() && adRoll == 3) {
                    mInterstitialAd.show();
                }

                controlNumre();
            }
        });
        arabicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(6) + 1 gives 1..6, so the text buttons show a loaded interstitial on one
                // tap in six.
                int adRoll = new Random().nextInt(6) + 1;
                if (mInterstitialAd.isLoaded() && adRoll == 3) {
                    mInterstitialAd.show();
                }

                // A textMode value of 0, 1 or 2 picks the "_arapca", "_turkce" or "_konu" string in
                // controlTextMode().
                textMode = 0;
                controlTextMode();
            }
        });
        turkishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adRoll = new Random().nextInt(6) + 1;
                if (mInterstitialAd.isLoaded() && adRoll == 3) {
                    mInterstitialAd.show();
                }

                textMode = 1;
                controlTextMode();
            }
        });
        meanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adRoll = new Random().nextInt(6) + 1;
                if (mInterstitialAd.isLoaded() && adRoll == 3) {
                    mInterstitialAd.show();
                }
                textMode = 2;
                controlTextMode();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check ignores the runnable's own setProgress calls, so the periodic
                // refresh never seeks. Progress is in seconds: 90 seeks to 90000 ms.
                if (mediaPlayer != null && fromUser) {
                    mediaPlayer.seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Must run after setContentView, since every later method reads these fields.
     */
    void setIds() {
        songName = findViewById(R.id.tv1);
        songText = findViewById(R.id.iv1);
        songLoc = findViewById(R.id.songLoc);
        arabicButton = findViewById(R.id.ll_btn_c_0);
        turkishButton = findViewById(R.id.ll_btn_c_1);
        meanButton = findViewById(R.id.ll_btn_c_2);
        seekBar = findViewById(R.id.sb1);
        listButton = findViewById(R.id.ll_btn0);
        backButton = findViewById(R.id.ll_btn1);
        ppButton = findViewById(R.id.ll_btn2);
        nextButton = findViewById(R.id.ll_btn3);
    }

    /**
     * Maps numre (0..13) to its title string and raw audio, refreshes the text for the current
     * textMode, and creates a new player. It is created but not started; playback begins from
     * ppButton. For a numre outside 0..13 no branch runs and mediaPlayer keeps its previous value.
     */
    void controlNumre() {

        // These are separate ifs, but since numre holds a single value at most one of them
        // matches.
        if (numre == 0) {
            songName.setText(R.string.muz_name_0);
            controlTextMode();
            mediaPlayer = MediaPlayer.create(RealMain.this, R.raw.amenerrasulu_berkan_karadeniz);
        }
        if (numre == 1) {
            songName.setText(R.string.muz_name_1);
            controlTextMode();
            mediaPlayer = MediaPlayer.create(RealMain.this, R.raw.ayetelkursi_misharyrashidalafasy);
        }
        if (numre == 2) {
            songName.setText(R.string.muz_name_2);
            controlTextMode();
            mediaPlayer = MediaPlayer.create(RealMain.this, R.raw.enbiyasuresi_islamsubhiden);
        }
        if (numre == 3) {
            songName.setText(R.string.muz_name_3);
            controlTextMode();
            mediaPlayer = MediaPlayer.create(RealMain.this, R.raw.fecrsuresi1_30);
        }
        if (numre == 4) {
            songName.setText(R.string.muz_name_4);
            controlTextMode();
            mediaPlayer = MediaPlayer.create(RealMain.this, R.raw.fetihsuresi_nasser_al_qatami);
        }
        if (numre == 5) {
            songName.setText(R.string.muz_name_5);
            controlTextMode();
            mediaPlayer = MediaPlayer.create(RealMain.this, R.raw.fetihsuresikabeimamimahir);
        }
        if (numre == 6) {
            songName.setText(R.string.muz_name_6);
            controlTextMode();
            mediaPlayer = MediaPlayer.create(RealMain.this, R.raw.hicr_suresi_hazza_al_balushi);
        }
        if (numre == 7) {
            songName.setText(R.string.muz_name_7);
            controlTextMode();
            mediaPlayer = MediaPlayer.create(RealMain.this, R.raw.lokman_suresi);
        }
        if (numre == 8) {
            // From 8 to 13 the text is set before the title; both steps only read numre and
            // textMode, so the order gives the same result.
            controlTextMode();
            songName.setText(R.string.muz_name_8);
            mediaPlayer = MediaPlayer.create(RealMain.this, R.raw.muzzemmil_suresi);

        }
        if (numre == 9) {
            controlTextMode();
            songName.setText(R.string.muz_name_9);
            mediaPlayer = MediaPlayer.create(RealMain.this, R.raw.neml_suresi_islam_subhi);
        }
        if (numre == 10) {
            controlTextMode();
            songName.setText(R.string.muz_name_10);
            mediaPlayer = MediaPlayer.create(RealMain.this, R.raw.rad_suresi_islamsubhi);
        }
        if (numre == 11) {
            controlTextMode();
            songName.setText(R.string.muz_name_11);
            mediaPlayer = MediaPlayer.create(RealMain.this, R.raw.taha_suresi_muhammad_al_kurdi);
        }
        if (numre == 12) {
            controlTextMode();
            songName.setText(R.string.muz_name_12);
            mediaPlayer = MediaPlayer.create(RealMain.this, R.raw.yasin_suresi_kabe_imami_mahir_tilaveti);
        }
        if (numre == 13) {
            controlTextMode();
            songName.setText(R.string.muz_name_13);
            mediaPlayer = MediaPlayer.create(RealMain.this, R.raw.yasin_suresi_nasser_al_qatami);
        }
        // In seconds, to match the progress units used by the runnable and seekTo; a 185400 ms
        // track gives a maximum of 185.
        seekBar.setMax((mediaPlayer.getDuration() / 1000));
    }

    /**
     * Shows the text for the current numre in the language or mode set by textMode, and highlights
     * only the matching button.
     */
    void controlTextMode() {
        // Starts each new text at the top instead of the previous scroll offset.
        songText.scrollTo(0, 0);
        if (textMode == 0) {
            // The resource name is built at run time, for example numre 4 with mode 0 gives
            // "muz_name_4_arapca". getIdentifier returns 0 when no such name exists, so each index
            // 0..13 needs all three strings.
            int resid = getResources().getIdentifier("muz_name_" + numre + "_arapca", "string", getPackageName());
            songText.setText(resid);
            arabicButton.setBackgroundResource(R.drawable.button_selected);
            turkishButton.setBackgroundResource(R.drawable.button_bg);
            meanButton.setBackgroundResource(R.drawable.button_bg);
        }
        if (textMode == 1) {
            int resid = getResources().getIdentifier("muz_name_" + numre + "_turkce", "string", getPackageName());
            songText.setText(resid);
            arabicButton.setBackgroundResource(R.drawable.button_bg);
            turkishButton.setBackgroundResource(R.drawable.button_selected);
            meanButton.setBackgroundResource(R.drawable.button_bg);
        }
        if (textMode == 2) {
            int resid = getResources().getIdentifier("muz_name_" + numre + "_konu", "string", getPackageName());
            songText.setText(resid);
            arabicButton.setBackgroundResource(R.drawable.button_bg);
            turkishButton.setBackgroundResource(R.drawable.button_bg);
            meanButton.setBackgroundResource(R.drawable.button_selected);
        }
    }

    @Override
    public void onBackPressed() {
        // Both branches open MainActivity; the player is stopped and replaced by a new one only
        // when it is playing at that moment.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            ppButton.setBackgroundResource(R.drawable.play_button);
            playStat = false;
            controlNumre();
            startActivity(new Intent(RealMain.this, MainActivity.class));
        } else
            startActivity(new Intent(RealMain.this, MainActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Removes the pending position runnable before the player is released, so no update runs
        // on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        super.onDestroy();
    }
}
