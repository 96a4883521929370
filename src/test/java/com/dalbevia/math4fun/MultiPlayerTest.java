/*
 * Plays two-player rounds the way players would: it taps answer panels on either half and moves
 * Robolectric's main-looper clock on by set amounts to reach each stage of a round. Those stages
 * are the countdown, answer checks, freezes, pauses and both clocks ending. Each test but the
 * layout one starts from the addition round that setUp launches; the layout test launches its own
 * round for each screen size. Helpers read scores, clocks, questions and answer values straight
 * off the activity's views, and Games.solve works out which shown answer is right.
 */
package com.dalbevia.math4fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MultiPlayerTest {
    /**
     * The controller drives pause and resume, and its get() returns the live instance, which is a
     * new one after a restart.
     */
    private ActivityController<multiPlayer> controller;
    private multiPlayer game;

    @Before
    public void setUp() {
        Games.setUpHost();
        controller = Games.launch(multiPlayer.class, R.id.operation_plus);
        game = controller.get();
    }

    /**
     * 3300 ms covers the countdown before play; after it both clocks read 60, the default
     * one-minute length.
     */
    private void countDown() {
        Games.idle(3300);
    }

    /** Taps the panel of the right answer, or of a wrong one, on that player's half. */
    private void tap(int player, boolean right) {
        // The equality test picks the first panel showing the solution when right is true, or the
        // first that doesn't otherwise. The click goes to the text's parent view, the panel, and
        // if no value qualifies nothing is tapped.
        int solution = Games.solve(question(player).getText());
        for (TextView answer : answers(player)) {
            if ((Integer.parseInt(answer.getText().toString()) == solution) == right) {
                ((View) answer.getParent()).performClick();
                return;
            }
        }
    }

    private TextView question(int player) {
        return player == 1 ? game.question_player1 : game.question_player2;
    }

    private TextView[] answers(int player) {
        return player == 1
                ? new TextView[] {game.answer1_player1, game.answer2_player1, game.answer3_player1, game.answer4_player1}
                : new TextView[] {game.answer1_player2, game.answer2_player2, game.answer3_player2, game.answer4_player2};
    }

    /**
     * Score and clock parse the labels' text, so they only work while those labels hold whole
     * numbers.
     */
    private int score(int player) {
        return Integer.parseInt((player == 1 ? game.player1_score : game.player2_score).getText().toString());
    }

    private int clock(int player) {
        return Integer.parseInt((player == 1 ? game.timer_player_1 : game.timer_player_2).getText().toString());
    }

    @Test
    public void eachPlayerAnswersOnOwnHalf() {
        countDown();
        assertEquals(180f, game.findViewById(R.id.player2_panel).getRotationX(), 0f);
        assertEquals(60, clock(1));
        assertEquals(60, clock(2));
        // The question is saved first because the check turns the label into the question plus " =
        // " and a value; the check that follows compares the first length + 3 characters.
        String question2 = game.question_player2.getText().toString();
        tap(1, true);
        tap(2, false);
        assertTrue(game.question_player1.getText().toString().contains(" = "));
        assertEquals(question2 + " = ", game.question_player2.getText().toString().substring(0, question2.length() + 3));
        // 1800 ms after the taps the scores are in: the right answer gives player 1 2 points, and
        // the wrong one leaves player 2 at 0, not below. 300 ms later, 2100 in all, both halves
        // show fresh questions without "=".
        Games.idle(1800);
        assertEquals(2, score(1));
        assertEquals(0, score(2));
        Games.idle(300);
        assertFalse(game.question_player1.getText().toString().contains("="));
        assertFalse(game.question_player2.getText().toString().contains("="));

        // Roles swap: player 2's right answer brings it to 2, and player 1's wrong one takes 2
        // off, 2 − 2 = 0.
        tap(2, true);
        Games.idle(2100);
        assertEquals(2, score(1));
        assertEquals(2, score(2));
        tap(1, false);
        Games.idle(2100);
        assertEquals(0, score(1));
        assertEquals(2, score(2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bothHalvesShowWholeOnSmallPhones() {
        for (String phone : new String[] {"w320dp-h470dp", "w360dp-h640dp"}) {
            RuntimeEnvironment.setQualifiers(phone);
            game = Games.launch(multiPlayer.class, R.id.operation_minus).get();
            countDown();
            // After both right taps, 100 ms in, each question label holds its longer "= answer"
            // form while every view on both halves is checked.
            tap(1, true);
            tap(2, true);
            Games.idle(100);
            for (View view : new View[] {game.question_player1, game.player1_score, game.timer_player_1,
                    game.answer1_player1, game.answer2_player1, game.answer3_player1, game.answer4_player1,
                    game.question_player2, game.player2_score, game.timer_player_2,
                    game.answer1_player2, game.answer2_player2, game.answer3_player2, game.answer4_player2}) {
                Games.assertWhole(view);
            }
        }
    }

    @Test
    public void freezeStopsTheOpponentForTenSeconds() {
        countDown();
        // Player 1 has won two freezes (the draw after 7 right answers in a row is random).
        game.freeze_count_player1.setText("2");
        game.freeze_player1.setVisibility(View.VISIBLE);

        // The first tap spends one of the two freezes; the second, made while that freeze is on,
        // must leave the count at 1.
        game.freeze_player1.performClick();
        assertEquals("1", game.freeze_count_player1.getText().toString());
        game.freeze_player1.performClick();
        assertEquals("1", game.freeze_count_player1.getText().toString());

        // 1.3 s in, player 2's freeze count reads 8 and the freeze panel is fully opaque.
        Games.idle(1300);
        assertEquals("8", game.player2_freezeCount.getText().toString());
        assertEquals(1f, game.player2_freeze_panel.getAlpha(), 0f);
        String question2 = game.question_player2.getText().toString();
        // While player 2 is frozen, a right tap changes neither the question nor the score.
        tap(2, true);
        Games.idle(2100);
        assertEquals(question2, game.question_player2.getText().toString());
        assertEquals(0, score(2));
        // Player 1 plays on meanwhile.
        tap(1, true);
        Games.idle(2100);
        assertEquals(2, score(1));

        // 1300 + 2100 + 2100 + 5000 = 10500 ms have passed since the freeze, beyond its ten
        // seconds, so player 2's next right tap scores and the panel is back to alpha 0.
        Games.idle(5000);
        tap(2, true);
        Games.idle(2100);
        assertEquals(2, score(2));
        assertEquals(0f, game.player2_freeze_panel.getAlpha(), 0f);
        // Spending the last freeze brings the count to 0 and hides the button.
        game.freeze_player1.performClick();
        assertEquals("0", game.freeze_count_player1.getText().toString());
        assertEquals(View.INVISIBLE, game.freeze_player1.getVisibility());
    }

    @Test
    public void sevenRightInARowDrawForAFreezeAndAWrongAnswerResetsTheRun() {
        countDown();
        // Six rounds have both players right; in the seventh player 1 is right and player 2 wrong,
        // so player 1 reaches 7 in a row while player 2's run breaks.
        for (int i = 0; i < 6; i++) {
            tap(1, true);
            tap(2, true);
            Games.idle(2100);
        }
        tap(1, true);
        tap(2, false);
        Games.idle(2100);
        tap(2, true);
        Games.idle(2100);
        // After the reset, one right answer must leave freezePlayer2 at 1, with player 2's freeze
        // button still hidden.
        assertEquals(1, game.freezePlayer2);
        assertEquals(View.INVISIBLE, game.freeze_player2.getVisibility());
        // Player 1 drew after 7 and draws again after 7 more, with any win used up in between; a
        // draw never wins twice running, so one of the two lost. The button shows only with
        // freezes to use.
        assertFreezeButtonShowsOnlyWithFreezes();
        // A won freeze is spent now, so the check after seven more right answers reflects only the
        // later draw.
        if (game.freeze_player1.getVisibility() == View.VISIBLE) {
            game.freeze_player1.performClick();
        }
        for (int i = 0; i < 7; i++) {
            tap(1, true);
            Games.idle(2100);
        }
        assertFreezeButtonShowsOnlyWithFreezes();
    }

    private void assertFreezeButtonShowsOnlyWithFreezes() {
        boolean won = Integer.parseInt(game.freeze_count_player1.getText().toString()) > 0;
        assertEquals(won ? View.VISIBLE : View.INVISIBLE, game.freeze_player1.getVisibility());
    }

    @Test
    public void wrongAnswersLieWhereSumsAndProductsDo() {
        countDown();
        for (String operation : new String[] {"+", "x"}) {
            for (int player = 1; player <= 2; player++) {
                // aboveOperands turns true once any wrong value over 10 shows. Twenty fresh
                // questions per operation and player give it room, and the failure message, such
                // as "x2", names the case.
                boolean aboveOperands = false;
                for (int i = 0; i < 20; i++) {
                    if (player == 1) {
                        // The question builders are called directly rather than through taps, so
                        // no answer check has to be waited out.
                        game.createQuestionPlayer1(operation);
                    } else {
                        game.createQuestionPlayer2(operation);
                    }
                    int solution = Games.solve(question(player).getText());
                    for (TextView answer : answers(player)) {
                        int shown = Integer.parseInt(answer.getText().toString());
                        aboveOperands |= shown != solution && shown > 10;
                    }
                }
                assertTrue(operation + player, aboveOperands);
            }
        }
    }

    @Test
    public void leavingDuringTheCountdownOrAnAnswerCheckKeepsTheClocksPaused() {
        // Pausing 1 s into the countdown and idling 5.3 s, longer than the countdown, must leave
        // both clocks at 60 with the pause panel up after resume. Play then starts them, and 2.1 s
        // later both read 58.
        Games.idle(1000);
        controller.pause();
        Games.idle(5300);
        controller.resume();
        assertEquals(View.VISIBLE, game.pause_game_panel1.getVisibility());
        assertEquals(60, clock(1));
        assertEquals(60, clock(2));
        game.play_button.performClick();
        Games.idle(2100);
        assertEquals(58, clock(1));
        assertEquals(58, clock(2));

        // Left while player 1's 10th right answer in a row is judged: its 5 s wait for play.
        for (int i = 0; i < 9; i++) {
            tap(1, true);
            Games.idle(2100);
        }
        // Before is read ahead of the 10th tap. While paused for 3 s the bonus lands (before + 5)
        // but no second ticks; after play, 2.1 s take two off, giving before + 3.
        int before = clock(1);
        tap(1, true);
        controller.pause();
        Games.idle(3000);
        assertEquals(before + 5, clock(1));
        controller.resume();
        game.play_button.performClick();
        Games.idle(2100);
        assertEquals(before + 3, clock(1));
    }

    @Test
    public void pausePlayAndBack() {
        countDown();
        // Pause shows both halves' panels and the play button. The clocks hold through 3 s, and a
        // right tap during the pause scores nothing.
        game.pause_button.performClick();
        assertEquals(View.VISIBLE, game.pause_game_panel1.getVisibility());
        assertEquals(View.VISIBLE, game.pause_game_panel2.getVisibility());
        assertEquals(View.VISIBLE, game.play_button.getVisibility());
        int pausedAt = clock(1);
        Games.idle(3000);
        assertEquals(pausedAt, clock(1));
        assertEquals(pausedAt, clock(2));
        tap(1, true);
        Games.idle(2100);
        assertEquals(0, score(1));

        // Play hides the panel and brings the pause button back; 3.1 s then take 3 seconds off
        // each clock.
        game.play_button.performClick();
        assertEquals(View.INVISIBLE, game.pause_game_panel1.getVisibility());
        assertEquals(View.VISIBLE, game.pause_button.getVisibility());
        Games.idle(3100);
        assertEquals(pausedAt - 3, clock(1));
        assertEquals(pausedAt - 3, clock(2));

        // The first back pauses instead of leaving; the second, from the pause, returns to the
        // menu and finishes.
        game.onBackPressed();
        assertEquals(View.VISIBLE, game.pause_game_panel2.getVisibility());
        assertFalse(game.isFinishing());
        game.onBackPressed();
        Games.assertBackAtMenu(game);
    }

    @Test
    public void resultAfterBothClocksEnd() {
        countDown();
        // Ten right in a row give player 1 five more seconds, so player 2 ends first and waits.
        for (int i = 0; i < 10; i++) {
            tap(1, true);
            Games.idle(2100);
        }
        // Idling player 2's remaining seconds plus one ends that clock. Player 1's clock still
        // runs on its bonus, so player 2's half shows its pause panel rather than its result.
        Games.idle(clock(2) * 1000L + 1000);
        assertEquals(View.VISIBLE, game.pause_game_panel2.getVisibility());
        assertEquals(View.INVISIBLE, game.finish_panel_player2.getVisibility());
        assertTrue(clock(1) > 0);

        // When player 1's clock ends too, both result panels show and player 2's pause panel goes.
        Games.idle(clock(1) * 1000L + 1000);
        assertEquals(View.VISIBLE, game.finish_panel_player1.getVisibility());
        assertEquals(View.VISIBLE, game.finish_panel_player2.getVisibility());
        assertEquals(View.INVISIBLE, game.pause_game_panel2.getVisibility());
        assertEquals(game.getString(R.string.winner), game.player1_result.getText().toString());
        assertEquals(game.getString(R.string.loser), game.player2_result.getText().toString());
        assertEquals(R.drawable.winner_bg, shadowOf(game.player1_result.getBackground()).getCreatedFromResId());
        // Times include the bonus: 60 + 5 = 65 s reads "1min5s". Player 2 answered nothing yet
        // shows a total of 1, so the total counts the question left on screen; player 1's 10
        // answers plus that make 11.
        assertEquals("28", game.player1_display_score.getText().toString());
        assertEquals("0", game.player2_display_score.getText().toString());
        assertEquals("1min5s", game.player1_display_time.getText().toString());
        assertEquals("1min0s", game.player2_display_time.getText().toString());
        assertEquals("11", game.player1_display_total.getText().toString());
        assertEquals("1", game.player2_display_total.getText().toString());

        assertEquals(View.VISIBLE, game.restartButton.getVisibility());
        // The first restart tap only shows an ad and keeps the same activity. The second tap, 100
        // ms on, replaces it, and game still points at the old instance, whose nine MediaPlayers
        // must all be in state END.
        game.restartButton.performClick();
        Games.assertAdShownAndClose();
        assertEquals(game, controller.get());
        game.restartButton.performClick();
        Games.idle(100);
        assertNotSame(game, controller.get());
        for (MediaPlayer player : new MediaPlayer[] {game.bgMusic, game.select, game.startTick, game.correctSound,
                game.incorrectSound, game.correctSound1, game.incorrectSound1, game.slowdownStart, game.slowdownStop}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void drawAndBackAfterTheEnd() {
        countDown();
        // A right answer tapped a second before the end no longer counts, and no question follows.
        Games.idle(59300);
        // The tap comes 59.3 s after the countdown and its check outlasts the clock. It therefore
        // scores 0, the " = " text stays, and with both players at 0 each half reads draw.
        tap(1, true);
        Games.idle(2100);
        assertEquals(0, score(1));
        assertTrue(game.question_player1.getText().toString().contains(" = "));
        assertEquals(game.getString(R.string.draw), game.player1_result.getText().toString());
        assertEquals(game.getString(R.string.draw), game.player2_result.getText().toString());
        assertEquals(View.VISIBLE, game.finish_panel_player2.getVisibility());

        // After the end, player 2's freeze button has no effect on player 1. The first back shows
        // an ad and keeps the screen; the second goes to the menu.
        game.freeze_player2.performClick();
        assertFalse(game.isPlayer1Frozen);
        game.onBackPressed();
        Games.assertAdShownAndClose();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        Games.assertBackAtMenu(game);
    }

    @Test
    public void pauseIsRefusedDuringTheCountdownAndAnAnswerCheck() {
        // 1 s into the countdown, neither the pause button nor back opens the pause panel or shows
        // play.
        Games.idle(1000);
        game.pause_button.performClick();
        game.onBackPressed();
        assertEquals(View.INVISIBLE, game.play_button.getVisibility());
        assertEquals(View.INVISIBLE, game.pause_game_panel1.getVisibility());

        // After the countdown ends, player 2's tap starts an answer check; 1 s into it pause and
        // back are both refused. 1.1 s later, 2.1 s after the tap, pause works.
        countDown();
        tap(2, true);
        Games.idle(1000);
        game.pause_button.performClick();
        game.onBackPressed();
        assertEquals(View.INVISIBLE, game.pause_game_panel1.getVisibility());
        Games.idle(1100);
        game.pause_button.performClick();
        assertEquals(View.VISIBLE, game.pause_game_panel1.getVisibility());
    }
}
