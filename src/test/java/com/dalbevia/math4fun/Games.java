package com.dalbevia.math4fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Starts rounds the way a player does, from the start menu, and works out shown questions. */
final class Games {
    private Games() {
    }

    /**
     * The host's part of a device. A device decodes the app's sounds: under Robolectric
     * MediaPlayer.create returns null until each data source has media info, so every sound gets
     * one, ten minutes long (no test outlasts it; Robolectric's looping of a short one can spin).
     * Animations are turned off, as a device's developer option does: Robolectric would otherwise
     * play each one at once and move the clock on by its whole length.
     */
    static void setUpHost() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ValueAnimator.setDurationScale(0f);
    }

    /**
     * Taps the given views of the start menu (an operation, a length, a switch), then the game's
     * button, and opens the screen that the menu started.
     */
    static <T extends Activity> ActivityController<T> launch(Class<T> game, int... menuChoices) {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        for (int choice : menuChoices) {
            menu.findViewById(choice).performClick();
        }
        menu.findViewById(game == singlePlayer.class ? R.id.one_player : R.id.two_players).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(game, intent).setup();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An interstitial from the ads stand-in is up: closes it. */
    static void assertAdShownAndClose() {
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
    }

    /** The round has gone back to the start menu and is closing. */
    static void assertBackAtMenu(Activity round) {
        assertEquals(MainActivity.class.getName(), shadowOf(round).getNextStartedActivity().getComponent().getClassName());
        assertTrue(round.isFinishing());
    }

    /** The view shows whole on the screen, and so does its text; returns where it is on the screen. */
    static Rect assertWhole(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        // Player 2's turned half maps its views to the screen with a pixel of rounding.
        assertEquals(view.getWidth(), shown.width(), 1);
        assertEquals(view.getHeight(), shown.height(), 1);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            assertTrue(text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
        }
        return shown;
    }

    /** The answer to a shown question such as "12 ÷ 4". */
    static int solve(CharSequence question) {
        String[] parts = question.toString().split(" ");
        int first = Integer.parseInt(parts[0]);
        int second = Integer.parseInt(parts[2]);
        switch (parts[1]) {
            case "+": return first + second;
            case "-": return first - second;
            case "x": return first * second;
            default: return first / second;
        }
    }
}
