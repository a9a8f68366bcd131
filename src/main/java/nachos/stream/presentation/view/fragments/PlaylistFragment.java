package nachos.stream.presentation.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import app.browse.HideChannelRunnable;
import app.browse.PlaylistChannelClickListener;
import app.browse.PlaylistChannelSelectionListener;
import app.browse.PlaylistGroupFocusConsumer;
import app.browse.PlaylistGroupSource;
import app.browse.PlaylistGroupsObserver;
import app.browse.PlaylistKeyListener;
import app.browse.PlaylistObserver;
import app.browse.PlaylistPlayCallback;
import app.browse.PlaylistRefreshRunnable;
import app.browse.PlaylistSelectionConsumer;
import app.browse.ProgramInfoConsumer;
import app.browse.ProgramInfoTask;
import app.browse.ProgramViewModel;
import app.channel.viewmodel.EpgViewModel;
import app.core.data.source.local.models.PinManager;
import app.core.ui.view.adapter.ChannelAdapter;
import app.core.ui.view.adapter.GroupAdapter;
import app.epg.listeners.EmptyErrorConsumer;
import app.tv.model.io.database.local.entity.Channel;
import nachos.stream.R;
import nachos.stream.model.services.MainService;
import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.presentation.view.custom.HorizontalLeanbackRecyclerView;
import nachos.stream.presentation.view.custom.TitleBar;
import nachos.stream.presentation.view.custom.VerticalLeanbackRecyclerView;

/**
 * The playlist overlay: a row of groups (favourites, all channels, the profile's groups) over the
 * channels of the selected group, with the selected channel's program and the service notices.
 */
public class PlaylistFragment extends Fragment {
    public VerticalLeanbackRecyclerView playlistView;
    public HorizontalLeanbackRecyclerView groupsRecyclerView;
    public View programInfoPane;
    public TextView programTitle;
    public TextView programHours;
    public ImageView programIcon;
    public ProgressBar programProgress;
    public View notificationPane;
    public TextView notificationMessage;
    public TextView channelPlaying;
    public TitleBar titleBar;

    public int channelSpacing;
    public int groupsSpacing;
    public int groupsSpacingLarge;
    public String favoritesGroup;

    public ChannelAdapter channelAdapter;
    public GroupAdapter groupAdapter;
    public GroupAdapter filterAdapter;
    public DialogFragment dialog;
    public EpgViewModel playlistViewModel;
    public ProgramViewModel programViewModel;
    public PlaylistListener listener;

    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable updateRunnable;
    public Runnable refreshRunnable;
    public Runnable hideChannelRunnable;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public Unbinder unbinder;

    /**
     * The group whose channels are listed: 0 favourites, 1 all channels, then the groups.
     */
    public int groupId;
    public boolean clearList;
    public boolean scrollToTop;
    public boolean loaded;
    public int selectedCategory;
    public boolean categorySelected;
    public int selectedGroupPosition = 1;
    public int focusedGroupPosition = 1;
    public int selectedPosition;
    public String allGroupName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PlaylistListener) {
            listener = (PlaylistListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        titleBar = view.findViewById(R.id.title_bar);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideChannelRunnable = new HideChannelRunnable(this);
        // One runnable: a group change posts it, and a list arriving first cancels it.
        refreshRunnable = updateRunnable = new PlaylistRefreshRunnable(this);
        playlistViewModel = new ViewModelProvider(requireActivity()).get(EpgViewModel.class);
        programViewModel = new ViewModelProvider(requireActivity()).get(ProgramViewModel.class);

        if (allGroupName != null) {
            GroupAdapter.allGroupName = allGroupName;
        }
        groupAdapter = filterAdapter = new GroupAdapter();
        channelAdapter = new ChannelAdapter(requireContext());

        PlaylistKeyListener keyListener = new PlaylistKeyListener(this);
        playlistView.setVerticalSpacing(channelSpacing);
        playlistView.setAdapter(channelAdapter);
        playlistView.setOnItemClickListener(new PlaylistChannelClickListener(this));
        playlistView.setOnKeyListener(keyListener);
        channelAdapter.setOnSelectionChangedListener(new PlaylistChannelSelectionListener(this));
        groupsRecyclerView.setVerticalSpacing(groupsSpacing);
        groupsRecyclerView.setAdapter(groupAdapter);
        groupsRecyclerView.setOnKeyListener(keyListener);

        // Moving along the groups row lists the group, then sets the title and a delayed refresh.
        disposables.add(Observable.create(new PlaylistGroupSource(this))
                .doOnNext(new PlaylistGroupFocusConsumer(this))
                .subscribe(new PlaylistSelectionConsumer(this)));

        playlistViewModel.groups.observe(getViewLifecycleOwner(), new PlaylistGroupsObserver(this));
        playlistViewModel.epgChannels.observe(getViewLifecycleOwner(), new PlaylistObserver(this));

        if (listener != null) {
            listener.restorePlaylistState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    /**
     * Selects the channel saved for this list once its rows have arrived, and shows its program.
     */
    public void onChannelsLoaded() {
        if (playlistView == null) {
            return;
        }
        playlistView.setSelectedPosition(selectedPosition, false, false);
        refreshInfo();
    }

    /**
     * Queries the listed channels again; once the service has stopped its notice is hidden.
     */
    public void refresh() {
        if (playlistViewModel != null) {
            playlistViewModel.refresh();
        }
        if (notificationPane != null && !MainService.isRunning()) {
            notificationPane.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the current program of the selected channel, read from the guide in the background.
     */
    public void refreshInfo() {
        if (programInfoPane == null || channelAdapter == null) {
            return;
        }
        Channel channel = channelAdapter.getChannel(channelAdapter.selection.position);
        if (channel == null) {
            programInfoPane.setVisibility(View.GONE);
            return;
        }
        ProgramInfoConsumer consumer = new ProgramInfoConsumer(this);
        disposables.add(Maybe.fromCallable(new ProgramInfoTask(programViewModel, channel.tvgId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, EmptyErrorConsumer.instance, consumer));
    }

    /**
     * Switches to a profile (-1 all, 0 live, 1 movies, 2 series) named by the category; its groups
     * reload, and the "all channels" entry takes the name.
     */
    public void loadCategory(int profile, String name) {
        allGroupName = name;
        GroupAdapter.allGroupName = name;
        playlistViewModel.profileId = profile;
        playlistViewModel.positionInput.setValue(profile);
    }

    /**
     * Lists the channels of the group at the position: 0 favourites, 1 all channels, then the
     * groups. Before the groups have loaded, the saved group name of the arguments is used.
     */
    public void selectGroup(int position) {
        String group = groupAdapter == null ? null : groupAdapter.getTitle(position);
        Bundle args = getArguments();
        if (group == null && args != null && position == args.getInt("group_position", 1)) {
            group = args.getString("group");
        }
        selectedGroupPosition = position;
        focusedGroupPosition = position;
        groupId = position;
        clearList = true;
        if (groupsRecyclerView != null) {
            groupsRecyclerView.setSelectedPosition(position, false, false);
        }
        // A new list ends moving a favourite.
        if (playlistView != null) {
            playlistView.setOnMoveListener(null);
        }
        if (position == 0) {
            playlistViewModel.setSearchQuery(favoritesGroup, false);
        } else if (position == 1) {
            playlistViewModel.setSearchQuery("", false);
        } else {
            playlistViewModel.setSearchQuery(group, false);
        }
    }

    /**
     * Selects the row; returns its channel, or null while that row is not loaded.
     */
    public Channel selectChannel(int position) {
        selectedPosition = position;
        if (playlistView == null || channelAdapter == null) {
            return null;
        }
        playlistView.setSelectedPosition(position, false, false);
        return channelAdapter.getChannel(position);
    }

    public Channel getChannel(int position) {
        return channelAdapter == null ? null : channelAdapter.getChannel(position);
    }

    public String getSelectedGroup() {
        String group = groupAdapter == null ? null : groupAdapter.getTitle(selectedGroupPosition);
        Bundle args = getArguments();
        if (group == null && args != null) {
            group = args.getString("group");
        }
        return group;
    }

    /**
     * Plays the channel; a locked channel, or one of a locked group, plays only after the PIN.
     */
    public void onChannelSelected(Channel channel, int position, String group, int groupPosition) {
        if (channel == null || listener == null) {
            return;
        }
        selectedPosition = position;
        selectedGroupPosition = groupPosition;
        if (channel.locked || PinManager.getInstance().lockedGroups.contains(channel.group)) {
            listener.requestPinThen(new PlaylistPlayCallback(listener, channel, position, group, groupPosition));
            return;
        }
        listener.playChannel(channel, position, group, groupPosition);
    }

    /**
     * The host's playlist actions.
     */
    public interface PlaylistListener {
        void restorePlaylistState();

        void requestPinThen(PlaybackActivity.PinCallback callback);

        boolean onChannelClick(Channel channel, int position, ChannelSelectionCallback callback);

        boolean onFavoriteToggle(Channel channel, int position);

        void playChannel(Channel channel, int position, String group, int groupPosition);

        boolean requestPinForChannel(String group, int id, ChannelSelectionCallback callback);
    }

    /**
     * Told when a channel's or a group's lock has changed.
     */
    public interface ChannelSelectionCallback {
        void onLockChanged();
    }
}
