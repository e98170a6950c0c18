package com.telberix.game;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.telberix.game.sdk.DeviceUtils;

public class GameActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the activity is initialised before startGameActivity uses it.
        DeviceUtils.startGameActivity(this);
    }
}
