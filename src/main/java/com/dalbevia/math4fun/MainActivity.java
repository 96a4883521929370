package com.dalbevia.math4fun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Start menu. The player picks the operation, the round length in minutes, music and sound
 * effects, then starts a one-player or two-player round with those four intent extras. Both game
 * screens come back here on exit.
 */
public class MainActivity extends Activity {
    RadioGroup gameOperation, gameTime;
    CheckBox bgMusic, soundEffects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        gameOperation = findViewById(R.id.game_operation);
        gameTime = findViewById(R.id.game_time);
        bgMusic = findViewById(R.id.bg_music);
        soundEffects = findViewById(R.id.sound_effects);

        findViewById(R.id.one_player).setOnClickListener((View view) -> startGame(singlePlayer.class));
        findViewById(R.id.two_players).setOnClickListener((View view) -> startGame(multiPlayer.class));
    }

    /**
     * The checked buttons' labels are the extras themselves: "+", "-", "x" or "÷", and the whole
     * minutes. The menu finishes, since each game screen starts a new one on exit.
     */
    public void startGame(Class<? extends Activity> game) {
        RadioButton operation = findViewById(gameOperation.getCheckedRadioButtonId());
        RadioButton minutes = findViewById(gameTime.getCheckedRadioButtonId());
        Intent intent = new Intent(getApplicationContext(), game);
        intent.putExtra("gameOperation", operation.getText().toString());
        intent.putExtra("gameTime", Integer.parseInt(minutes.getText().toString()));
        intent.putExtra("bgMusic", bgMusic.isChecked());
        intent.putExtra("SoundEffects", soundEffects.isChecked());
        startActivity(intent);
        finish();
    }
}
