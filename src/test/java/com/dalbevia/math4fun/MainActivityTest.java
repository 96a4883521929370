/*
 * Drives the start menu twice under Robolectric and reads back the intent that each game button
 * fires. It checks that each of the four extras matches the taps made, and that the menu finishes
 * once a round starts.
 */
package com.dalbevia.math4fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonStartsItsRoundWithThePlayersChoices() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        menu.findViewById(R.id.operation_divide).performClick();
        menu.findViewById(R.id.time_three).performClick();
        // Tapping the music box turns it off, so this round must get bgMusic false; the second
        // menu leaves it untouched and gets true, so it starts checked.
        menu.findViewById(R.id.bg_music).performClick();
        menu.findViewById(R.id.one_player).performClick();

        Intent single = shadowOf(menu).getNextStartedActivity();
        assertEquals(singlePlayer.class.getName(), single.getComponent().getClassName());
        assertEquals("÷", single.getStringExtra("gameOperation"));
        assertEquals(3, single.getIntExtra("gameTime", 0));
        assertFalse(single.getBooleanExtra("bgMusic", true));
        assertTrue(single.getBooleanExtra("SoundEffects", false));
        // Starting a round finishes the menu, so the second pick needs a freshly built one.
        assertTrue(menu.isFinishing());

        MainActivity secondMenu = Robolectric.setupActivity(MainActivity.class);
        secondMenu.findViewById(R.id.operation_times).performClick();
        secondMenu.findViewById(R.id.sound_effects).performClick();
        // No length is tapped here, so gameTime must come back as the default of 1, and the tapped
        // effects box must read off.
        secondMenu.findViewById(R.id.two_players).performClick();

        Intent multi = shadowOf(secondMenu).getNextStartedActivity();
        assertEquals(multiPlayer.class.getName(), multi.getComponent().getClassName());
        assertEquals("x", multi.getStringExtra("gameOperation"));
        assertEquals(1, multi.getIntExtra("gameTime", 0));
        assertTrue(multi.getBooleanExtra("bgMusic", false));
        assertFalse(multi.getBooleanExtra("SoundEffects", true));
    }
}
