package com.google.android.gms.games;

import android.view.View;

/**
 * Stand-in for Play Games' client (not served). The stand-in shows no popups.
 */
public class GamesClient {
    GamesClient() {
    }

    public void setViewForPopups(View view) {
    }
}
