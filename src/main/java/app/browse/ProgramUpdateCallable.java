/*
 * When called, runs a channel update through the app database's channel DAO. The update is a
 * ChannelUpdateTask built from the group id, the index and the direction of movement between the
 * two channels. The database is fetched from the fragment's activity at call time, not at
 * construction.
 */
package app.browse;

import java.util.concurrent.Callable;

import app.tv.model.io.database.local.entity.Channel;

import nachos.stream.model.io.models.database.AppDatabase;
import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * Internal callable that runs a channel update on the database while the user
 * moves through the list of channels.
 */
public final class ProgramUpdateCallable implements Callable<Integer> {

  public final PlaylistFragment playlistFragment;
  public final Channel previousChannel;
  public final Channel currentChannel;
  public final int groupId;
  public final int index;

  public ProgramUpdateCallable(
    PlaylistFragment playlistFragment,
    Channel previousChannel,
    Channel currentChannel,
    int groupId,
    int index
  ) {
    this.playlistFragment = playlistFragment;
    this.previousChannel = previousChannel;
    this.currentChannel = currentChannel;
    this.groupId = groupId;
    this.index = index;
  }

  @Override
  public final Integer call() {
    AppDatabase d = AppDatabase.getInstance(playlistFragment.getActivity());

    // forward is true when the position went down; for example, previous 7 and current 5 give
    // true. Equal positions give false.
    boolean forward = previousChannel.position > currentChannel.position;

    d.channelDao().update(new ChannelUpdateTask(
      d, groupId, forward, index)
    );

    // The result is always 0, so callers learn only that the update finished.
    return 0;
  }
}
