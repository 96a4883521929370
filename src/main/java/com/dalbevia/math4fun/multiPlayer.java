/*
 * Runs a two-player math quiz on one screen. After a 3-second countdown, each player gets their
 * own clock, question, four answer choices and score, and player 2's half is turned upside down.
 * Answer taps go through checkAnswerPlayerN, which judges the answer after a delay against
 * operands stored by createQuestionPlayerN and then hands off to correctAnswerPlayerN or
 * incorrectAnswerPlayerN, which update streaks, score, bonus time and earned freezes. A freeze
 * used by one player locks the other's answers for 10 seconds; pause, back and onPause share the
 * frozen flags and cancel both clocks, and resumeGame rebuilds the clocks from the seconds shown
 * on screen. Scores, freeze stocks and remaining time live only in TextView text and are parsed
 * back as ints, and when both clocks end, finishGamePlayerN uses the waiting and finished flags to
 * bring up the results.
 */
package com.dalbevia.math4fun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;
import java.util.Random;

public class multiPlayer extends Activity {
    /**
     * freeze_player1 is player 1's button and freezes player 2; freeze_player2 is player 2's
     * button and freezes player 1.
     */
    LinearLayout freeze_player2, freeze_player1;
    RelativeLayout player2_freeze_panel, player1_freeze_panel, pause_game_panel1, pause_game_panel2;
    /**
     * freeze_count_playerN hold each player's unused freezes as text. player1_freeze_counter and
     * player2_freezeCount show the seconds left on a freeze applied against that player.
     */
    TextView freeze_count_player1, freeze_count_player2, player1_freeze_counter, frozen_label_player1, frozen_label_player2;
    TextView player2_freezeCount;
    /**
     * Both are parsed back as ints for scoring and for the result, so only whole numbers are ever
     * written to them.
     */
    TextView player1_score, player2_score;//Score
    TextView player1_display_score, player2_display_score;//Result Score
    TextView player1_display_total, player2_display_total;//Result Total question
    TextView player1_display_time, player2_display_time;//Result Time
    TextView counterView, answer1_player2, answer1_player1;
    /**
     * Each player has separate correct and incorrect instances: the plain names belong to player 1
     * and the names ending in 1 to player 2. startTick is shared by the countdown and by both
     * clocks' last ten seconds.
     */
    MediaPlayer bgMusic, select, correctSound, incorrectSound, correctSound1, incorrectSound1, startTick, slowdownStart, slowdownStop;
    /**
     * Show each player's remaining whole seconds; pause, resume and the time bonus read these
     * labels back as the only saved time.
     */
    TextView timer_player_1, timer_player_2;
    TextView question_player1, question_player2, answer2_player1, answer2_player2, answer3_player1, answer3_player2, answer4_player1, answer4_player2;
    TextView plus_score_player1, plus_score_player2, plus_time_player1, plus_time_player2;
    RelativeLayout question_body_player1, question_body_player2, finish_panel_player1, finish_panel_player2;
    /**
     * Operation symbol from the intent: "+", "-", "x" or "÷". Question building and checkAnswer
     * both branch on it; any other value leaves the question views unchanged and makes checkAnswer
     * return false.
     */
    String gameOperation;
    ImageView pause_button, play_button, restartButton;
    LinearLayout multi_player_activity;
    TextView player1_result, player2_result;
    /**
     * Round length in minutes as read from the intent; startGamePlayerN passes it with
     * minutes=true, and getGameTime prints it with a minute suffix.
     */
    int gameTime;
    boolean isMusicAllowed;
    boolean isEffectsAllowed;
    /**
     * Tick interval in milliseconds used by both players' game clocks.
     */
    int timerTick = 1000;
    /**
     * gameTimer1 and gameTimer2 are replaced by new objects whenever a clock restarts, on resume
     * or on bonus time; counter is the pre-game 3-2-1 countdown.
     */
    CountDownTimer gameTimer1, gameTimer2, counter;
    /**
     * Consecutive correct answers by player 2 toward the 5-second time bonus; a wrong answer
     * resets it to 0. Player 1's counterpart is bonuceNumberPlayer1.
     */
    int bonuceNumberPlayer2 = 0;
    /**
     * Total correct answers per player, never lowered during a round; createQuestionPlayerN turns
     * it into an operand range.
     */
    int levelCounterPlayer1 = 0;
    int levelCounterPlayer2 = 0;
    /**
     * Slot (0 to 3) that held each player's previous correct answer, -1 before the first question;
     * used to make a repeated position less likely.
     */
    int PreviousCorrectAnswerPosition = -1;
    int PreviousCorrectAnswerPositionPlayer2 = -1;
    /**
     * Questions created per player, including the one on screen when time runs out, shown as the
     * total on the result panel; as int fields both start at 0.
     */
    int questionCounterPlayer1, questionCounterPlayer2 = 0;
    /**
     * Operands of each player's current question, written by UpdateEquationPlayerN and read by
     * checkAnswer when the delayed judgment runs.
     */
    int  firstOperandPlayer1, secondOperandPlayer1, firstOperandPlayer2, secondOperandPlayer2;
    //Store Current Question Equation
    String currentQEquationPlayer1, currentQEquationPlayer2;
    //Check if player 1 or 2 is answering to ignore double click
    boolean isCheckingPlayer1 = false, isCheckingPlayer2 = false;
    //Used to calculate Score with bouns
    int bonuceNumberPlayer1 = 0;
    /**
     * Position in each player's six-answer score cycle. The 3rd correct answer in a row earns +4,
     * the 6th earns +6 and the others earn +2; a wrong answer resets it.
     */
    int scoreBounceCounterPlayer1, scoreBounceCounterPlayer2;
    /**
     * Consecutive correct answers toward a freeze draw, which happens at 7; reset to 0 after each
     * draw and on a wrong answer.
     */
    int freezePlayer1, freezePlayer2;
    /**
     * Last number from 1 to 3 drawn in each player's freeze draw; the next draw must differ from
     * it, and -1 allows any first draw.
     */
    int previousFreezeDrawPlayer2 = -1, previousFreezeDrawPlayer1 = -1;
    //Check if player 1 or 2 is freezing
    boolean isPlayer2Frozen = false, isPlayer1Frozen = false;
    /**
     * Set by the first back press during play; a back press while it is set leaves to
     * MainActivity. resumeGame clears it.
     */
    boolean isBackPressed = false;
    /**
     * isGameStarting blocks pause and back during the countdown. isPaused records a pause from the
     * button or from onPause, so the countdown's end and the time bonus leave the clocks stopped.
     */
    boolean isGameStarting = true, isPaused=false;
    /**
     * Set once a result panel is shown; it blocks freezes and pausing, and changes what back does.
     */
    boolean isGameFinished = false;
    //For Winner
    boolean isPlayer1Waiting = false, isPlayer2Waiting = false, isPlayer1Finished, isPlayer2Finished;
    /**
     * Seconds added to each player's clock by 10-answer streaks, shown on the result panel after
     * the minutes.
     */
    int extraGameTimePlayer1, extraGameTimePlayer2;
    /**
     * mInterstitialAd is shown by the first restart tap, and ex_interstitialAd by the first back
     * press after the game ends; both are created when the countdown ends.
     */
    private InterstitialAd mInterstitialAd, ex_interstitialAd;
    /**
     * The first restart tap shows the ad and sets this flag; the next tap recreates the activity.
     */
    boolean isRetryButtonClicked = false;
    /**
     * Same two-step rule for back after the game ends: the ad comes first, then the player leaves.
     */
    boolean isExitAllowed = false;
    private AdView mAdView,mAdView2,mAdView3,mAdView4;

    /**
     * Binds the views, picks fonts by locale, creates the sound players, reads the round settings
     * from the intent, and starts the countdown that launches both games. It then wires the
     * freeze, pause, play and restart clicks and loads four banner ads. It expects the intent to
     * carry gameOperation, gameTime, bgMusic and SoundEffects.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_player);
        LinearLayout player2_panel = findViewById(R.id.player2_panel);
        counterView = findViewById(R.id.start_counter);
        multi_player_activity = findViewById(R.id.multi_player_activity);

        pause_button = findViewById(R.id.pause_button);
        play_button = findViewById(R.id.play_button);

        timer_player_1 = findViewById(R.id.timer_player1);
        timer_player_2 = findViewById(R.id.timer_player2);

        player1_score = findViewById(R.id.user_score_player1);
        player2_score = findViewById(R.id.user_score_player2);

        question_player1 = findViewById(R.id.question_player1);
        question_player2 = findViewById(R.id.question_player2);

        question_body_player1 = findViewById(R.id.question_body_player_1);
        question_body_player2 = findViewById(R.id.question_body_player_2);

        plus_score_player1 = findViewById(R.id.plus_score_player1);
        plus_time_player1 = findViewById(R.id.plus_time_player1);

        freeze_count_player1 = findViewById(R.id.freeze_count_player1);
        frozen_label_player2 = findViewById(R.id.frozen_label_player2);


        answer1_player1 = findViewById(R.id.answer1_player1);
        answer2_player1 = findViewById(R.id.answer2_player1);
        answer3_player1 = findViewById(R.id.answer3_player1);
        answer4_player1 = findViewById(R.id.answer4_player1);

        freeze_player1 = findViewById(R.id.freeze_player1);


        player2_freeze_panel = findViewById(R.id.player2_freeze_panel);
        freeze_player2 = findViewById(R.id.freeze_player2);
        freeze_count_player2 = findViewById(R.id.freeze_count_player2);
        player1_freeze_panel = findViewById(R.id.player1_freeze_panel);
        player1_freeze_counter = findViewById(R.id.player1_freeze_counter);


        answer1_player2 = findViewById(R.id.answer1_player2);
        answer2_player2 = findViewById(R.id.answer2_player2);
        answer3_player2 = findViewById(R.id.answer3_player2);
        answer4_player2 = findViewById(R.id.answer4_player2);
        plus_time_player2 = findViewById(R.id.plus_time_player2);
        plus_score_player2 = findViewById(R.id.plus_score_player2);
        player2_freezeCount = findViewById(R.id.player2_freeze_counter);


        finish_panel_player1 = findViewById(R.id.finish_panel_player1);
        finish_panel_player2 = findViewById(R.id.finish_panel_player2);


        player1_result = findViewById(R.id.player1_result);
        player2_result = findViewById(R.id.player2_result);

        player1_display_score = findViewById(R.id.player1_display_score);
        player1_display_time = findViewById(R.id.player1_display_time);
        player1_display_total = findViewById(R.id.player1_display_total);

        player2_display_score = findViewById(R.id.player2_display_score);
        player2_display_time = findViewById(R.id.player2_display_time);
        player2_display_total = findViewById(R.id.player2_display_total);

        restartButton = findViewById(R.id.restart_button);


        //Flip Player 2 Views

        player2_panel.setRotationY(180);
        // Turning the panel 180 degrees about both the Y and X axes amounts to a half turn in the
        // screen plane, so player 2's half reads correctly for someone across the device.
        player2_panel.setRotationX(180);
        // The play and restart buttons only appear once the game is paused or finished.
        play_button.setVisibility(View.INVISIBLE);
        restartButton.setVisibility(View.INVISIBLE);
        //initialize TextViews

        frozen_label_player1 = findViewById(R.id.frozen_label_player1);
        pause_game_panel1 = findViewById(R.id.pause_game_panel1);
        pause_game_panel2 = findViewById(R.id.pause_game_panel2);
        // The pause panels also serve as each player's waiting screen in finishGamePlayerN, so
        // they start hidden.
        pause_game_panel1.setVisibility(View.INVISIBLE);
        pause_game_panel2.setVisibility(View.INVISIBLE);

        TextView score_label = findViewById(R.id.score_label);
        TextView score_label_player1 = findViewById(R.id.score_label_player1);
        TextView score_view_label = findViewById(R.id.score_view_label);
        TextView score_view_label2 = findViewById(R.id.score_view_label2);
        TextView time_view_label = findViewById(R.id.time_view_label);
        TextView time_view_label2 = findViewById(R.id.time_view_label2);
        TextView total_view_label = findViewById(R.id.total_view_label);
        TextView total_view_label2 = findViewById(R.id.total_view_label2);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ocr.ttf");
        Typeface cairofont = Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf");

        // In an Arabic locale every label listed gets the cairo font; other locales change only
        // the two frozen labels, to the ocr font, and keep the layout's fonts elsewhere.
        if (Locale.getDefault().getLanguage().equals("ar")) {

            score_label.setTypeface(cairofont);
            score_label_player1.setTypeface(cairofont);
            player1_result.setTypeface(cairofont);
            player2_result.setTypeface(cairofont);
            score_view_label.setTypeface(cairofont);
            score_view_label2.setTypeface(cairofont);
            time_view_label.setTypeface(cairofont);
            time_view_label2.setTypeface(cairofont);
            total_view_label.setTypeface(cairofont);
            total_view_label2.setTypeface(cairofont);
            frozen_label_player1.setTypeface(cairofont);
            frozen_label_player2.setTypeface(cairofont);
        } else {
            frozen_label_player1.setTypeface(typeface);
            frozen_label_player2.setTypeface(typeface);
        }


        //InitializeMedia
        bgMusic = MediaPlayer.create(multiPlayer.this, R.raw.play_music_bg);
        // Effects use the application context. Each player has separate correct and incorrect
        // instances, so both sides can sound at once.
        select = MediaPlayer.create(getApplicationContext(), R.raw.select);
        startTick = MediaPlayer.create(getApplicationContext(), R.raw.tick);
        correctSound = MediaPlayer.create(getApplicationContext(), R.raw.correct);
        incorrectSound = MediaPlayer.create(getApplicationContext(), R.raw.incorrect);
        correctSound1 = MediaPlayer.create(getApplicationContext(), R.raw.correct);
        incorrectSound1 = MediaPlayer.create(getApplicationContext(), R.raw.incorrect);

        slowdownStart = MediaPlayer.create(getApplicationContext(), R.raw.slowdownstart);
        slowdownStop = MediaPlayer.create(getApplicationContext(), R.raw.slowdownstop);

        // gameTime arrives in minutes; the two booleans switch background music and sound effects
        // on or off for the whole round.
        Bundle extras = getIntent().getExtras();
        gameOperation = extras.getString("gameOperation");
        gameTime = extras.getInt("gameTime");
        isMusicAllowed = extras.getBoolean("bgMusic");
        isEffectsAllowed = extras.getBoolean("SoundEffects");

        //Start countdown before the game begins
        YoYo.with(Techniques.ZoomIn)
                .duration(1000)
                .playOn(counterView);

        // 3200 ms with 1 s ticks shows 3, 2 and 1 (about 3200, 2200 and 1200 ms left, divided by
        // 1000). The last 200 ms are too short for another tick, so onFinish writes the 0.
        counter = new CountDownTimer(3200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = (millisUntilFinished / 1000);
                counterView.setText(second + "");
                if (isEffectsAllowed) {
                    startTick.start();
                }
            }

            @Override
            public void onFinish() {
                counterView.setText(0 + "");
                YoYo.with(Techniques.ZoomOut)
                        .duration(1000)
                        .playOn(counterView);
                YoYo.with(Techniques.BounceIn)
                        .duration(1000)
                        .playOn(multi_player_activity);
                YoYo.with(Techniques.BounceIn)
                        .duration(2000)
                        .playOn(pause_button);
                //Play the music if it is enabled
                if (isMusicAllowed) {
                    bgMusic.start();
                    bgMusic.setLooping(true);
                }
                //start the game
                startGamePlayer1();
                startGamePlayer2();
                // Cleared only after both clocks have started, so pause and back stay blocked
                // until both games run.
                isGameStarting = false;
                //load ad while user play
                exInterstitialAd();
                // Both interstitials are created here, during play, so the objects exist by the
                // time restart or post-game back calls show on them.
                loadInterstitialAd();
                // Left during the countdown: both clocks wait behind the pause panels for play.
                if (isPaused) {
                    pauseGame();
                }
            }
        };
        counter.start();

        //FreezePlayer
        freeze_player1.setVisibility(View.INVISIBLE);
        freeze_player2.setVisibility(View.INVISIBLE);
        // Player 1's freeze button locks player 2. It does nothing while player 2 is already
        // frozen, which is also the case during a pause, or after the game ends, so freezes never
        // stack. The text of freeze_count_player1 is the stock: at 1 it drops to 0 and the button
        // fades and hides, above 1 it goes down by one.
        freeze_player1.setOnClickListener((View view) -> {
            if (!isPlayer2Frozen && !isGameFinished) {
                startFreezePlayer1();

                if (Integer.parseInt(freeze_count_player1.getText().toString()) == 1) {
                    YoYo.with(Techniques.FadeOut)
                            .duration(1000)
                            .playOn(freeze_player1);
                    freeze_count_player1.setText("0");
                    freeze_player1.setVisibility(View.INVISIBLE);
                } else if (Integer.parseInt(freeze_count_player1.getText().toString()) > 0) {
                    int freezeCount = Integer.parseInt(freeze_count_player1.getText().toString());
                    freeze_count_player1.setText((freezeCount - 1) + "");
                }
            }
        });
        // Mirror of player 1's button: it spends one of player 2's freezes to lock player 1, with
        // the same stacking and stock rules.
        freeze_player2.setOnClickListener((View view) -> {
            if (!isPlayer1Frozen && !isGameFinished) {
                startFreezePlayer2();
                if (Integer.parseInt(freeze_count_player2.getText().toString()) == 1) {
                    YoYo.with(Techniques.FadeOut)
                            .duration(1000)
                            .playOn(freeze_player2);
                    freeze_count_player2.setText("0");
                    freeze_player2.setVisibility(View.INVISIBLE);
                } else if (Integer.parseInt(freeze_count_player2.getText().toString()) > 0) {
                    int freezeCount = Integer.parseInt(freeze_count_player2.getText().toString());
                    freeze_count_player2.setText((freezeCount - 1) + "");
                }
            }
        });
        // Pausing is refused during the countdown, after the end, and while either player's answer
        // is being judged, so no delayed judgment lands on a paused board.
        pause_button.setOnClickListener((View view) -> {
            if (!isGameFinished && !isGameStarting && !isCheckingPlayer1 && !isCheckingPlayer2) {
                pauseGame();
                isPaused=true;
            }
        });
        play_button.setOnClickListener((View view) -> {
            resumeGame();
        });
        // The first tap shows the interstitial created at game start and only records the tap; the
        // second tap recreates the activity, which runs onDestroy and then a fresh onCreate with
        // the same intent.
        restartButton.setOnClickListener((View view) -> {
            if (!isRetryButtonClicked) {
                mInterstitialAd.show();
                isRetryButtonClicked = true;
            } else
                recreate();
        });

        //to keep the screen on while playing
        question_body_player1.setKeepScreenOn(true);


        //AdmobSetting
        AdRequest adRequest;
        // Load banner ad
        mAdView = findViewById(R.id.adView);
        // Each of the four banners gets its own request, built the same way.
        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mAdView.loadAd(adRequest);


        // Load banner ad
        mAdView2 = findViewById(R.id.adView2);
        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mAdView2.loadAd(adRequest);

        // Load banner ad
        mAdView3 = findViewById(R.id.adView3);
        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mAdView3.loadAd(adRequest);

        // Load banner ad
        mAdView4 = findViewById(R.id.adView4);
        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mAdView4.loadAd(adRequest);

        // The result panels stay hidden until finishGamePlayerN shows them.
        finish_panel_player1.setVisibility(View.INVISIBLE);
        finish_panel_player2.setVisibility(View.INVISIBLE);


    }

    /**
     * Stops both players without losing state. Setting both frozen flags blocks answer taps and
     * both freeze buttons, since each freeze click checks the opponent's flag. The clocks are
     * cancelled outright, so the only record of time left is the seconds shown in timer_player_1
     * and timer_player_2, which resumeGame reads back.
     */
    public void pauseGame() {
        play_button.setVisibility(View.VISIBLE);
        pause_button.setVisibility(View.INVISIBLE);
        pause_game_panel1.setVisibility(View.VISIBLE);
        pause_game_panel2.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(1000)
                .playOn(pause_game_panel1);
        YoYo.with(Techniques.FadeIn)
                .duration(1000)
                .playOn(pause_game_panel2);
        // While play is halted the answer panels take the normal background; resumeGame restores
        // answer_bg.
        freezebuttonsControllerPlayer1(false);
        freezebuttonsControllerPlayer2(false);
        isPlayer1Frozen = true;
        isPlayer2Frozen = true;
        //stop the timers
        if (gameTimer1 != null) {
            gameTimer1.cancel();
        }
        if (gameTimer2 != null) {
            gameTimer2.cancel();
        }
        bgMusic.pause();
    }

    /**
     * Undoes pauseGame and rebuilds each clock from its displayed seconds. A clock showing 37
     * restarts as a new 37000 ms timer, plus the 400 ms that startTimer adds, so the clock
     * restarts from whole seconds. Both frozen flags are cleared here, whatever set them.
     */
    public void resumeGame() {
        isBackPressed = false;
        isPaused = false;
        play_button.setVisibility(View.INVISIBLE);
        pause_button.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeOut)
                .duration(1000)
                .playOn(pause_game_panel1);
        YoYo.with(Techniques.FadeOut)
                .duration(1000)
                .playOn(pause_game_panel2);

        pause_game_panel1.setVisibility(View.INVISIBLE);
        pause_game_panel2.setVisibility(View.INVISIBLE);
        freezebuttonsControllerPlayer1(true);
        freezebuttonsControllerPlayer2(true);
        isPlayer1Frozen = false;
        isPlayer2Frozen = false;
        //restart the timers from the displayed time
        int playerCurrentTime1 = Integer.parseInt(timer_player_1.getText().toString());
        int playerCurrentTime2 = Integer.parseInt(timer_player_2.getText().toString());
        startTimer(playerCurrentTime1 * 1000, false, timerTick, 1);
        startTimer(playerCurrentTime2 * 1000, false, timerTick, 2);
        if (isMusicAllowed) {
            bgMusic.start();
        }
    }

    //CreateAds
    private void exInterstitialAd(){
        // Builds and requests the interstitial that the first back press after the game ends
        // shows. Its close listener does nothing, so leaving still takes another back press.
        ex_interstitialAd =new InterstitialAd(multiPlayer.this );
        ex_interstitialAd.setAdUnitId(getString(R.string.inter_ad3));
        AdRequest adRequest = new AdRequest.Builder().build();
        ex_interstitialAd.loadAd(adRequest);
        ex_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }
        });}

    private void loadInterstitialAd() {
        // Builds and requests the interstitial that the first restart tap shows. Closing it does
        // nothing, so a second tap is needed to recreate the activity.
        mInterstitialAd = new InterstitialAd(multiPlayer.this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad4));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Applies player 1's freeze to player 2. It sets isPlayer2Frozen, greys player 2's answers and
     * slides in player 2's freeze panel, then a 10 s timer counts down on that panel and lifts the
     * freeze in onFinish. The timer is a local, so no other method can cancel it, and player 2's
     * game clock keeps running throughout.
     */
    public void startFreezePlayer1() {
        isPlayer2Frozen = true;
        freezebuttonsControllerPlayer2(false);
        YoYo.with(Techniques.SlideInUp)
                .duration(1000)
                .playOn(player2_freeze_panel);
        // A 10 s freeze; each 1.2 s tick shows the whole seconds left, for example 8800 ms left
        // shows 8.
        CountDownTimer freezeTimer = new CountDownTimer(10 * 1000, 1200) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = (millisUntilFinished / 1000);
                player2_freezeCount.setText(second + "");
            }

            @Override
            public void onFinish() {
                YoYo.with(Techniques.ZoomOut)
                        .duration(1000)
                        .playOn(player2_freeze_panel);
                isPlayer2Frozen = false;
                freezebuttonsControllerPlayer2(true);
            }
        };
        freezeTimer.start();
    }

    /**
     * Mirror of startFreezePlayer1 for player 2's freeze on player 1, using player 1's freeze
     * panel and counter label.
     */
    public void startFreezePlayer2() {
        isPlayer1Frozen = true;
        freezebuttonsControllerPlayer1(false);
        YoYo.with(Techniques.SlideInUp)
                .duration(1000)
                .playOn(player1_freeze_panel);
        CountDownTimer freezeTimer = new CountDownTimer(10 * 1000, 1200) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = (millisUntilFinished / 1000);
                player1_freeze_counter.setText(second + "");
            }

            @Override
            public void onFinish() {
                YoYo.with(Techniques.ZoomOut)
                        .duration(1000)
                        .playOn(player1_freeze_panel);
                isPlayer1Frozen = false;

                freezebuttonsControllerPlayer1(true);
            }
        };
        freezeTimer.start();
    }

    /**
     * Starts player 1's clock from gameTime in minutes, sets the score text to 0 so later parsing
     * works, and shows the first question.
     */
    public void startGamePlayer1() {
        startTimer(gameTime, true, timerTick, 1);
        player1_score.setText("0");
        createQuestionPlayer1(gameOperation);
    }

    /**
     * Player 2's start: the same steps, applied to player 2's clock, score and question.
     */
    public void startGamePlayer2() {
        startTimer(gameTime, true, timerTick, 2);
        player2_score.setText("0");
        createQuestionPlayer2(gameOperation);
    }

    /**
     * Creates and starts a new CountDownTimer for one player and stores it in gameTimer1 or
     * gameTimer2, so later cancel calls reach the newest clock. A player value other than 1 or 2
     * does nothing.
     */
    public void startTimer(int time, boolean minutes, int inc, int player) {
        /**
         * time : duration in milliseconds, or in minutes when minutes is true
         * minutes: determine if the duration in minutes
         * inc: tick interval of player 1's timer, example:1000 = 1s
         * player 1 or 2
         */
        int seconds;
        //check if it is minutes value
        if (minutes) {
            // Minutes become seconds and milliseconds: gameTime 2 gives seconds 120 and time
            // 120000.
            seconds = (time * 60);
            time = seconds * 1000;
        } else {
            seconds = time / 1000;
        }
        if (player == 1) {
            timer_player_1.setText(seconds + "");
            // The 400 ms margin keeps the first tick's millisUntilFinished/1000 at the full count.
            // With it, 120400 ms shows 120; starting at 120000 would floor to 119 as soon as any
            // time passed.
            time = time + 400;
            gameTimer1 = new CountDownTimer(time, inc) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long secondsLeft = millisUntilFinished / 1000;
                    timer_player_1.setText("" + secondsLeft);
                    // Within the last ten seconds each tick switches the label to the warning
                    // colour and, with effects on, plays the tick sound.
                    if (secondsLeft <= 10) {
                        timer_player_1.setTextColor(Color.parseColor("#E80052"));
                        if (isEffectsAllowed)
                            startTick.start();
                    }
                }

                @Override
                public void onFinish() {
                    // Set before finishGamePlayer1, so that its delayed check and player 2's both
                    // see player 1 as finished. The same flag stops answer taps and late answer
                    // judgments for player 1.
                    isPlayer1Finished = true;
                    finishGamePlayer1();
                }
            };

            gameTimer1.start();

        } else if (player == 2) {
            timer_player_2.setText(seconds + "");
            time = time + 400;
            // Player 2's clock ticks at timerTick directly; with the callers shown, that equals
            // inc.
            gameTimer2 = new CountDownTimer(time, timerTick) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long secondsLeft = millisUntilFinished / 1000;
                    timer_player_2.setText("" + secondsLeft);
                    if (secondsLeft <= 10) {
                        timer_player_2.setTextColor(Color.parseColor("#E80052"));
                        if (isEffectsAllowed)
                            startTick.start();
                    }
                }

                @Override
                public void onFinish() {
                    isPlayer2Finished = true;
                    finishGamePlayer2();
                }
            };

            gameTimer2.start();
        }

    }

    /**
     * Ends player 1's turn: it shows 0, cancels the clock and greys the answers, then after 500 ms
     * picks one of three outcomes from player 2's flags. If player 2 is already waiting, both
     * result panels come up together. If player 2's clock has ended but its delay has not yet run,
     * only player 1's panel comes up and player 2's delayed call shows the other. Otherwise player
     * 1 waits behind their pause panel.
     */
    public void finishGamePlayer1() {
        timer_player_1.setText("0");
        gameTimer1.cancel();
        freezebuttonsControllerPlayer1(false);
        //keep delay to ensure the player see he finish
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                //ifHeWaitingForPlayer2
                if (isPlayer2Waiting) {
                    // The pause panels were faded in as waiting screens; alpha 0 and INVISIBLE
                    // together clear them away from the result panels.
                    pause_game_panel2.setAlpha(0);
                    pause_game_panel1.setAlpha(0);
                    pause_game_panel1.setVisibility(View.INVISIBLE);
                    pause_game_panel2.setVisibility(View.INVISIBLE);
                    finish_panel_player1.setVisibility(View.VISIBLE);
                    finish_panel_player2.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(1000)
                            .playOn(finish_panel_player2);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(1000)
                            .playOn(finish_panel_player1);
                    // After this flag is set, freezes, pause and the play-time back handling stop.
                    // setGameResult reads the final score texts, and late answer judgments no
                    // longer change them because they return once the player is finished.
                    isGameFinished = true;
                    if (bgMusic != null)
                        bgMusic.pause();
                    setGameResult();
                    restartButton.setVisibility(View.VISIBLE);
                } else if (isPlayer2Finished) {
                    // Both clocks ended within the same 500 ms, so player 2 has not reached the
                    // waiting state. Each side shows only its own panel, and both calls compute
                    // the same result.
                    finish_panel_player1.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(1000)
                            .playOn(finish_panel_player1);
                    isGameFinished = true;
                    if (bgMusic != null)
                        bgMusic.pause();
                    setGameResult();
                    restartButton.setVisibility(View.VISIBLE);
                } else {//ifIHeNotWaitingOrTheOneWhoFinish
                    // Player 1 finished first. Marking them as waiting lets player 2's later
                    // finish bring up both panels.
                    isPlayer1Waiting = true;
                    pause_game_panel1.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn)
                            .duration(1000)
                            .playOn(pause_game_panel1);
                }
            }

        }, 500);
    }

    /**
     * Mirror of finishGamePlayer1 with the roles swapped: whichever player's delayed check runs
     * second sees the other as waiting or finished and shows the results.
     */
    public void finishGamePlayer2() {
        timer_player_2.setText("0");
        gameTimer2.cancel();
        freezebuttonsControllerPlayer2(false);
        //keep delay to ensure the player see he finish
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                //ifHeWaitingForPlayer1
                if (isPlayer1Waiting) {
                    // Same clearing of both waiting screens before the two result panels come up.
                    pause_game_panel1.setAlpha(0);
                    pause_game_panel2.setAlpha(0);
                    pause_game_panel1.setVisibility(View.INVISIBLE);
                    pause_game_panel2.setVisibility(View.INVISIBLE);
                    finish_panel_player1.setVisibility(View.VISIBLE);
                    finish_panel_player2.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(1000)
                            .playOn(finish_panel_player2);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(1000)
                            .playOn(finish_panel_player1);
                    isGameFinished = true;
                    if (bgMusic != null)
                        bgMusic.pause();
                    setGameResult();
                    restartButton.setVisibility(View.VISIBLE);

                } else if (isPlayer1Finished) {
                    // Same near-simultaneous case as in finishGamePlayer1, seen from player 2's
                    // side.
                    finish_panel_player2.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(1000)
                            .playOn(finish_panel_player2);
                    isGameFinished = true;
                    if (bgMusic != null)
                        bgMusic.pause();
                    setGameResult();
                    restartButton.setVisibility(View.VISIBLE);
                } else {//ifIHeNotWaitingOrTheOneWhoFinish
                    // Player 2 finished first; player 1's later finish will see this flag.
                    isPlayer2Waiting = true;
                    pause_game_panel2.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn)
                            .duration(1000)
                            .playOn(pause_game_panel2);
                }
            }

        }, 500);
    }

    /**
     * Reads both scores back from their TextViews and marks winner and loser, or a draw on equal
     * scores, with text and background. It then fills each result panel with the score, the play
     * time from getGameTime and the question count. When both clocks end together it runs twice,
     * and the second run writes the same values.
     */
    public void setGameResult() {
        int player1score = Integer.parseInt(player1_score.getText().toString());
        int player2score = Integer.parseInt(player2_score.getText().toString());
        if (player1score > player2score) {
            player1_result.setBackgroundResource(R.drawable.winner_bg);
            player2_result.setBackgroundResource(R.drawable.loser_bg);
            player1_result.setText(R.string.winner);
            player2_result.setText(R.string.loser);
        } else if (player1score < player2score) {
            player2_result.setBackgroundResource(R.drawable.winner_bg);
            player1_result.setBackgroundResource(R.drawable.loser_bg);
            player1_result.setText(R.string.loser);
            player2_result.setText(R.string.winner);
        } else if (player1score == player2score) {
            player2_result.setBackgroundResource(R.drawable.draw_bg);
            player1_result.setBackgroundResource(R.drawable.draw_bg);
            player1_result.setText(R.string.draw);
            player2_result.setText(R.string.draw);
        }
        player1_display_score.setText(player1score + "");
        player2_display_score.setText(player2score + "");
        player1_display_time.setText(getGameTime(1));
        player2_display_time.setText(getGameTime(2));
        // The count includes a question left on screen, unanswered, when time ran out.
        player1_display_total.setText(questionCounterPlayer1 + "");
        player2_display_total.setText(questionCounterPlayer2 + "");
    }

    /**
     * Formats a player's total play time as the base minutes followed by the bonus seconds:
     * gameTime 2 with two streak bonuses gives "2min10s". Arabic locales use Arabic unit letters
     * in place of min and s, and a player other than 1 or 2 returns "Error".
     */
    public String getGameTime(int player) {
        //initialize and return string
        String displayTime = "Error";
        if (player == 1) {
            if (Locale.getDefault().getLanguage().equals("ar")) {
                displayTime = gameTime + "د" + extraGameTimePlayer1 + "ث";
            } else {
                displayTime = gameTime + "min" + extraGameTimePlayer1 + "s";
            }
        } else if (player == 2) {
            if (Locale.getDefault().getLanguage().equals("ar")) {
                displayTime = gameTime + "د" + extraGameTimePlayer2 + "ث";
            } else {
                displayTime = gameTime + "min" + extraGameTimePlayer2 + "s";
            }
        }
        return displayTime;
    }

    /**
     * Builds player 1's next question for the given operation. It picks an operand range from
     * levelCounterPlayer1, draws the operands, puts the correct result in one of four slots and
     * fills the others with distinct wrong values. It then shows everything and stores the
     * operands for checkAnswer. questionCounterPlayer1 is incremented even when the operation
     * matches no branch.
     */
    public void createQuestionPlayer1(String operation) {
        int[] valArray = new int[4];//Values Array
        Random rndNumbers = new Random(); //Init Random
        int minNumberofQ = 0, maxNumberofQ = 0;
        //Set min max according to player GameLevel
        if (levelCounterPlayer1 == 0 && levelCounterPlayer1 <= 10) {
            minNumberofQ = 1;
            maxNumberofQ = 10;
        } else if (levelCounterPlayer1 >= 10 && levelCounterPlayer1 <= 20) {
            minNumberofQ = 5;
            maxNumberofQ = 20;
        } else if (levelCounterPlayer1 >= 20 && levelCounterPlayer1 <= 30) {
            minNumberofQ = 10;
            maxNumberofQ = 30;
        } else if (levelCounterPlayer1 >= 30 && levelCounterPlayer1 <= 40) {
            minNumberofQ = 20;
            maxNumberofQ = 40;
        } else if (levelCounterPlayer1 >= 40 && levelCounterPlayer1 <= 50) {
            minNumberofQ = 30;
            maxNumberofQ = 50;
        } else {
            minNumberofQ = 1;
            maxNumberofQ = 10;
        }
        if (operation.equals("+")) {
            // range2 counts the values from min to max inclusive: 1–10 gives 10, so
            // nextInt(range2) + min yields 1 to 10.
            int range2 = maxNumberofQ - minNumberofQ + 1;
            int num1 = rndNumbers.nextInt(range2) + minNumberofQ;
            int num2 = rndNumbers.nextInt(range2) + minNumberofQ;
            // A repeat of the last slot gets a single redraw, which can land on that slot again;
            // repeats become less likely but remain possible. The stored position is always the
            // slot actually used.
            int correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
            if (correctAnswerPlace != PreviousCorrectAnswerPosition) {
                PreviousCorrectAnswerPosition = correctAnswerPlace;
            } else {
                correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
                PreviousCorrectAnswerPosition = correctAnswerPlace;
            }
            currentQEquationPlayer1 = num1 + " + " + num2;
            //Set Question Text.
            question_player1.setText(currentQEquationPlayer1);
            valArray[correctAnswerPlace] = num1 + num2;//set correct Ans.
            // Each wrong answer is the sum of another pair from the operand range, so it lies where
            // sums do, and must be absent from all four slots. Unfilled slots hold 0, which no sum
            // reaches because the minimum is at least 1. Every range has at least 10 values, so
            // three distinct wrong answers can always be found and the loop ends.
            for (int k = 0; k < valArray.length; k++) {
                if (k != correctAnswerPlace) {
                    int wrongAnswer = 0;
                    boolean checkIfTrue;
                    do {
                        wrongAnswer = (rndNumbers.nextInt(range2) + minNumberofQ) + (rndNumbers.nextInt(range2) + minNumberofQ);
                        checkIfTrue = isNotInArray(wrongAnswer, valArray);
                    } while (wrongAnswer == valArray[correctAnswerPlace] || !checkIfTrue);
                    valArray[k] = wrongAnswer;
                }
            }
            //Set Answer Text;
            answer1_player1.setText(valArray[0] + "");
            answer2_player1.setText(valArray[1] + "");
            answer3_player1.setText(valArray[2] + "");
            answer4_player1.setText(valArray[3] + "");
            //store Questions
            UpdateEquationPlayer1(num1, num2);
        } else if (operation.equals("-")) {
            int range2 = 0;
            int num1 = 0;
            int num2 = 0;
            int num3 = 0;
            // Redraws until the first operand is strictly larger, so the answer is at least 1;
            // pairs such as 7 and 7 or 4 and 9 are rejected. Every range holds at least 10 values,
            // so a valid pair always exists.
            do {
                range2 = maxNumberofQ - minNumberofQ + 1;
                num1 = rndNumbers.nextInt(range2) + minNumberofQ;
                num2 = rndNumbers.nextInt(range2) + minNumberofQ;
                num3 = num1 - num2;
            } while (num3 <= 0);
            int correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
            if (correctAnswerPlace != PreviousCorrectAnswerPosition) {
                PreviousCorrectAnswerPosition = correctAnswerPlace;
            } else {
                correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
                PreviousCorrectAnswerPosition = correctAnswerPlace;
            }
            currentQEquationPlayer1 = num1 + " - " + num2;
            //Set Question Text.
            question_player1.setText(currentQEquationPlayer1);
            valArray[correctAnswerPlace] = num3;//set correct Ans.
            for (int k = 0; k < valArray.length; k++) {
                if (k != correctAnswerPlace) {
                    int wrongAnswer = 0;
                    boolean checkIfTrue;
                    do {
                        // Wrong answers come from the operand range rather than from differences.
                        // Unfilled slots hold 0, which never matches because min is at least 1.
                        // The range holds at least 10 values, so three values distinct from the
                        // answer and from each other can always be found.
                        wrongAnswer = rndNumbers.nextInt(range2) + minNumberofQ;
                        checkIfTrue = isNotInArray(wrongAnswer, valArray);
                    } while (wrongAnswer == valArray[correctAnswerPlace] || !checkIfTrue);
                    valArray[k] = wrongAnswer;
                }
            }
            //Set Answer Text;
            answer1_player1.setText(valArray[0] + "");
            answer2_player1.setText(valArray[1] + "");
            answer3_player1.setText(valArray[2] + "");
            answer4_player1.setText(valArray[3] + "");
            //store Questions
            UpdateEquationPlayer1(num1, num2);


        } else if (operation.equals("x")) {
            int range2 = maxNumberofQ - minNumberofQ + 1;
            int num1 = rndNumbers.nextInt(range2) + minNumberofQ;
            int num2 = rndNumbers.nextInt(range2) + minNumberofQ;
            int correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
            if (correctAnswerPlace != PreviousCorrectAnswerPosition) {
                PreviousCorrectAnswerPosition = correctAnswerPlace;
            } else {
                correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
                PreviousCorrectAnswerPosition = correctAnswerPlace;
            }
            currentQEquationPlayer1 = num1 + " x " + num2;
            //Set Question Text.
            question_player1.setText(currentQEquationPlayer1);
            valArray[correctAnswerPlace] = num1 * num2;//set correct Ans.
            // Products of pairs from a range of at least 10 values take many distinct values, so
            // three wrong ones distinct from the answer can be found.
            for (int k = 0; k < valArray.length; k++) {
                if (k != correctAnswerPlace) {
                    int wrongAnswer = 0;
                    boolean checkIfTrue;
                    do {
                        // A product of another pair from the operand range, so it lies where products do.
                        wrongAnswer = (rndNumbers.nextInt(range2) + minNumberofQ) * (rndNumbers.nextInt(range2) + minNumberofQ);
                        checkIfTrue = isNotInArray(wrongAnswer, valArray);
                    } while (wrongAnswer == valArray[correctAnswerPlace] || !checkIfTrue);
                    valArray[k] = wrongAnswer;
                }
            }
            //Set Answer Text;
            answer1_player1.setText(valArray[0] + "");
            answer2_player1.setText(valArray[1] + "");
            answer3_player1.setText(valArray[2] + "");
            answer4_player1.setText(valArray[3] + "");
            //store Questions
            UpdateEquationPlayer1(num1, num2);
        } else if (operation.equals("÷")) {
            int range2 = 0;
            int num1 = 0;
            int num2 = 0;
            int num3 = 0;
            // Redraws until the first operand divides evenly by the second. The second is at least
            // 1, so % never divides by zero, and equal operands always qualify, so the loop ends.
            // For example, 12 and 4 give 3, while 12 and 5 are redrawn.
            do {
                range2 = maxNumberofQ - minNumberofQ + 1;
                num1 = rndNumbers.nextInt(range2) + minNumberofQ;
                num2 = rndNumbers.nextInt(range2) + minNumberofQ;
            } while (num1 % num2 != 0);
            num3 = num1 / num2;
            int correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
            if (correctAnswerPlace != PreviousCorrectAnswerPosition) {
                PreviousCorrectAnswerPosition = correctAnswerPlace;
            } else {
                correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
                PreviousCorrectAnswerPosition = correctAnswerPlace;
            }
            currentQEquationPlayer1 = num1 + " ÷ " + num2;
            //Set Question Text.
            question_player1.setText(currentQEquationPlayer1);
            valArray[correctAnswerPlace] = num3;//set correct Ans.
            for (int k = 0; k < valArray.length; k++) {
                if (k != correctAnswerPlace) {
                    int wrongAnswer = 0;
                    boolean checkIfTrue;
                    do {
                        // As with subtraction, wrong answers come from the operand range under the
                        // same distinctness rule.
                        wrongAnswer = rndNumbers.nextInt(range2) + minNumberofQ;
                        checkIfTrue = isNotInArray(wrongAnswer, valArray);
                    } while (wrongAnswer == valArray[correctAnswerPlace] || !checkIfTrue);
                    valArray[k] = wrongAnswer;
                }
            }
            //Set Answer Text;
            answer1_player1.setText(valArray[0] + "");
            answer2_player1.setText(valArray[1] + "");
            answer3_player1.setText(valArray[2] + "");
            answer4_player1.setText(valArray[3] + "");
            //store Questions
            UpdateEquationPlayer1(num1, num2);
        }
        // Counted after the question is shown, so the question on screen is already in the total.
        questionCounterPlayer1++;
    }

    /**
     * Same construction as createQuestionPlayer1, but driven by levelCounterPlayer2 and
     * PreviousCorrectAnswerPositionPlayer2. It writes player 2's views and operands, so the two
     * players get independent questions of equal difficulty for equal progress.
     */
    public void createQuestionPlayer2(String operation) {
        int[] valArray = new int[4];//Values Array
        Random rndNumbers = new Random(); //Init Random
        int minNumberofQ = 0, maxNumberofQ = 0;
        //Set min max according to player GameLevel
        if (levelCounterPlayer2 == 0 && levelCounterPlayer2 <= 10) {
            minNumberofQ = 1;
            maxNumberofQ = 10;
        } else if (levelCounterPlayer2 >= 10 && levelCounterPlayer2 <= 20) {
            minNumberofQ = 5;
            maxNumberofQ = 20;
        } else if (levelCounterPlayer2 >= 20 && levelCounterPlayer2 <= 30) {
            minNumberofQ = 10;
            maxNumberofQ = 30;
        } else if (levelCounterPlayer2 >= 30 && levelCounterPlayer2 <= 40) {
            minNumberofQ = 20;
            maxNumberofQ = 40;
        } else if (levelCounterPlayer2 >= 40 && levelCounterPlayer2 <= 50) {
            minNumberofQ = 30;
            maxNumberofQ = 50;
        } else {
            minNumberofQ = 1;
            maxNumberofQ = 10;
        }
        //ProccessQustions
        if (operation.equals("+")) {
            int range2 = maxNumberofQ - minNumberofQ + 1;
            int num1 = rndNumbers.nextInt(range2) + minNumberofQ;
            int num2 = rndNumbers.nextInt(range2) + minNumberofQ;
            int correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
            if (correctAnswerPlace != PreviousCorrectAnswerPositionPlayer2) {
                PreviousCorrectAnswerPositionPlayer2 = correctAnswerPlace;
            } else {
                correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
                PreviousCorrectAnswerPositionPlayer2 = correctAnswerPlace;
            }
            currentQEquationPlayer2 = num1 + " + " + num2;
            //Set Question Text.
            question_player2.setText(currentQEquationPlayer2);
            valArray[correctAnswerPlace] = num1 + num2;//set correct Ans.
            // Same wrong-answer rule as player 1's addition: sums of another operand pair,
            // distinct from every filled slot.
            for (int k = 0; k < valArray.length; k++) {
                if (k != correctAnswerPlace) {
                    int wrongAnswer = 0;
                    boolean checkIfTrue;
                    do {
                        wrongAnswer = (rndNumbers.nextInt(range2) + minNumberofQ) + (rndNumbers.nextInt(range2) + minNumberofQ);
                        checkIfTrue = isNotInArray(wrongAnswer, valArray);
                    } while (wrongAnswer == valArray[correctAnswerPlace] || !checkIfTrue);
                    valArray[k] = wrongAnswer;
                }
            }
            //Set Answer Text;
            answer1_player2.setText(valArray[0] + "");
            answer2_player2.setText(valArray[1] + "");
            answer3_player2.setText(valArray[2] + "");
            answer4_player2.setText(valArray[3] + "");
            //store Questions
            UpdateEquationPlayer2(num1, num2);
        } else if (operation.equals("-")) {
            int range2 = 0;
            int num1 = 0;
            int num2 = 0;
            int num3 = 0;
            // Same subtraction rule: only pairs with a positive difference are kept.
            do {
                range2 = maxNumberofQ - minNumberofQ + 1;
                num1 = rndNumbers.nextInt(range2) + minNumberofQ;
                num2 = rndNumbers.nextInt(range2) + minNumberofQ;
                num3 = num1 - num2;
            } while (num3 <= 0);
            int correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
            if (correctAnswerPlace != PreviousCorrectAnswerPositionPlayer2) {
                PreviousCorrectAnswerPositionPlayer2 = correctAnswerPlace;
            } else {
                correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
                PreviousCorrectAnswerPositionPlayer2 = correctAnswerPlace;
            }
            currentQEquationPlayer2 = num1 + " - " + num2;
            //Set Question Text.
            question_player2.setText(currentQEquationPlayer2);
            valArray[correctAnswerPlace] = num3;//set correct Ans.
            for (int k = 0; k < valArray.length; k++) {
                if (k != correctAnswerPlace) {
                    int wrongAnswer = 0;
                    boolean checkIfTrue;
                    do {
                        wrongAnswer = rndNumbers.nextInt(range2) + minNumberofQ;
                        checkIfTrue = isNotInArray(wrongAnswer, valArray);
                    } while (wrongAnswer == valArray[correctAnswerPlace] || !checkIfTrue);
                    valArray[k] = wrongAnswer;
                }
            }
            //Set Answer Text;
            answer1_player2.setText(valArray[0] + "");
            answer2_player2.setText(valArray[1] + "");
            answer3_player2.setText(valArray[2] + "");
            answer4_player2.setText(valArray[3] + "");
            //store Questions
            UpdateEquationPlayer2(num1, num2);


        } else if (operation.equals("x")) {
            int range2 = maxNumberofQ - minNumberofQ + 1;
            int num1 = rndNumbers.nextInt(range2) + minNumberofQ;
            int num2 = rndNumbers.nextInt(range2) + minNumberofQ;
            int correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
            if (correctAnswerPlace != PreviousCorrectAnswerPositionPlayer2) {
                PreviousCorrectAnswerPositionPlayer2 = correctAnswerPlace;
            } else {
                correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
                PreviousCorrectAnswerPositionPlayer2 = correctAnswerPlace;
            }
            currentQEquationPlayer2 = num1 + " x " + num2;
            //Set Question Text.
            question_player2.setText(currentQEquationPlayer2);
            valArray[correctAnswerPlace] = num1 * num2;//set correct Ans.
            for (int k = 0; k < valArray.length; k++) {
                if (k != correctAnswerPlace) {
                    int wrongAnswer = 0;
                    boolean checkIfTrue;
                    do {
                        // A product of another pair from the operand range, so it lies where products do.
                        wrongAnswer = (rndNumbers.nextInt(range2) + minNumberofQ) * (rndNumbers.nextInt(range2) + minNumberofQ);
                        checkIfTrue = isNotInArray(wrongAnswer, valArray);
                    } while (wrongAnswer == valArray[correctAnswerPlace] || !checkIfTrue);
                    valArray[k] = wrongAnswer;
                }
            }
            //Set Answer Text;
            answer1_player2.setText(valArray[0] + "");
            answer2_player2.setText(valArray[1] + "");
            answer3_player2.setText(valArray[2] + "");
            answer4_player2.setText(valArray[3] + "");
            //store Questions
            UpdateEquationPlayer2(num1, num2);
        } else if (operation.equals("÷")) {
            int range2 = 0;
            int num1 = 0;
            int num2 = 0;
            int num3 = 0;
            // Same redraw as player 1: only pairs that divide evenly are kept.
            do {
                range2 = maxNumberofQ - minNumberofQ + 1;
                num1 = rndNumbers.nextInt(range2) + minNumberofQ;
                num2 = rndNumbers.nextInt(range2) + minNumberofQ;
            } while (num1 % num2 != 0);
            num3 = num1 / num2;
            int correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
            if (correctAnswerPlace != PreviousCorrectAnswerPositionPlayer2) {
                PreviousCorrectAnswerPositionPlayer2 = correctAnswerPlace;
            } else {
                correctAnswerPlace = rndNumbers.nextInt(4 - 0) + 0;
                PreviousCorrectAnswerPositionPlayer2 = correctAnswerPlace;
            }
            currentQEquationPlayer2 = num1 + " ÷ " + num2;
            //Set Question Text.
            question_player2.setText(currentQEquationPlayer2);
            valArray[correctAnswerPlace] = num3;//set correct Ans.
            for (int k = 0; k < valArray.length; k++) {
                if (k != correctAnswerPlace) {
                    int wrongAnswer = 0;
                    boolean checkIfTrue;
                    do {
                        wrongAnswer = rndNumbers.nextInt(range2) + minNumberofQ;
                        checkIfTrue = isNotInArray(wrongAnswer, valArray);
                    } while (wrongAnswer == valArray[correctAnswerPlace] || !checkIfTrue);
                    valArray[k] = wrongAnswer;
                }
            }
            //Set Answer Text;
            answer1_player2.setText(valArray[0] + "");
            answer2_player2.setText(valArray[1] + "");
            answer3_player2.setText(valArray[2] + "");
            answer4_player2.setText(valArray[3] + "");
            //store Questions
            UpdateEquationPlayer2(num1, num2);
        }
        // Like player 1's count, this includes the question now on screen.
        questionCounterPlayer2++;
    }

    /**
     * Returns false when any of the four slots already holds the value. It reads indexes 0 to 3
     * directly, so the array needs at least four entries; unfilled slots are 0, which no wrong
     * answer built here can equal.
     */
    public boolean isNotInArray(int wrongAns, int[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[0] == wrongAns) {
                return false;
            }
            if (array[1] == wrongAns) {
                return false;
            }

            if (array[2] == wrongAns) {
                return false;
            }
            if (array[3] == wrongAns) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the current operands. checkAnswer recomputes the result from them instead of keeping
     * the answer, so they must belong to the question on screen.
     */
    public void UpdateEquationPlayer1(int num1, int num2) {
        this.firstOperandPlayer1 = num1;
        this.secondOperandPlayer1 = num2;
    }

    /**
     * Player 2's counterpart, read by player 2's delayed judgment.
     */
    public void UpdateEquationPlayer2(int num1, int num2) {
        this.firstOperandPlayer2 = num1;
        this.secondOperandPlayer2 = num2;
    }

    /**
     * Handles a tap on one of player 1's answer panels. The guard drops taps while a previous
     * answer is still being judged, while player 1 is frozen or paused, and after their clock
     * ends. At 1.5 s the answer is judged against the stored operands; at 2 s the lock is
     * released, a new question appears unless time is up, and the panels return to normal.
     */
    public void checkAnswerPlayer1(View view) {
        if (!isCheckingPlayer1 && !isPlayer1Frozen && !isPlayer1Finished) {
            isCheckingPlayer1 = true;
            // The clicked view must be a RelativeLayout whose first child is the answer TextView,
            // the same pair that buttonsControllerPlayer1 reaches through getParent.
            RelativeLayout answerPanel = (RelativeLayout) view;
            TextView selectedAnswer = (TextView) answerPanel.getChildAt(0);
            //set Selected Ans Color
            buttonsControllerPlayer1();
            answerPanel.setBackgroundResource(R.drawable.answer_panel_hover);
            YoYo.with(Techniques.BounceIn)
                    .duration(1000)
                    .playOn(question_player1);
            // The question line now shows the chosen answer; the next question replaces it 2 s
            // later.
            question_player1.setText(currentQEquationPlayer1 + " = " + selectedAnswer.getText().toString());//Set Question Text
            if (isEffectsAllowed) {
                selectEffect();
            }
            //Check the result in 1.5s
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The answer text is parsed when the judgment runs; it still holds the tapped
                    // value, because the new question is only created at 2 s.
                    boolean ansResult = checkAnswer(firstOperandPlayer1, secondOperandPlayer1, Integer.parseInt(selectedAnswer.getText().toString()));
                    if (ansResult) {
                        correctAnswerPlayer1();
                    } else if (!ansResult) {
                        incorrectAnswerPlayer1();
                    }

                }

            }, 1500);
            //Create New Question
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The lock is released 500 ms after judging, so the score and freeze updates,
                    // which run 200 ms after judging, land before another tap can start.
                    isCheckingPlayer1 = false;
                    // No new question once this player's time is up.
                    if (!isPlayer1Finished) {
                        createQuestionPlayer1(gameOperation);
                    }
                    buttonsControllerPlayer1();

                }

            }, 2000);
        }
    }

    /**
     * Player 2's version of the same tap handler. It has its own lock and its own frozen and
     * finished flags, so both players can answer at the same time.
     */
    public void checkAnswerPlayer2(View view) {
        if (!isCheckingPlayer2 && !isPlayer2Frozen && !isPlayer2Finished) {
            isCheckingPlayer2 = true;
            RelativeLayout answerPanel = (RelativeLayout) view;
            TextView selectedAnswer = (TextView) answerPanel.getChildAt(0);
            //set Selected Ans Color
            buttonsControllerPlayer2();
            answerPanel.setBackgroundResource(R.drawable.answer_panel_hover);
            YoYo.with(Techniques.BounceIn)
                    .duration(1000)
                    .playOn(question_player2);
            question_player2.setText(currentQEquationPlayer2 + " = " + selectedAnswer.getText().toString());//Set Question Text
            if (isEffectsAllowed) {
                selectEffect();
            }
            //Check the result in 1.5s
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean ansResult = checkAnswer(firstOperandPlayer2, secondOperandPlayer2, Integer.parseInt(selectedAnswer.getText().toString()));
                    if (ansResult) {
                        correctAnswerPlayer2();
                    } else if (!ansResult) {
                        incorrectAnswerPlayer2();
                    }

                }

            }, 1500);
            //Create New Question
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isCheckingPlayer2 = false;
                    // No new question once this player's time is up.
                    if (!isPlayer2Finished) {
                        createQuestionPlayer2(gameOperation);
                    }
                    buttonsControllerPlayer2();

                }

            }, 2000);
        }

    }

    /**
     * Shows the incorrect panel at once. After 200 ms it breaks all of player 1's streaks (time
     * bonus, score cycle and freeze count), restores the panel and takes 2 points. If the clock
     * ended during those 200 ms nothing changes, so the final score stays as it was.
     */
    public void incorrectAnswerPlayer1() {
        question_body_player1.setBackgroundResource(R.drawable.ques_panel_incorrect);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPlayer1Finished) return;
                bonuceNumberPlayer1 = 0;
                scoreBounceCounterPlayer1 = 0;
                freezePlayer1 = 0;
                question_body_player1.setBackgroundResource(R.drawable.ques_panel);
                if (isEffectsAllowed) {
                    incorrectSound.start();
                }
                //subtract 2 from the score, not below 0
                boolean isSubtraction = false;
                // A score of 7 becomes 5 and shows -2. A score of 2 or 1 goes to 0 with no -2
                // label, since isSubtraction stays false when the result is not positive.
                int scoreNumber = Integer.parseInt(player1_score.getText().toString()) - 2;
                if (scoreNumber <= 0) {
                    scoreNumber = 0;
                } else {
                    isSubtraction = true;
                }
                player1_score.setText(scoreNumber + "");
                if (isSubtraction) {
                    int toBeAdded = 2;
                    plus_score_player1.setText("-" + toBeAdded);
                    plus_score_player1.setTextColor(Color.parseColor("#E80031"));
                    plus_score_player1.setAlpha(0.6f);
                    // The -2 label is held for 800 ms and then fades over 700 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plus_score_player1.animate().alpha(0f).setDuration(700);
                        }
                    }, 800);
                }

            }

        }, 200);
    }

    /**
     * Player 2's mirror of incorrectAnswerPlayer1: the same 200 ms delay, streak resets and floor
     * at 0 on its own score, using its own sound instance.
     */
    public void incorrectAnswerPlayer2() {
        question_body_player2.setBackgroundResource(R.drawable.ques_panel_incorrect);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPlayer2Finished) return;
                bonuceNumberPlayer2 = 0;
                scoreBounceCounterPlayer2 = 0;
                freezePlayer2 = 0;
                question_body_player2.setBackgroundResource(R.drawable.ques_panel);
                if (isEffectsAllowed) {
                    incorrectSound1.start();
                }
                //subtract 2 from the score, not below 0
                boolean isSubtraction = false;
                int scoreNumber = Integer.parseInt(player2_score.getText().toString()) - 2;
                if (scoreNumber <= 0) {
                    scoreNumber = 0;
                } else {
                    isSubtraction = true;
                }
                player2_score.setText(scoreNumber + "");
                if (isSubtraction) {
                    int toBeAdded = 2;
                    plus_score_player2.setText("-" + toBeAdded);
                    plus_score_player2.setTextColor(Color.parseColor("#E80031"));
                    plus_score_player2.setAlpha(0.6f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plus_score_player2.animate().alpha(0f).setDuration(700);
                        }
                    }, 800);
                }

            }

        }, 200);
    }

    /**
     * Puts all four of player 1's answer panels, found as the parents of the answer texts, on the
     * normal background. It runs before a tap is highlighted and again when the next question
     * appears.
     */
    public void buttonsControllerPlayer1() {
        //Init Layout
        RelativeLayout ansPanel1 = (RelativeLayout) answer1_player1.getParent();
        RelativeLayout ansPanel2 = (RelativeLayout) answer2_player1.getParent();
        RelativeLayout ansPanel3 = (RelativeLayout) answer3_player1.getParent();
        RelativeLayout ansPanel4 = (RelativeLayout) answer4_player1.getParent();
        ansPanel1.setBackgroundResource(R.drawable.answer_panel_normal);
        ansPanel2.setBackgroundResource(R.drawable.answer_panel_normal);
        ansPanel3.setBackgroundResource(R.drawable.answer_panel_normal);
        ansPanel4.setBackgroundResource(R.drawable.answer_panel_normal);
    }

    /**
     * Same reset for player 2's four panels.
     */
    public void buttonsControllerPlayer2() {
        //Init Layout
        RelativeLayout ansPanel1 = (RelativeLayout) answer1_player2.getParent();
        RelativeLayout ansPanel2 = (RelativeLayout) answer2_player2.getParent();
        RelativeLayout ansPanel3 = (RelativeLayout) answer3_player2.getParent();
        RelativeLayout ansPanel4 = (RelativeLayout) answer4_player2.getParent();
        ansPanel1.setBackgroundResource(R.drawable.answer_panel_normal);
        ansPanel2.setBackgroundResource(R.drawable.answer_panel_normal);
        ansPanel3.setBackgroundResource(R.drawable.answer_panel_normal);
        ansPanel4.setBackgroundResource(R.drawable.answer_panel_normal);
    }

    /**
     * false gives player 2's four panels the normal background, as while frozen, paused or
     * finished; true gives them answer_bg again. Only backgrounds change: taps are blocked by the
     * flags that checkAnswerPlayer2 checks, not here.
     */
    public void freezebuttonsControllerPlayer2(boolean flag) {
        //Init Layout
        RelativeLayout ansPanel1 = (RelativeLayout) answer1_player2.getParent();
        RelativeLayout ansPanel2 = (RelativeLayout) answer2_player2.getParent();
        RelativeLayout ansPanel3 = (RelativeLayout) answer3_player2.getParent();
        RelativeLayout ansPanel4 = (RelativeLayout) answer4_player2.getParent();
        if (!flag) {
            ansPanel1.setBackgroundResource(R.drawable.answer_panel_normal);
            ansPanel2.setBackgroundResource(R.drawable.answer_panel_normal);
            ansPanel3.setBackgroundResource(R.drawable.answer_panel_normal);
            ansPanel4.setBackgroundResource(R.drawable.answer_panel_normal);
        } else if (flag) {
            ansPanel1.setBackgroundResource(R.drawable.answer_bg);
            ansPanel2.setBackgroundResource(R.drawable.answer_bg);
            ansPanel3.setBackgroundResource(R.drawable.answer_bg);
            ansPanel4.setBackgroundResource(R.drawable.answer_bg);
        }
    }

    /**
     * Player 1's counterpart, used by player 2's freeze, by pause and resume, and by player 1's
     * finish.
     */
    public void freezebuttonsControllerPlayer1(boolean flag) {
        //Init Layout
        RelativeLayout ansPanel1 = (RelativeLayout) answer1_player1.getParent();
        RelativeLayout ansPanel2 = (RelativeLayout) answer2_player1.getParent();
        RelativeLayout ansPanel3 = (RelativeLayout) answer3_player1.getParent();
        RelativeLayout ansPanel4 = (RelativeLayout) answer4_player1.getParent();
        if (!flag) {
            ansPanel1.setBackgroundResource(R.drawable.answer_panel_normal);
            ansPanel2.setBackgroundResource(R.drawable.answer_panel_normal);
            ansPanel3.setBackgroundResource(R.drawable.answer_panel_normal);
            ansPanel4.setBackgroundResource(R.drawable.answer_panel_normal);
        } else if (flag) {
            ansPanel1.setBackgroundResource(R.drawable.answer_bg);
            ansPanel2.setBackgroundResource(R.drawable.answer_bg);
            ansPanel3.setBackgroundResource(R.drawable.answer_bg);
            ansPanel4.setBackgroundResource(R.drawable.answer_bg);
        }
    }

    /**
     * Rewards a correct answer by player 1. levelCounterPlayer1 rises at once, so the question
     * built at 2 s already uses the new level. The rest runs 200 ms later and is skipped if the
     * clock has ended by then. It advances three streaks: a freeze draw at 7 correct answers, 5
     * extra seconds at 10, and the 2/4/6 score cycle.
     */
    public void correctAnswerPlayer1() {
        levelCounterPlayer1++;
        question_body_player1.setBackgroundResource(R.drawable.ques_panel_correct);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This player's time ran out before the answer was judged: it no longer counts.
                if (isPlayer1Finished) return;
                bonuceNumberPlayer1++;
                freezePlayer1++;
                // At the 7th straight correct answer a number from 1 to 3 is drawn, never equal to
                // the previous draw. Only 2 adds a freeze, and the count restarts either way. If
                // the previous draw was 2, this draw is 1 or 3, so no freeze is added.
                if (freezePlayer1 == 7) {
                    int rndNumber = 0;
                    do {
                        Random randomGenerator = new Random();
                        rndNumber = randomGenerator.nextInt(3) + 1;
                    } while (rndNumber == previousFreezeDrawPlayer1);
                    previousFreezeDrawPlayer1 = rndNumber;
                    if (rndNumber > 1 && rndNumber < 3) {
                        freeze_player1.setVisibility(View.VISIBLE);
                        //add the freezeCount by 1
                        if (Integer.parseInt(freeze_count_player1.getText().toString()) == 0) {
                            YoYo.with(Techniques.BounceIn)
                                    .duration(1000)
                                    .playOn(freeze_player1);
                            freeze_count_player1.setText(1 + "");
                        } else if (Integer.parseInt(freeze_count_player1.getText().toString()) > 0) {
                            int freezeCount = Integer.parseInt(freeze_count_player1.getText().toString());
                            freeze_count_player1.setText((freezeCount + 1) + "");
                        }
                        if (isEffectsAllowed) {
                            slowdownStart.start();
                        }
                        freezePlayer1 = 0;
                    } else {
                        freezePlayer1 = 0;
                    }

                }
                //if you get 10 in a row
                if (bonuceNumberPlayer1 == 10) {
                    //add time to timer
                    int OldTimer = Integer.parseInt(timer_player_1.getText().toString());
                    int newTimer = OldTimer + 5;
                    extraGameTimePlayer1 += 5;
                    // The old clock is cancelled first, so only the new gameTimer1 ticks and
                    // finishes.
                    if (gameTimer1 != null) {
                        gameTimer1.cancel();
                    }
                    // While paused the clock only shows the new seconds; resumeGame restarts it.
                    if (isPaused) {
                        timer_player_1.setText(newTimer + "");
                    } else {
                        startTimer(newTimer * 1000, false, timerTick, 1);
                    }
                    //animate the added time 5sec
                    plus_time_player1.setAlpha(1f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plus_time_player1.animate().alpha(0f).setDuration(1000);
                        }
                    }, 1000);
                } else if (bonuceNumberPlayer1 > 10) {
                    bonuceNumberPlayer1 = 1;
                }

                question_body_player1.setBackgroundResource(R.drawable.ques_panel);
                if (isEffectsAllowed) {
                    correctSound.start();
                }
                // Score cycle: the 1st to 6th answers of a streak earn 2, 2, 4, 2, 2 and 6, so 18
                // points per six. The 7th pushes the counter past 6, sets it to 1 and earns 2, and
                // the cycle repeats.
                int toBeAdded = 2;
                scoreBounceCounterPlayer1++;
                if (scoreBounceCounterPlayer1 == 3) {
                    toBeAdded = 4;
                } else if (scoreBounceCounterPlayer1 == 6) {
                    toBeAdded = 6;
                } else if (scoreBounceCounterPlayer1 > 6) {
                    scoreBounceCounterPlayer1 = 1;
                }

                // The score text is the only record of the score; setGameResult reads it back at
                // the end.
                int score = Integer.parseInt(player1_score.getText().toString()) + toBeAdded;
                player1_score.setText(score + "");
                plus_score_player1.setText("+" + toBeAdded);
                plus_score_player1.setTextColor(Color.parseColor("#00D85C"));
                plus_score_player1.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plus_score_player1.animate().alpha(0f).setDuration(700);
                    }
                }, 800);
            }

        }, 200);
    }

    /**
     * Player 2's mirror of correctAnswerPlayer1, using its own streak counters, freeze stock,
     * clock and sound instance.
     */
    public void correctAnswerPlayer2() {
        levelCounterPlayer2++;
        question_body_player2.setBackgroundResource(R.drawable.ques_panel_correct);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This player's time ran out before the answer was judged: it no longer counts.
                if (isPlayer2Finished) return;
                bonuceNumberPlayer2++;
                freezePlayer2++;
                if (freezePlayer2 == 7) {
                    int rndNumber = 0;
                    // Same rule as player 1, against player 2's own previous draw. Only a result
                    // of 2 adds a freeze, and a 2 can never come twice in a row.
                    do {
                        Random randomGenerator = new Random();
                        rndNumber = randomGenerator.nextInt(3) + 1;
                    } while (rndNumber == previousFreezeDrawPlayer2);
                    previousFreezeDrawPlayer2 = rndNumber;
                    if (rndNumber > 1 && rndNumber < 3) {
                        freeze_player2.setVisibility(View.VISIBLE);
                        //add the freezeCount by 1
                        if (Integer.parseInt(freeze_count_player2.getText().toString()) == 0) {
                            YoYo.with(Techniques.BounceIn)
                                    .duration(1000)
                                    .playOn(freeze_player2);
                            freeze_count_player2.setText(1 + "");
                        } else if (Integer.parseInt(freeze_count_player2.getText().toString()) > 0) {
                            int freezeCount = Integer.parseInt(freeze_count_player2.getText().toString());
                            freeze_count_player2.setText((freezeCount + 1) + "");
                        }
                        if (isEffectsAllowed) {
                            slowdownStart.start();
                        }
                        freezePlayer2 = 0;
                    } else {
                        freezePlayer2 = 0;
                    }

                }
                //if you get 10 in a row
                if (bonuceNumberPlayer2 == 10) {
                    //add time to timer
                    int OldTimer = Integer.parseInt(timer_player_2.getText().toString());
                    int newTimer = OldTimer + 5;
                    extraGameTimePlayer2 += 5;
                    // Same cancel-then-restart as player 1's bonus, so only the new gameTimer2
                    // finishes.
                    if (gameTimer2 != null) {
                        gameTimer2.cancel();
                    }
                    // While paused the clock only shows the new seconds; resumeGame restarts it.
                    if (isPaused) {
                        timer_player_2.setText(newTimer + "");
                    } else {
                        startTimer(newTimer * 1000, false, timerTick, 2);
                    }
                    //animate the added time 5sec
                    plus_time_player2.setAlpha(1f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plus_time_player2.animate().alpha(0f).setDuration(1000);
                        }
                    }, 1000);
                } else if (bonuceNumberPlayer2 > 10) {
                    bonuceNumberPlayer2 = 1;
                }

                question_body_player2.setBackgroundResource(R.drawable.ques_panel);
                if (isEffectsAllowed) {
                    correctSound1.start();
                }
                int toBeAdded = 2;
                scoreBounceCounterPlayer2++;
                if (scoreBounceCounterPlayer2 == 3) {
                    toBeAdded = 4;
                } else if (scoreBounceCounterPlayer2 == 6) {
                    toBeAdded = 6;
                } else if (scoreBounceCounterPlayer2 > 6) {
                    scoreBounceCounterPlayer2 = 1;
                }

                int score = Integer.parseInt(player2_score.getText().toString()) + toBeAdded;
                player2_score.setText(score + "");
                plus_score_player2.setText("+" + toBeAdded);
                plus_score_player2.setTextColor(Color.parseColor("#00D85C"));
                plus_score_player2.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plus_score_player2.animate().alpha(0f).setDuration(700);
                    }
                }, 800);
            }

        }, 200);
    }

    /**
     * Plays the shared selection sound; both callers check isEffectsAllowed first.
     */
    public void selectEffect() {
        select.start();
    }

    /**
     * Recomputes the result of the stored operands for the round's operation and compares it with
     * the chosen value. Division is integer division, which is exact here because createQuestion
     * keeps only pairs that divide evenly, as in 12 ÷ 4 = 3. An unknown operation returns false.
     */
    public boolean checkAnswer(int num1, int num2, int selectedAnsNum) {
        if (gameOperation.equals("+")) {
            if (num1 + num2 == selectedAnsNum) {
                return true;
            } else {
                return false;
            }
        } else if (gameOperation.equals("-")) {
            if (num1 - num2 == selectedAnsNum) {
                return true;
            } else {
                return false;
            }
        } else if (gameOperation.equals("x")) {
            if (num1 * num2 == selectedAnsNum) {
                return true;
            } else {
                return false;
            }
        } else if (gameOperation.equals("÷")) {
            if (num1 / num2 == selectedAnsNum) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Back has three roles. During play, when not counting down, judging or finished, the first
     * press pauses and sets isBackPressed, and a press while it is set leaves to MainActivity;
     * pressing play in between clears it through resumeGame. After the game ends, the first press
     * shows the exit interstitial and the next leaves. During the countdown, or while an answer is
     * being judged, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (!isBackPressed && !isGameStarting && !isCheckingPlayer1 && !isCheckingPlayer2 && !isGameFinished) {
            pauseGame();
            isBackPressed = true;
        } else if (isBackPressed) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else if (isGameFinished) {

            if (!isExitAllowed) {
                ex_interstitialAd.show();
                isExitAllowed=true;
            }else{
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }

        }
    }

    /**
     * Leaving the screen mid-round pauses both players, so no clock runs while the activity is not
     * in front. If the countdown is still running, isPaused makes its onFinish pause the clocks as
     * soon as it starts them; after the game ends nothing happens here.
     */
    @Override
    protected void onPause() {
        if(!isGameFinished) {
            isPaused=true;
            pauseGame();
        }
        super.onPause();
    }

    /**
     * Only calls through; play resumes through the play button, not here.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Restart recreates the activity and each round makes its own players, so they go with it.
        counter.cancel();
        // Cancelling the countdown keeps its onFinish from starting games after the activity is
        // gone; every MediaPlayer made in onCreate is then released.
        bgMusic.release();
        select.release();
        startTick.release();
        correctSound.release();
        incorrectSound.release();
        correctSound1.release();
        incorrectSound1.release();
        slowdownStart.release();
        slowdownStop.release();
        super.onDestroy();
    }

}
