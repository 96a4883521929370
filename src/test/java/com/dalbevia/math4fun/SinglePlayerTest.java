/*
 * Plays one-player rounds through Robolectric, launching each from the start menu with chosen taps
 * and moving the main-looper clock on to reach each stage. Those stages are the countdown, the
 * answer check, streak points and bonuses, the clock freeze, pause and the result. Tests read
 * score, clock and answer buttons straight off the activity's views. Some tests set fields or call
 * question and rating methods directly to reach exact cases quickly. After a restart the live
 * instance is taken from the controller, since game still refers to the old one.
 */
package com.dalbevia.math4fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {
    /**
     * get() returns the new instance after a restart, so game is reassigned from it.
     */
    private ActivityController<singlePlayer> controller;
    private singlePlayer game;

    @Before
    public void setUp() {
        Games.setUpHost();
    }

    /**
     * Launches with the given menu taps, then idles 3300 ms past the countdown, so the first
     * question is live on return.
     */
    private void start(int... menuChoices) {
        controller = Games.launch(singlePlayer.class, menuChoices);
        game = controller.get();
        Games.idle(3300);
    }

    /** Taps the right answer, or a wrong one, and waits until the next question is up. */
    private void answer(boolean right) {
        // 2000 ms covers the check: the first test shows the score at 1750 ms and the next
        // question by 2050.
        tap(right);
        Games.idle(2000);
    }

    /**
     * Picks the first button that shows the solution when right is true, or the first that doesn't
     * otherwise; break keeps it to one tap at most.
     */
    private void tap(boolean right) {
        int solution = Games.solve(game.question.getText());
        for (RadioButton button : answers()) {
            if ((Integer.parseInt(button.getText().toString()) == solution) == right) {
                button.performClick();
                break;
            }
        }
    }

    private RadioButton[] answers() {
        return new RadioButton[] {game.answer1, game.answer2, game.answer3, game.answer4};
    }

    private int score() {
        return Integer.parseInt(game.userScore.getText().toString());
    }

    private int clock() {
        return Integer.parseInt(game.timer.getText().toString());
    }

    /**
     * One second beyond the shown clock makes sure the final tick has passed.
     */
    private void runOutTheClock() {
        Games.idle(clock() * 1000L + 1000);
    }

    @Test
    public void roundJudgesTapsAndBringsTheNextQuestion() {
        start(R.id.operation_minus);
        // After the countdown the question counter reads "0" and the answers are enabled.
        assertEquals("0", game.counterView.getText().toString());
        assertTrue(game.answer1.isEnabled());
        String firstQuestion = game.question.getText().toString();
        assertTrue(firstQuestion.matches("\\d+ - \\d+"));

        int solution = Games.solve(firstQuestion);
        tap(true);
        // A tap turns the label into "question = solution" and disables the answers until the next
        // question.
        assertEquals(firstQuestion + " = " + solution, game.question.getText().toString());
        assertFalse(game.answer1.isEnabled());
        Games.idle(1750);
        assertEquals(2, score());
        Games.idle(300);
        assertTrue(game.question.getText().toString().matches("\\d+ - \\d+"));
        assertTrue(game.answer1.isEnabled());

        // Two rights give 2 + 2 = 4, and a wrong answer takes 2 off. questionCounter is then 4:
        // three answered plus the one now showing.
        answer(true);
        assertEquals(4, score());
        answer(false);
        assertEquals(2, score());
        assertEquals(4, game.questionCounter);
    }

    @Test
    public void pauseResumeRestartAndExit() {
        start(R.id.operation_plus);
        // Back pauses the round: the stop panel is up, the answers are off and the clock holds.
        game.onBackPressed();
        assertEquals(View.VISIBLE, game.stopPanel.getVisibility());
        assertFalse(game.answer2.isEnabled());
        int pausedAt = clock();
        Games.idle(3000);
        assertEquals(pausedAt, clock());

        // Resume takes two taps: the first shows an ad and keeps the panel, the second hides it
        // and re-enables the answers.
        game.resume_game.performClick();
        Games.assertAdShownAndClose();
        assertEquals(View.VISIBLE, game.stopPanel.getVisibility());
        game.resume_game.performClick();
        assertEquals(View.INVISIBLE, game.stopPanel.getVisibility());
        assertTrue(game.answer2.isEnabled());
        Games.idle(3100);
        assertEquals(pausedAt - 3, clock());

        // Leaving the screen pauses too; coming back keeps the stop panel up.
        controller.pause().resume();
        assertEquals(View.VISIBLE, game.stopPanel.getVisibility());
        pausedAt = clock();
        Games.idle(2000);
        assertEquals(pausedAt, clock());

        // old keeps the replaced instance so that its seven MediaPlayers can be checked for state
        // END; the new one starts again at 60 after its countdown.
        singlePlayer old = game;
        game.restart_game.performClick();
        Games.idle(100);
        assertNotSame(game, controller.get());
        for (MediaPlayer player : new MediaPlayer[] {old.bgMusic, old.select, old.startTick, old.correctSound,
                old.incorrectSound, old.slowdownStart, old.slowdownStop}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
        game = controller.get();
        Games.idle(3300);
        assertEquals(60, clock());

        // Exit from the stop panel goes to the menu at the first tap, while exit_g on the result
        // shows an ad first.
        game.onBackPressed();
        game.exit_game.performClick();
        Games.assertBackAtMenu(game);
    }

    @Test
    public void resultShowsScoreTimeQuestionsAndRating() {
        start(R.id.operation_times);
        // Five right in a row score 2, 4, 8, 10, 12, so the result shows "12". The time is the
        // bare minute, and the total of 6 is five answered plus the question left up. Twelve
        // points with no wrong answers rates fantastic.
        for (int i = 0; i < 5; i++) {
            answer(true);
        }
        runOutTheClock();
        assertEquals(View.VISIBLE, game.finish_panel.getVisibility());
        assertEquals("12", game.display_user_score.getText().toString());
        assertEquals("1m0s", game.display_user_time.getText().toString());
        assertEquals("6", game.display_user_total.getText().toString());
        assertEquals(game.getString(R.string.FantasticLevel), game.averrage_level.getText().toString());
        assertEquals(R.drawable.finish_review, shadowOf(game.averrage_level.getBackground()).getCreatedFromResId());
        assertFalse(game.answer1.isEnabled());

        // restart_g replaces the activity; the new instance is taken from the controller and run
        // through its countdown.
        game.restart_g.performClick();
        Games.idle(100);
        game = controller.get();
        Games.idle(3300);
        // A right answer tapped a second before the end no longer counts, nor are answers back.
        Games.idle(59300);
        tap(true);
        Games.idle(2100);
        assertEquals("0", game.userScore.getText().toString());
        assertFalse(game.answer1.isEnabled());
        // A score under 10 is bad whatever the wrong answers.
        assertEquals("0", game.display_user_score.getText().toString());
        assertEquals(game.getString(R.string.BadLevel), game.averrage_level.getText().toString());
        assertEquals(R.drawable.finish_review_bad, shadowOf(game.averrage_level.getBackground()).getCreatedFromResId());

        // Back does nothing once the round is over; exit shows its ad, then leaves.
        game.onBackPressed();
        assertEquals(View.INVISIBLE, game.stopPanel.getVisibility());
        game.exit_g.performClick();
        Games.assertAdShownAndClose();
        assertFalse(game.isFinishing());
        game.exit_g.performClick();
        Games.assertBackAtMenu(game);
    }

    @Test
    public void streakPointsAndTheScoreFloor() {
        start(R.id.operation_divide);
        answer(false);
        assertEquals(0, score());

        // Running totals: each right answer adds 2, except the 3rd adds 4 and the 6th adds 6. The
        // opening wrong answer leaves 0, so the score never drops below zero.
        int[] expected = {2, 4, 8, 10, 12, 18, 20};
        for (int points : expected) {
            answer(true);
            assertEquals(points, score());
        }
        // A wrong answer costs 2: 20 − 2 = 18. Three rights in the new run then add 2 + 2 + 4,
        // giving 26.
        answer(false);
        assertEquals(18, score());
        // The wrong answer broke the streak: the next right one is worth 2 again, not 4.
        answer(true);
        answer(true);
        answer(true);
        assertEquals(26, score());
    }

    @Test
    public void tenInARowAddsFiveSecondsAndFifteenFreezeTheClock() {
        start(R.id.operation_plus);
        for (int i = 0; i < 9; i++) {
            answer(true);
        }
        // The 10th right answer nets 5 − 2 on the clock: its 2 s check ticks twice and the 5 s
        // bonus lands.
        int before = clock();
        answer(true);
        assertEquals(before - 2 + 5, clock());
        for (int i = 0; i < 5; i++) {
            answer(true);
        }
        // The 15th: the freeze starts after a 2 s lead-in and holds the clock for 10 s.
        assertTrue(game.isGoingFreezeMode);
        // Back is ignored during the freeze's lead-in.
        game.onBackPressed();
        assertEquals(View.INVISIBLE, game.stopPanel.getVisibility());
        Games.idle(2000);
        assertEquals(1f, game.snow_timer.getAlpha(), 0f);
        // After the 2 s lead-in the snow icon is fully shown, and the clock then stays put for 3
        // s.
        int frozenAt = clock();
        Games.idle(3000);
        assertEquals(frozenAt, clock());

        // Pausing mid-freeze keeps the freeze's seconds, and resume goes on from its label.
        game.onBackPressed();
        String freezeLeft = game.snow_timer_label.getText().toString();
        Games.idle(4000);
        assertEquals(freezeLeft, game.snow_timer_label.getText().toString());
        game.resume_game.performClick();
        Games.assertAdShownAndClose();
        game.resume_game.performClick();
        // Idling the freeze's remaining seconds plus 300 ms ends it: the icon has faded and the
        // clock is still at frozenAt. Only then does it tick, 2 off in 2 s.
        Games.idle(Integer.parseInt(freezeLeft) * 1000L + 300);
        assertEquals(0f, game.snow_timer.getAlpha(), 0f);
        assertEquals(frozenAt, clock());
        Games.idle(2000);
        assertEquals(frozenAt - 2, clock());

        // 75 s reads "1m15s": 60 plus the 10th answer's 5 plus the 10 frozen seconds.
        runOutTheClock();
        assertEquals("1m15s", game.display_user_time.getText().toString());
    }

    @Test
    public void timeBonusDuringAFreezeWaitsForTheFreezeToEnd() {
        start(R.id.operation_plus);
        for (int i = 0; i < 19; i++) {
            answer(true);
        }
        // The 15th froze the clock; the 20th adds its 5 s to the frozen clock.
        int frozenAt = clock();
        // The 20th answer's bonus waits while the clock is frozen. 2 s after its check the freeze
        // is over and the clock shows frozenAt + 5; it then ticks 3 off in 3 s.
        answer(true);
        Games.idle(2000);
        assertFalse(game.isFreezing);
        assertEquals(frozenAt + 5, clock());
        Games.idle(3000);
        assertEquals(frozenAt + 2, clock());
    }

    @Test
    public void leavingDuringTheCountdownOrAnAnswerCheckKeepsTheRoundPaused() {
        controller = Games.launch(singlePlayer.class, R.id.operation_plus);
        game = controller.get();
        // Paused 1 s into the countdown and kept away 3.3 s, the round comes back with the stop
        // panel up, the answers off, the music stopped and the clock at 60. Resume again takes two
        // taps, the first showing an ad.
        Games.idle(1000);
        controller.pause();
        Games.idle(3300);
        controller.resume();
        assertEquals(View.VISIBLE, game.stopPanel.getVisibility());
        assertFalse(game.answer1.isEnabled());
        assertFalse(game.bgMusic.isPlaying());
        assertEquals(60, clock());
        game.resume_game.performClick();
        Games.assertAdShownAndClose();
        game.resume_game.performClick();
        Games.idle(2100);
        assertEquals(58, clock());

        // Left while the 10th right answer in a row is judged: its 5 s wait, with the answers, for resume.
        for (int i = 0; i < 9; i++) {
            answer(true);
        }
        int before = clock();
        tap(true);
        // The pause comes straight after the 10th tap. 3 s later the bonus has landed (before +
        // 5), yet the answers stay off until resume re-enables them; 2.1 s then take 2 off.
        controller.pause();
        Games.idle(3000);
        assertEquals(before + 5, clock());
        assertFalse(game.answer1.isEnabled());
        controller.resume();
        game.resume_game.performClick();
        assertTrue(game.answer1.isEnabled());
        Games.idle(2100);
        assertEquals(before + 3, clock());
    }

    @Test
    public void wrongAnswersLieWhereSumsAndProductsDo() {
        start(R.id.operation_plus);
        for (String operation : new String[] {"+", "x"}) {
            boolean aboveOperands = false;
            // Twenty fresh questions per operation must show at least one wrong value above 10;
            // the failure message names the operation.
            for (int i = 0; i < 20; i++) {
                game.createQuestion(operation);
                int solution = Games.solve(game.question.getText());
                for (RadioButton button : answers()) {
                    int shown = Integer.parseInt(button.getText().toString());
                    aboveOperands |= shown != solution && shown > 10;
                }
            }
            assertTrue(operation, aboveOperands);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void freezeIconAndCountdownLeaveQuestionAndAnswersInViewOnSmallPhones() {
        for (String phone : new String[] {"w320dp-h470dp", "w360dp-h640dp"}) {
            RuntimeEnvironment.setQualifiers(phone);
            // Each screen size gets a fresh round: 15 right answers start the freeze, and 2 s more
            // let its lead-in finish before the icon and label are measured.
            start(R.id.operation_divide);
            for (int i = 0; i < 15; i++) {
                answer(true);
            }
            Games.idle(2000);
            for (View freezeView : new View[] {game.snow_timer, game.snow_timer_label}) {
                Rect freezeShown = Games.assertWhole(freezeView);
                for (View view : new View[] {game.question, game.answer1, game.answer2, game.answer3, game.answer4}) {
                    // Neither freeze view may overlap the question or any answer, and assertWhole
                    // also requires each of them to show whole.
                    assertFalse(Rect.intersects(freezeShown, Games.assertWhole(view)));
                }
            }
        }
    }

    @Test
    public void ratingsFollowScoreAndWrongAnswers() {
        start(R.id.operation_plus);
        // Each row holds a shown score, a wrong-answer count, and the expected label and tag. With
        // a score of 10, 3 wrong rates fantastic but 4 only good; with 40, 6 is good and 7 bad; 9
        // is bad even with none wrong. getAverageLevel returns the label first, then the tag.
        Object[][] cases = {
                {"10", 3, R.string.FantasticLevel, "fantastic"}, {"10", 4, R.string.GoodLevel, "good"},
                {"40", 6, R.string.GoodLevel, "good"}, {"40", 7, R.string.BadLevel, "bad"},
                {"9", 0, R.string.BadLevel, "bad"}};
        for (Object[] c : cases) {
            game.userScore.setText((String) c[0]);
            game.incorrectQuestions = (Integer) c[1];
            String[] level = game.getAverageLevel();
            assertEquals(game.getString((Integer) c[2]), level[0]);
            assertEquals(c[3], level[1]);
        }
    }

    @Test
    public void backIsIgnoredDuringTheCountdownAndAnAnswerCheck() {
        controller = Games.launch(singlePlayer.class, R.id.operation_plus);
        game = controller.get();
        Games.idle(1000);
        // Back 1 s into the countdown is dropped, and the next 2.3 s end the countdown with no
        // stop panel shown.
        game.onBackPressed();
        Games.idle(2300);
        assertEquals(View.INVISIBLE, game.stopPanel.getVisibility());

        // answer3 is tapped whatever its value. Back is ignored 1 s into the check and works 1 s
        // later, once the check is over.
        game.answer3.performClick();
        Games.idle(1000);
        game.onBackPressed();
        assertEquals(View.INVISIBLE, game.stopPanel.getVisibility());
        Games.idle(1000);
        game.onBackPressed();
        assertEquals(View.VISIBLE, game.stopPanel.getVisibility());
    }

    @Test
    public void musicMutedAndEffectsSilentWhenSwitchedOff() {
        // The sound_effects and bg_music taps turn both off. With 5 s left, correctSound and
        // startTick have never left PREPARED, and the music runs at volume 0 rather than stopping.
        start(R.id.operation_plus, R.id.sound_effects, R.id.bg_music);
        answer(true);
        Games.idle((clock() - 5) * 1000L);
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(game.correctSound).getState());
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(game.startTick).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.bgMusic).getState());
        assertEquals(0f, shadowOf(game.bgMusic).getLeftVolume(), 0f);

        // With the default menu, the right answer has moved correctSound past PREPARED, and
        // startTick has started by the time 5 s are left.
        start(R.id.operation_plus);
        answer(true);
        Games.idle((clock() - 5) * 1000L);
        assertFalse(ShadowMediaPlayer.State.PREPARED == shadowOf(game.correctSound).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.startTick).getState());
    }
}
