/*
 * Channel search screen: it adds SearchFragmentLegacy once and, when a result is clicked, works
 * out the channel's index in the All group, opens PlaybackActivity there and closes.
 */
package nachos.stream.presentation.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.R;
import nachos.stream.model.io.models.database.AppDatabase;
import nachos.stream.presentation.view.custom.LeanbackRecyclerView;
import nachos.stream.presentation.view.fragments.SearchFragmentLegacy;

/**
 * Hosts the channel search; a clicked result is played in PlaybackActivity.
 */
public class SearchActivity extends AppCompatActivity implements LeanbackRecyclerView.OnItemClickListener {
    public SearchFragmentLegacy searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // After recreation the fragment manager restores the fragment itself, so it is looked up
        // instead of being added twice.
        if (savedInstanceState == null) {
            searchFragment = new SearchFragmentLegacy();
            getSupportFragmentManager().beginTransaction().add(R.id.search_container, searchFragment).commit();
        } else {
            searchFragment = (SearchFragmentLegacy) getSupportFragmentManager().findFragmentById(R.id.search_container);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Channel channel = searchFragment.adapter.getItem(position);
        // A position with no item does nothing.
        if (channel == null) {
            return;
        }
        // The channel's index in the All group (group 1), which lists every channel by id.
        int allPosition = 0;
        // Counting rows with a smaller id gives the zero-based index, e.g. with ids 3, 7 and 9
        // channel 9 gets index 2.
        Cursor cursor = AppDatabase.getInstance(this).getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM channel WHERE id < ?", new Object[]{channel.id});
        try {
            if (cursor.moveToFirst()) {
                allPosition = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }

        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("playlist_position", allPosition);
        intent.putExtra("group_position", 1);
        // Set before the start, handing the clicked channel to PlaybackActivity through a static
        // field; finish removes the search screen from the back stack.
        PlaybackActivity.lastPlayedChannel = channel;
        startActivity(intent);
        finish();
    }
}
