/*
 * Runs one timed round of arithmetic questions, using the operation and the minutes passed in the
 * launching intent, after a 3-2-1 countdown. createQuestion writes the question text and four
 * radio answers and stores the operands. A tap locks the group, checkAnswer judges it 1.5 s later,
 * correctAnswer or incorrectAnswer update the score and streak counters, and the next question
 * arrives at 2 s. Runs of correct answers add clock time every 10th answer and, every 15th, stop
 * the clock for 10 s through initialFreezeTime, freezeTimerStart and endFreeze. The clock's
 * seconds live in the timer TextView, which pauses, bonuses and freezes read back to restart it,
 * until finishGame shows the score, played time, question count and a rating.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

/**
 * The game's state lives in this activity's fields, which its timers, delayed handlers and
 * listeners all share. The views are looked up once in onCreate.
 */
public class singlePlayer extends Activity {
     /**
      * Countdown and finish-panel views: the label fields only get typefaces, and finishGame
      * writes the results into the display_* views.
      */
     TextView counterView,score_view_label,time_view_label,total_view_label,game_over_label,
             finish_retry_bu,finish_ex_bu,averrage_level;
     /**
      * All seven players are created in onCreate and released in onDestroy; the effect players
      * only play when isEffectsAllowed is set.
      */
     MediaPlayer bgMusic,correctSound,incorrectSound,select,startTick,slowdownStart,slowdownStop;
     TextView question,userScore,timer,plus_score,plus_time,snow_timer_label;
     /**
      * The four answer slots, indexed 0 to 3 by createQuestion; their texts are always plain
      * integers.
      */
     RadioButton answer1,answer2,answer3,answer4,user_answer;
     RelativeLayout gameBar,question_body,stopPanel ,freezeTimeOverLayer,finish_panel;
     Button resume_game,exit_game,restart_game;
     ImageView snow_ic, snow_timer;
     LinearLayout gameBody,buttons_carrier,view_score,view_time,view_total,restart_g,exit_g;
     TextView  display_user_score,display_user_time,display_user_total;
     /**
      * gameTimer is replaced on every startTimer call and freezeTimer on every freezeTimerStart
      * call; counter is the opening 3-second countdown.
      */
     CountDownTimer gameTimer,freezeTimer,counter;
     /**
      * createQuestion and checkAnswer only act on "+", "-", "x" and "÷". currentQEquation is the
      * question text without its answer, reused to show the tapped answer.
      */
     String gameOperation,currentQEquation;
     /**
      * gameTime is in minutes, because startGame passes it with isMinutes set. timerTick is the
      * tick interval in ms, set to 1000 in onCreate.
      */
     int gameTime,timerTick;
     /**
      * checking is true only while a tap should be judged: the answer listener and
      * buttonsController(false) clear it, and createQuestion and buttonsController(true) set it.
      */
     boolean bgMusicisPlay = false, checking;
     /**
      * bonuceNumber, freezeTimeNumber and scoreBounceCounter count the current run of correct
      * answers, and incorrectAnswer resets all three to 0. firstOperand and secondOperand hold the
      * operands of the question on screen.
      */
     int PreviousCorrectAnswerPosition = -1, bonuceNumber = 0, freezeTimeNumber = 0,
             scoreBounceCounter = 0, firstOperand, secondOperand,countDownPeriod;
     /**
      * isFreezing is true while the freeze timer runs, isGoingFreezeMode covers the 2 s lead-in to
      * a freeze, isChecking covers the 2 s from a tap to the next question, and isGameStarting
      * covers the opening countdown. onBackPressed won't pause during the last three.
      */
     boolean isPaused = false, isFreezing = false, isGoingFreezeMode = false, isChecking = false,
     isGameStarting = false;
     private AdView mAdView,mAdView2;
     private InterstitialAd mInterstitialAd,ex_interstitialAd;
     /**
      * Correct answers this round, counted as soon as correctAnswer runs and never reset;
      * createQuestion picks the operand range from it.
      */
     int levelCounter = 0;
     /**
      * Only finishGame clears it. Delayed score updates, answer re-enabling, pausing and music
      * restarts all check it.
      */
     boolean gameRunning = true;
     /**
      * extraGameTime adds up 5 s per bonus and 10 s per freeze for the played time on the finish
      * panel. questionCounter counts createQuestion calls. incorrectQuestions counts wrong answers
      * for the rating.
      */
     int extraGameTime = 0, questionCounter = 0,incorrectQuestions = 0;
     boolean isMusicAllowed,isEffectsAllowed;
     /**
      * The first tap on each of these buttons only shows an interstitial ad and sets its flag;
      * later taps act. Neither flag is reset until the activity is recreated.
      */
     boolean isResumeClicked = false,isExitClicked = false;



     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_player);

        counterView = findViewById(R.id.start_counter);
        TextView score_label = findViewById(R.id.score_label);
        userScore = findViewById(R.id.user_score);
        timer = findViewById(R.id.timer);

        gameBar = findViewById(R.id.game_bar);
        RadioGroup user_answer = findViewById(R.id.user_answer);
        gameBody = findViewById(R.id.game_body);
        question = findViewById(R.id.question);
        answer1 = findViewById(R.id.answer1);
        answer2 = findViewById(R.id.answer2);
        answer3 = findViewById(R.id.answer3);
        answer4 = findViewById(R.id.answer4);
        question_body = findViewById(R.id.question_body);
        plus_score = findViewById(R.id.plus_score);
        plus_time = findViewById(R.id.plus_time);
        freezeTimeOverLayer = findViewById(R.id.freezetime_overlayer);
        snow_ic = findViewById(R.id.snow_ic);
        snow_timer = findViewById(R.id.snow_timer);
        snow_timer_label = findViewById(R.id.freeze_timer);
        timerTick  = 1000;

        // Stop panel ///////

        stopPanel = findViewById(R.id.stop_panel);
        buttons_carrier = findViewById(R.id.buttons_carrier);
        resume_game = findViewById(R.id.resume_game);
        restart_game = findViewById(R.id.restart_game);
        exit_game = findViewById(R.id.exit_game);

        // Finish panel ///
         finish_panel = findViewById(R.id.finish_panel);
        view_score = findViewById(R.id.view_score);
        view_time = findViewById(R.id.view_time);
        view_total = findViewById(R.id.view_total);
         score_view_label = findViewById(R.id.score_view_label);
         time_view_label = findViewById(R.id.time_view_label);
         total_view_label = findViewById(R.id.total_view_label);
         game_over_label = findViewById(R.id.game_over_label);
         display_user_score= findViewById(R.id.display_user_score);
         display_user_time =findViewById(R.id.display_user_time);
         display_user_total = findViewById(R.id.display_user_total);
         restart_g = findViewById(R.id.restart_g);
         exit_g = findViewById(R.id.exit_g);
        averrage_level = findViewById(R.id.averrage_level);
        finish_retry_bu = findViewById(R.id.finish_retry_bu);
        finish_ex_bu = findViewById(R.id.finish_ex_bu);

        // These views start transparent; the BounceIn animations at the end of the countdown and
        // in finishGame bring them in.
        gameBar.setAlpha(0);
        gameBody.setAlpha(0);
        view_score.setAlpha(0);
        view_time.setAlpha(0);
        view_total.setAlpha(0);

        // Get data from main ////
        Bundle extras = getIntent().getExtras();
        // The keys must match what the launching screen puts in the intent; a missing int or
        // boolean reads as 0 or false.
        gameOperation = extras.getString("gameOperation");
        gameTime = extras.getInt("gameTime");
        isMusicAllowed = extras.getBoolean("bgMusic");
        isEffectsAllowed = extras.getBoolean("SoundEffects");

        ////////////////////// Ads ///////////////////////////////////
        // First Ad
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Second Ad
        mAdView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);

        //////////////////////////////////////////////////////////////////
        bgMusic = MediaPlayer.create(singlePlayer.this,R.raw.play_music_bg);
        select = MediaPlayer.create(getApplicationContext(),R.raw.select);
        startTick = MediaPlayer.create(getApplicationContext(),R.raw.tick);
        correctSound = MediaPlayer.create(getApplicationContext(),R.raw.correct);
        incorrectSound = MediaPlayer.create(getApplicationContext(),R.raw.incorrect);
        slowdownStart = MediaPlayer.create(getApplicationContext(),R.raw.slowdownstart);
        slowdownStop = MediaPlayer.create(getApplicationContext(),R.raw.slowdownstop);
        // Answers stay disabled through the countdown; startGame enables them.
        buttonsController(false);

        // The screen stays on as long as the question panel is shown.
        question_body.setKeepScreenOn(true);

        // LoadFonts ///////////////
        Typeface font = Typeface.createFromAsset(getAssets(),"fonts/ocr.ttf");
        Typeface font2 = Typeface.createFromAsset(getAssets(),"fonts/cairo.ttf");

        // Check the language ///////
        if (Locale.getDefault().getLanguage().equals("ar")) {
            score_label.setTypeface(font2);
            userScore.setTypeface(font2);
            timer.setTypeface(font2);

            question.setTypeface(font2);
            answer1.setTypeface(font2);
            answer2.setTypeface(font2);
            answer3.setTypeface(font2);
            answer4.setTypeface(font2);

            game_over_label.setTypeface(font2);
            score_view_label.setTypeface(font2);
            time_view_label.setTypeface(font2);
            total_view_label.setTypeface(font2);
            resume_game.setTypeface(font2);
            restart_game.setTypeface(font2);
            exit_game.setTypeface(font2);
            finish_retry_bu.setTypeface(font2);
            finish_ex_bu.setTypeface(font2);
            averrage_level.setTypeface(font2);
        }else {
            score_label.setTypeface(font);
            userScore.setTypeface(font);
            timer.setTypeface(font);
            game_over_label.setTypeface(font);
            score_view_label.setTypeface(font);
            time_view_label.setTypeface(font);
            total_view_label.setTypeface(font);
        }

        //////////// Game ///////////////////
        YoYo.with(Techniques.ZoomIn).duration(1000).playOn(counterView);
        isGameStarting = true;
        // With 3200 ms and 1 s ticks, the ticks fall near 3200, 2200 and 1200 ms left and show 3,
        // 2 and 1, and then onFinish shows 0. The extra 200 ms makes 3 the first digit.
        counter = new CountDownTimer(3200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                counterView.setText("" + secondsLeft);
                if (isEffectsAllowed) { startTick.start();}
            }
            @Override
            public void onFinish() {
                counterView.setText("0");
                YoYo.with(Techniques.ZoomOut).duration(1000).playOn(counterView);
                // Animation In game Elements ///
                YoYo.with(Techniques.BounceIn).duration(1000).playOn(gameBar);
                YoYo.with(Techniques.BounceIn).duration(1000).playOn(gameBody);

                // Start the game Now! ///////
                bgMusic.start();
                bgMusic.setLooping(true);
                startGame();
                bgMusicisPlay = true;
                isGameStarting = false;
                // Both ad objects are built again here, replacing those built at the end of
                // onCreate.
                loadInterstitialAd();
                exInterstitialAd();
                // Left during the countdown: the round starts paused, as onPause leaves it.
                if (isPaused) {
                    pauseGame();
                    bgMusicisPlay = false;
                }
            }
        }.start();

        user_answer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing and re-checking the buttons below can fire this listener again.
                // checking is turned off first, so only the player's tap is handled. createQuestion
                // or buttonsController(true) turns it back on.
                if (checking) {
                    // Set for the whole 2 s until the next question, so back presses during the
                    // check don't pause.
                    isChecking = true;
                    // checkedId is the id of the tapped RadioButton inside the group.
                    final RadioButton answerValue = findViewById(checkedId);
                    YoYo.with(Techniques.BounceIn).duration(1000).playOn(question);
                    question.setText(currentQEquation + " = " + answerValue.getText().toString());
                    if (isEffectsAllowed) { selectEffect()  ;}
                    final RadioGroup radioGroup = group;

                    // Disabling every child blocks a second tap until the next question is ready.
                    for (int i=0; i<radioGroup.getChildCount(); i++)
                    {
                        radioGroup.getChildAt(i).setEnabled(false);
                    }
                    checking = false;
                    // The group is cleared and only the tapped answer re-checked, so it stays
                    // marked while the result shows.
                    answer1.setChecked(false);
                    answer2.setChecked(false);
                    answer3.setChecked(false);
                    answer4.setChecked(false);
                    answerValue.setChecked(true);
                    // The operands are read when this runs at 1.5 s; they still belong to this
                    // question, because createQuestion only replaces them at 2 s.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing the button label works because createQuestion sets every
                            // answer text to a plain integer.
                            checkAnswer(firstOperand,secondOperand,Integer.parseInt(answerValue.getText().toString()));
                        }
                    },1500); //Provide the required delay  in ms
                    // The score update scheduled by correctAnswer or incorrectAnswer lands about
                    // 1.7 s after the tap, before this new question at 2 s.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isChecking = false;
                            createQuestion(gameOperation);
                            // Over or left meanwhile: the answers stay off; resume turns them on.
                            if (gameRunning && !isPaused) {
                                for (int i=0; i<radioGroup.getChildCount(); i++)
                                {
                                    radioGroup.getChildAt(i).setEnabled(true);
                                }
                            }
                        }
                    },2000); //Provide the required delay  in ms
                }
            }
        });

        resume_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isResumeClicked) {
                    // Shows the resume ad and leaves the game paused; the player must tap resume
                    // again.
                    mInterstitialAd.show();
                    isResumeClicked = true;
                } else {
                    // resumeGame reads only isFreezing, so isPaused can be cleared after it.
                    resumeGame();
                    isPaused = false;
                }
            }
        });

        restart_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { restartGame();
            }
        });

        exit_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen and closes this one.
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Call The Question ///////
        createQuestion(gameOperation);

        if (!isMusicAllowed) {
            // Muting only sets the volume to 0; bgMusic still starts and loops when the countdown
            // ends.
            muteMusic();
        }
        restart_g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartGame();
            }
        });
        exit_g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isExitClicked) {
                    // Same first-tap ad rule as resume, using the exit ad.
                    ex_interstitialAd.show();
                    isExitClicked = true;
                } else {
                    Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        ////////////////// Interstitial ads /////////////////
        loadInterstitialAd();
        exInterstitialAd();

    }

    ///******************************************************  Methods ********************************************** *////////////////////////
    private void exInterstitialAd() {
        // Create the InterstitialAd and set it up.
        ex_interstitialAd = new InterstitialAd(singlePlayer.this);
        // Each call builds a new InterstitialAd with its unit id from a string resource; its close
        // listener does nothing, so after the ad the player taps exit again to leave.
        ex_interstitialAd.setAdUnitId(getString(R.string.inter_ad3));
        AdRequest advertisingRequest = new AdRequest.Builder().build();
        ex_interstitialAd.loadAd(advertisingRequest);
        ex_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
    }
    private void loadInterstitialAd() {
        // Create the InterstitialAd and set it up.
        mInterstitialAd = new InterstitialAd(singlePlayer.this);
        // The close listener does nothing, so once the ad closes the game stays paused until
        // resume is tapped again.
        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad4));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
        AdRequest advertisingRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(advertisingRequest);
    }
    public void muteMusic() {
        // Volume 0 on both channels leaves playback and looping running, so pause and resume treat
        // muted music like any other.
        bgMusic.setVolume(0f,0f);
    }
    public void exitGame() {
        finish();
    }
    /**
     * The new instance gets the same intent extras, so the operation, minutes and sound settings
     * carry over.
     */
    public void restartGame() { recreate(); }
    public void selectEffect() { select.start(); }
    /**
     * Called once, from the countdown's onFinish; it resets the shown score and starts the clock
     * from gameTime minutes.
     */
    public void startGame() {
        buttonsController(true);
        userScore.setText("0");
        countDownPeriod = gameTime;
        startTimer(countDownPeriod,true,timerTick);
    }
    /**
     * The game clock restarts from the whole seconds shown on screen, and the sub-second remainder
     * is dropped. While freezing, only the freeze timer restarts, from its label. The game clock
     * then restarts when the freeze ends, in endFreeze.
     */
    public void resumeGame() {
        if (isFreezing) {
             freezeTimerStart(Integer.parseInt(snow_timer_label.getText().toString()));
        }
        // The music restarts here even when muted; its volume stays 0.
        bgMusic.start();
        stopPanel.setVisibility(View.INVISIBLE);
        buttonsController(true);

        // The timer text holds whole seconds left, so "37" restarts the clock at 37000 ms.
        int timerValue = Integer.parseInt(timer.getText().toString());
        if (!isFreezing) {
            startTimer(timerValue * 1000, false,timerTick);
        }
    }
    // amountTime is in minutes when isMinutes is set, otherwise in milliseconds
    public void startTimer(int amountTime,boolean isMinutes,int tickTime) {
        int startSeconds;
        // With isMinutes set, 2 gives 120 seconds and 120000 ms; without it, 37000 ms gives 37
        // seconds.
        if (isMinutes) {
            startSeconds = amountTime * 60;
            amountTime = startSeconds * 1000;
        } else {
            startSeconds = amountTime / 1000;
        }

        // Shows the start value at once, before the first tick arrives.
        timer.setText("" + startSeconds) ;
        // The 400 ms pad puts each tick just past a whole second. From 120400 ms the ticks near
        // 120400, 119400, …, 1400 show 120 down to 1, and then onFinish runs finishGame, which
        // shows 0.
        long correctTime = amountTime + 400;
        gameTimer = new CountDownTimer(correctTime,timerTick) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                timer.setText("" + secondsLeft);
                // From 10 seconds left, the timer text turns red and, with effects on, the tick
                // sound plays each second.
                if (secondsLeft <= 10) {
                    timer.setTextColor(Color.parseColor("#E80052"));
                    if (isEffectsAllowed) { startTick.start(); }
                }
            }
            @Override
            public void onFinish() {
                finishGame();
            }
        };
        gameTimer.start();
    }

    public void finishGame() {

        // Durations of 1000, 1300 and 1600 ms make the three result rows settle one after another.
        YoYo.with(Techniques.BounceIn).duration(1000).playOn(view_score);
        YoYo.with(Techniques.BounceIn).duration(1300).playOn(view_time);
        YoYo.with(Techniques.BounceIn).duration(1600).playOn(view_total);

        // From here, delayed score updates are dropped and back or onPause no longer pause.
        gameRunning = false;
        bgMusic.pause();
        timer.setText("0");
        finish_panel.setVisibility(View.VISIBLE);
        buttonsController(false);
        // The score is read back from its text view, the only place it is kept.
        String userFinalScore = userScore.getText().toString();
        display_user_score.setText(userFinalScore);

        String finalGameTime = getGameTime();
        display_user_time.setText(finalGameTime);

        display_user_total.setText(""+questionCounter);

        // level[0] is the text shown and level[1] a key that picks the background; matches
        // compares the whole string.
        String[] level = getAverageLevel();
        averrage_level.setText(level[0]);
        if (level[1].matches("fantastic")) {
            averrage_level.setBackgroundResource(R.drawable.finish_review);
        } else if (level[1].matches("good")) {
            averrage_level.setBackgroundResource(R.drawable.finish_review_good);
        } else if (level[1].matches("bad")) {
            averrage_level.setBackgroundResource(R.drawable.finish_review_bad);
        }
    }
    /**
     * A score under 10 rates bad whatever the mistakes. Otherwise up to 3 wrong answers rate
     * fantastic, 4 to 6 good and over 6 bad. A score of 24 with 5 wrong gives good; 8 with none
     * wrong gives bad. Every path fills both slots.
     */
    public String[] getAverageLevel() {
        String[] level = new String[2];
        int finalScore = Integer.parseInt(userScore.getText().toString());
        if (finalScore < 10) {
            level[0] = getResources().getString(R.string.BadLevel);
            level[1] = "bad";
        } else {
            if (incorrectQuestions <= 3) {
                level[0] = getResources().getString(R.string.FantasticLevel);
                level[1] = "fantastic";
            } else {
                if (incorrectQuestions > 3 && incorrectQuestions <= 6) {
                    level[0] = getResources().getString(R.string.GoodLevel);
                    level[1] = "good";
                } else if (incorrectQuestions > 6){
                    level[0] = getResources().getString(R.string.BadLevel);
                    level[1] = "bad";
                }
            }
        }
        return level;
    }
    /**
     * Chosen minutes plus bonus and freeze seconds, with no carrying: gameTime 2 and extraGameTime
     * 15 give "2m15s", and 65 extra seconds gives "2m65s". Under Arabic the unit letters are
     * Arabic.
     */
    public String getGameTime() {
        String time;
        if (Locale.getDefault().getLanguage().equals("ar")) {
            time = gameTime + "د" + extraGameTime + "ث";
        }else {
            time = gameTime + "m" + extraGameTime + "s";
        }
        return time;
    }
    public void createQuestion(String operation) {
        // Puts the correct answer in a random slot 0 to 3, fills the other three with distinct
        // wrong values, writes all four labels, stores the operands, clears the checks and turns
        // checking back on.
        Random randomNumbersGenerator = new Random();
       int lowerNumber = 1, upperNumber = 10,random4Number[] = new int[4],correctAnswer,correctAnswerPosition,
               firstNumber,secondNumber;
        ////////////////////// Difficulty Algorithm Start //////////////////////////////
        if (levelCounter == 0 && levelCounter <= 10) {
            lowerNumber = 1; //1
            upperNumber = 10; //10
        } else if (levelCounter >= 10 && levelCounter <= 20) {
            lowerNumber = 5; //5
            upperNumber = 20; //20
        } else if (levelCounter >= 20 && levelCounter <= 30) {
            lowerNumber = 10; //10
            upperNumber = 30; //30
        } else if (levelCounter >= 30 && levelCounter <= 40) {
            lowerNumber = 20; //20
            upperNumber = 40; //40
        } else if (levelCounter >= 40 && levelCounter <= 50) {
            lowerNumber = 30; //30
            upperNumber = 50; //50
        }

        ///////////////////////// Difficulty Algorithm Stop /////////////////////////////

       ///////////////////////// Sum Algorithm Start //////////////////////
        if (operation.equals("+")) {
           // nextInt(n) + lower gives lower..upper inclusive; for 5..20 that is nextInt(16) + 5.
           firstNumber = randomNumbersGenerator.nextInt((upperNumber - lowerNumber) + 1) + lowerNumber;
           secondNumber = randomNumbersGenerator.nextInt((upperNumber - lowerNumber) + 1) + lowerNumber;

          // A repeat of the last slot is rolled once more, which makes the same slot twice less
          // likely but still possible. If the last slot was 2 and the roll gives 2, the re-roll
          // can give 2 again. The result becomes the new previous slot.
          correctAnswerPosition = 0 + randomNumbersGenerator.nextInt(4); //(4 - 0) + 0
           if (correctAnswerPosition != PreviousCorrectAnswerPosition) {
               PreviousCorrectAnswerPosition = correctAnswerPosition;
           } else {
               correctAnswerPosition = 0 + randomNumbersGenerator.nextInt(4); //(4 - 0) + 0
               PreviousCorrectAnswerPosition = correctAnswerPosition;
           }
           currentQEquation = firstNumber + " + " + secondNumber;
           question.setText(currentQEquation);
           random4Number[correctAnswerPosition] = firstNumber + secondNumber;

           for (int i = 0; i < 4; i++) {
               if (i != correctAnswerPosition) {
                   int random;
                   boolean isIt;
                   // Each distractor is the sum of another pair from the operand range, so it lies
                   // where sums do, and differs from the correct answer and from the slots already
                   // filled. Unfilled slots hold 0, which no sum reaches because lowerNumber is at
                   // least 1.
                   do {
                       random = (randomNumbersGenerator.nextInt((upperNumber - lowerNumber) + 1) + lowerNumber)
                               + (randomNumbersGenerator.nextInt((upperNumber - lowerNumber) + 1) + lowerNumber);
                       isIt = isNotInArray(random, random4Number);
                   } while (random == random4Number[correctAnswerPosition] || !isIt);
                   random4Number[i] = random;
               }
           }
           answer1.setText("" + random4Number[0]);
           answer2.setText("" + random4Number[1]);
           answer3.setText("" + random4Number[2]);
           answer4.setText("" + random4Number[3]);
          UpdateEquation(firstNumber,secondNumber);
       ////////////////////////// Sum Algorithm Stop //////////////////
       } else if (operation.equals("-")) {
           // Pairs are redrawn until the first is larger, so the answer is at least 1: 7 and 7 are
           // redrawn, while 9 and 4 give 5.
           do {
               firstNumber = randomNumbersGenerator.nextInt((upperNumber - lowerNumber) + 1) + lowerNumber;
               secondNumber = randomNumbersGenerator.nextInt((upperNumber - lowerNumber) + 1) + lowerNumber;
           } while  ((firstNumber - secondNumber) <= 0);

           correctAnswerPosition = 0 + randomNumbersGenerator.nextInt(4); //(4 - 0) + 0
           if (correctAnswerPosition != PreviousCorrectAnswerPosition) {
               PreviousCorrectAnswerPosition = correctAnswerPosition;
           } else {
               correctAnswerPosition = 0 + randomNumbersGenerator.nextInt(4); //(4 - 0) + 0
               PreviousCorrectAnswerPosition = correctAnswerPosition;
           }

           currentQEquation = firstNumber + " - " + secondNumber;
           question.setText(currentQEquation);
           random4Number[correctAnswerPosition] = firstNumber - secondNumber;

           for (int i = 0; i < 4; i++) {
               if (i != correctAnswerPosition) {
                   int random;
                   boolean isIt;
                   do {
                       // Wrong answers here come from the operand range, not the range of
                       // differences; all are at least lowerNumber, so none matches an empty 0
                       // slot.
                       random = randomNumbersGenerator.nextInt((upperNumber - lowerNumber) + 1) + lowerNumber;
                       isIt = isNotInArray(random, random4Number);
                   } while (random == random4Number[correctAnswerPosition] || !isIt);
                   random4Number[i] = random;
               }
           }
           answer1.setText("" + random4Number[0]);
           answer2.setText("" + random4Number[1]);
           answer3.setText("" + random4Number[2]);
           answer4.setText("" + random4Number[3]);
           UpdateEquation(firstNumber,secondNumber);
       } else if (operation.equals("x")) {
           firstNumber = randomNumbersGenerator.nextInt((upperNumber - lowerNumber) + 1) + lowerNumber;
           secondNumber = randomNumbersGenerator.nextInt((upperNumber - lowerNumber) + 1) + lowerNumber;
           correctAnswerPosition = 0 + randomNumbersGenerator.nextInt(4); //(4 - 0) + 0
           if (correctAnswerPosition != PreviousCorrectAnswerPosition) {
               PreviousCorrectAnswerPosition = correctAnswerPosition;
           } else {
               correctAnswerPosition = 0 + randomNumbersGenerator.nextInt(4); //(4 - 0) + 0
               PreviousCorrectAnswerPosition = correctAnswerPosition;
           }

           currentQEquation = firstNumber + " x " + secondNumber;
           question.setText(currentQEquation);
           random4Number[correctAnswerPosition] = firstNumber * secondNumber;

           for (int i = 0; i < 4; i++) {
               if (i != correctAnswerPosition) {
                   int random;
                   boolean isIt;
                   do {
                       // A product of another pair from the operand range, so it lies where products do.
                       random = (randomNumbersGenerator.nextInt((upperNumber - lowerNumber) + 1) + lowerNumber)
                               * (randomNumbersGenerator.nextInt((upperNumber - lowerNumber) + 1) + lowerNumber);
                       isIt = isNotInArray(random, random4Number);
                   } while (random == random4Number[correctAnswerPosition] || !isIt);
                   random4Number[i] = random;
               }
           }
           answer1.setText("" + random4Number[0]);
           answer2.setText("" + random4Number[1]);
           answer3.setText("" + random4Number[2]);
           answer4.setText("" + random4Number[3]);

          UpdateEquation(firstNumber,secondNumber);

       } else if (operation.equals("÷")) {
           // Pairs are redrawn until the first divides evenly by the second, which is at least 1.
           // For example, 8 and 3 are redrawn and 8 and 4 give 2. A number always divides itself,
           // so 6 ÷ 6 = 1 can come up.
           do {
               firstNumber = randomNumbersGenerator.nextInt((upperNumber - lowerNumber) + 1) + lowerNumber;
               secondNumber = randomNumbersGenerator.nextInt((upperNumber - lowerNumber) + 1) + lowerNumber;
           } while ((firstNumber % secondNumber) !=0);

           correctAnswer = firstNumber / secondNumber;

           correctAnswerPosition = 0 + randomNumbersGenerator.nextInt(4); //(4 - 0) + 0
           if (correctAnswerPosition != PreviousCorrectAnswerPosition) {
               PreviousCorrectAnswerPosition = correctAnswerPosition;
           } else {
               correctAnswerPosition = 0 + randomNumbersGenerator.nextInt(4); //(4 - 0) + 0
               PreviousCorrectAnswerPosition = correctAnswerPosition;
           }
           currentQEquation = firstNumber + " ÷ " + secondNumber;
           question.setText(currentQEquation);
           random4Number[correctAnswerPosition] = correctAnswer;

           for (int i = 0; i < 4; i++) {
               if (i != correctAnswerPosition) {
                   int random;
                   boolean isIt;
                   do {
                       // Wrong answers come from the operand range, as for subtraction.
                       random = randomNumbersGenerator.nextInt((upperNumber - lowerNumber) + 1) + lowerNumber;
                       isIt = isNotInArray(random, random4Number);
                   } while (random == random4Number[correctAnswerPosition] || !isIt);
                   random4Number[i] = random;
               }
           }
           answer1.setText("" + random4Number[0]);
           answer2.setText("" + random4Number[1]);
           answer3.setText("" + random4Number[2]);
           answer4.setText("" + random4Number[3]);

           UpdateEquation(firstNumber,secondNumber);
       }
       // Clears any check left from the last answer before checking is turned back on, so the
       // clearing is never judged as a tap.
       answer1.setChecked(false);
        answer2.setChecked(false);
        answer3.setChecked(false);
        answer4.setChecked(false);
       checking = true;
       // Counts every question built, including the one left unanswered when time runs out.
       questionCounter++;
    }

    public void UpdateEquation(int first, int second) {
         // checkAnswer recomputes the answer from these saved operands.
         firstOperand = first;
         secondOperand = second;
    }
    /**
     * The answer is recomputed from the stored operands, not read from the slot. For "÷" integer
     * division is exact because createQuestion only picks divisible pairs.
     */
    public void checkAnswer(int first,int second,int userAnswer) {
        // With "-" and operands 9 and 4, a tapped 5 calls correctAnswer; any other value calls
        // incorrectAnswer.
        if (gameOperation.equals("+")) {
            int correctAnswer = first + second;
            if (correctAnswer == userAnswer) {
                correctAnswer();
            } else {
                incorrectAnswer();
            }
        } else if (gameOperation.equals("-")) {
            int correctAnswer = first - second;
            if (correctAnswer == userAnswer) {
                correctAnswer();
            } else {
                incorrectAnswer();
            }
        } else if (gameOperation.equals("x")) {
            int correctAnswer = first * second;
            if (correctAnswer == userAnswer) {
                correctAnswer();
            } else {
                incorrectAnswer();
            }
        } else if (gameOperation.equals("÷")) {
            int correctAnswer = first / second;
            if (correctAnswer == userAnswer) {
                correctAnswer();
            } else {
                incorrectAnswer();
            }
        }
    }
    public void correctAnswer() {
        // levelCounter rises at once, so the question built at 2 s already uses the new range. The
        // rest waits 200 ms while the panel shows the correct background.
        levelCounter++;
            question_body.setBackgroundResource(R.drawable.ques_panel_correct);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The round ended before this answer was judged: it no longer counts.
                    if (!gameRunning) return;
                    bonuceNumber ++;
                    freezeTimeNumber ++;
                    // Every 10th consecutive correct answer adds 5 s. The count resets to 1 on the
                    // 11th, so the next bonus comes on the 20th. The game clock is cancelled first
                    // so two timers never run together, and while a freeze or a pause holds it, it
                    // only shows the new seconds, from which endFreeze or resumeGame restarts it.
                    if (bonuceNumber == 10) {
                        // The seconds are read from the display: 7 shown becomes 12 and restarts
                        // at 12000 ms.
                        int time = Integer.parseInt(timer.getText().toString());
                        time += 5;
                        extraGameTime += 5 ;
                        if (gameTimer != null) {
                            gameTimer.cancel();
                        }
                        if (isFreezing || isPaused) {
                            timer.setText("" + time);
                        } else {
                            startTimer(time * 1000,false,timerTick);
                        }
                        // plus_time shows fully for 1 s, then fades over 1 s.
                        plus_time.setAlpha(1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                plus_time.animate().alpha(0).setDuration(1000);
                            }
                        },1000);
                    } else if (bonuceNumber > 10) {
                        bonuceNumber = 1;
                    }
                    // The 15th correct answer in a row starts a freeze. The count resets to 1 on
                    // the 16th, so the next freeze comes on the 30th. The 10 s freeze goes into
                    // extraGameTime because the clock stands still during it.
                    if (freezeTimeNumber == 15) {
                        extraGameTime += 10;
                        isGoingFreezeMode = true;
                        // The overlay fades in during the 2 s lead-in; isGoingFreezeMode keeps
                        // back from pausing meanwhile.
                        freezeTimeOverLayer.animate().alpha(0.2f).setDuration(1000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                YoYo.with(Techniques.FadeOutUp).duration(1000).playOn(snow_ic);
                                initialFreezeTime();
                                isGoingFreezeMode = false;
                                // Left during the lead-in: the freeze waits, whole, for resume.
                                if (isPaused) {
                                    freezeTimer.cancel();
                                    snow_timer_label.setText("10");
                                }
                            }
                        },2000);
                    } else if (freezeTimeNumber > 15 ) {
                        freezeTimeNumber = 1;
                    }
                    question_body.setBackgroundResource(R.drawable.ques_panel);
                    if (isEffectsAllowed)
                           correctSound.start();
                        // Points follow the run of correct answers: 2, 2, 4, 2, 2, 6. On the 7th
                        // the count resets to 1 and the cycle repeats, so six in a row earn
                        // 2+2+4+2+2+6 = 18.
                        scoreBounceCounter++;
                        int addPoints;
                        if (scoreBounceCounter == 3) {
                            addPoints = 4;
                        } else if (scoreBounceCounter == 6) {
                            addPoints = 6;
                        }else if (scoreBounceCounter > 6 ) {
                           scoreBounceCounter = 1;
                            addPoints = 2;
                        } else { addPoints = 2; }

                         // As in finishGame, the score exists only as this view's text.
                         int totalScore = Integer.parseInt(userScore.getText().toString());
                         totalScore += addPoints;
                         userScore.setText("" + totalScore);
                         plus_score.setText("+" + addPoints);
                         plus_score.setTextColor(Color.parseColor("#00D85C"));
                         plus_score.setAlpha(0.6f);
                         new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                plus_score.animate().alpha(0).setDuration(700);
                            }
                        },800);

                }
            }, 200);
    }
    /**
     * Cancelling the game clock leaves the displayed seconds in place; endFreeze restarts from
     * them after 10 s.
     */
    public void initialFreezeTime() {
        // The clock stops before the freeze counts down; freezeTimerStart sets isFreezing.
        if (gameTimer != null) {
            gameTimer.cancel();
        }
        snow_timer.setAlpha(1f);
        snow_timer_label.setAlpha(0.5f);
        if (isEffectsAllowed)
           slowdownStart.start();
        freezeTimerStart(10);
    }
    /**
     * Runs freezeTime seconds with a 200 ms pad, so 10200 ms shows 10 down to 1 before onFinish.
     * Resuming from a label of "4" runs 4200 ms. isFreezing is set before the timer starts,
     * because pauseGame and resumeGame read it.
     */
    public void freezeTimerStart(final int freezeTime) {
        isFreezing = true;
         freezeTimer = new CountDownTimer((freezeTime * 1000) + 200, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                snow_timer_label.setText("" + secondsLeft);
            }
            @Override
            public void onFinish() {
                // Cleared before endFreeze, so a later pause restarts the game clock, not the
                // freeze.
                isFreezing = false;
                endFreeze();
            }
        };
        freezeTimer.start();
        }
    public void endFreeze() {
        // The seconds left on screen through the freeze, plus any bonus correctAnswer wrote there,
        // restart the clock: 23 restarts at 23000 ms.
        int timeWhileFreezing = Integer.parseInt(timer.getText().toString());
        startTimer(timeWhileFreezing * 1000,false,timerTick);
        if (isEffectsAllowed) { slowdownStop.start();     }
        freezeTimeOverLayer.animate().alpha(0).setDuration(1000);
        snow_timer.setAlpha(0f);
        snow_timer_label.setAlpha(0);
    }
    public void incorrectAnswer() {
        // The mistake is counted at once, even if the round ends before the delayed part runs.
        incorrectQuestions++ ;
        question_body.setBackgroundResource(R.drawable.ques_panel_incorrect);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!gameRunning) return;
                // A wrong answer resets all three runs, so the time bonus, the freeze and the 4
                // and 6 point answers all count from zero again.
                bonuceNumber = 0;
                freezeTimeNumber = 0;
                scoreBounceCounter = 0;
                question_body.setBackgroundResource(R.drawable.ques_panel);
                if (isEffectsAllowed)
                   incorrectSound.start();

                int minusPoints = 2;
                boolean isMinus = true;
                // 7 becomes 5 and shows "-2"; 1 or 2 become 0 with no "-2" shown.
                int totalScore = Integer.parseInt(userScore.getText().toString());
                totalScore -= minusPoints;
                if (totalScore <= 0) {
                    totalScore = 0;
                    isMinus = false;
                }
                userScore.setText("" + totalScore);
                if (isMinus) {
                    plus_score.setText("-" + minusPoints);
                    plus_score.setTextColor(Color.parseColor("#E80031"));
                    plus_score.setAlpha(0.6f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plus_score.animate().alpha(0).setDuration(700);
                        }
                    }, 800);
                }
            }
        }, 200);
    }
     /////////////////////////////// Helper Methods ///////////////////////////////////////////////////////
    public boolean isNotInArray(int x,int[] array) {
           // Returns false when x equals any of the four slots, including slots still at 0; with
           // {0, 12, 0, 0}, 12 is rejected.
           for (int i = 0; i < 4; i++) {
               if (array[0] == x) {
                   return false;
               } else if (array[1] == x ) {
                   return false;
               } else if (array[2] == x) {
                   return false;
               } else if (array[3] == x ){
                   return false;
               }
           }
           return true;
    }
    /**
     * The seconds shown in timer and snow_timer_label stay put, so resumeGame can restart from
     * them. Callers set isPaused after this returns.
     */
    public void pauseGame() {
        bgMusic.pause();
        stopPanel.setVisibility(View.VISIBLE);
        buttons_carrier.setAlpha(1.0f);
        if (gameTimer != null) {
            gameTimer.cancel();
        }
        if (isFreezing) {
            freezeTimer.cancel();
        }
        buttonsController(false);
    }
    /**
     * checking follows the enabled state, so while the answers are disabled no tap is judged.
     */
    public void buttonsController(boolean active) {
        if (!active) {
            checking = false;
            answer1.setEnabled(false);
            answer2.setEnabled(false);
            answer3.setEnabled(false);
            answer4.setEnabled(false);
        } else if (active == true) {
            answer1.setEnabled(true);
            answer2.setEnabled(true);
            answer3.setEnabled(true);
            answer4.setEnabled(true);
            checking = true;
        }
    }
    /////////////////////////// Override methods ///////////////////////////
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never leaves this screen. While the round
        // runs it toggles pause; during the countdown, a freeze lead-in or an answer check it only
        // resumes a game that is already paused.
        if (gameRunning) {
            if (isPaused || isGoingFreezeMode || isChecking || isGameStarting) {
                if (isPaused) {
                    resumeGame();
                    isPaused = false;
                }
            } else {
                pauseGame();
                isPaused = true;
            }
        }
    }
    @Override
    protected void onPause() {
        // A running round pauses when the screen goes to the background; clearing bgMusicisPlay
        // stops onResume from restarting the music, which waits for resumeGame.
        if (gameRunning) {
            pauseGame();
            isPaused = true;
            bgMusicisPlay = false;
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Music restarts here only if bgMusicisPlay is still set and the round is running; onPause
        // clears it during a running round.
        if (bgMusicisPlay) {
            if (gameRunning) {
                bgMusic.start();
                bgMusic.setLooping(true);
            }
        }
        if (gameRunning) {
            bgMusicisPlay = true;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Restart recreates the activity and each round makes its own players, so they go with it.
        counter.cancel();
        bgMusic.release();
        select.release();
        startTick.release();
        correctSound.release();
        incorrectSound.release();
        slowdownStart.release();
        slowdownStop.release();
        super.onDestroy();
    }
}
