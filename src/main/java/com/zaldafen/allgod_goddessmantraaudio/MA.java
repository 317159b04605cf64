/*
 * The list passes the user's choice to the player through the static sP alone, not through Intent
 * extras.
 */
package com.zaldafen.allgod_goddessmantraaudio;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Launcher screen: lists the track titles in the player's order. A tap on a row records its index
 * in sP, which MPA starts on, and opens the player.
 */
public class MA extends ListActivity {

    /**
     * Index of the chosen track, read by MPA.onCreate. It stays within 0..51, the list's rows.
     */
    public static int sP = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ArrayAdapter wraps the songTitles array in a list view of it, so row position p shows
        // songTitles[p] and the row count is the array's length.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, MPA.songTitles));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // sP must be written before startActivity so that MPA, when it is created, reads this
        // tap's index and not the previous one.
        sP = position;
        startActivity(new Intent(this, MPA.class));
    }
}
