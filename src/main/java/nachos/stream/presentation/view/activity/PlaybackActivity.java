/*
 * Runs full-screen channel playback with four fragments stacked in the window content: a player,
 * and a playlist, a HUD menu and a volume overlay that start hidden. Each overlay is toggled by
 * show and hide transactions. Picking a channel goes through requestPin, then playChannel records
 * the previous channel, saves position and group to default SharedPreferences, and hands the
 * channel to the player. restorePlaylistState reads those saved values back. Broadcasts from
 * MainService drive status notices, playlist refreshes and a restart into StartupActivity when a
 * list load fails. The receiver is registered in onResume and removed in onPause, and Rx
 * subscriptions are disposed in onDestroy.
 */
package nachos.stream.presentation.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.Format;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.core.data.source.local.models.PinManager;
import app.tv.model.io.database.local.entity.Channel;
import app.core.model.data.state.AppState;
import app.epg.listeners.EmptyErrorConsumer;
import app.epg.listeners.FocusOnShowListener;
import app.epg.listeners.IntegerEmptyConsumer;
import app.epg.listeners.PinSetListener;
import app.epg.listeners.PinValidationCallback;
import app.epg.listeners.PlaybackCallbackAdapter;
import app.epg.listeners.PlaybackDialogClickListener;
import app.epg.listeners.PlaybackFavoriteErrorHandler;
import app.epg.listeners.PlaybackFavoritesSaver;
import app.epg.listeners.PlaybackFragmentReplacer;
import app.epg.listeners.PlaybackGroupLockToggle;
import app.epg.listeners.PlaybackLocalChangeObserver;
import app.epg.listeners.PlaybackLockHandler;
import app.epg.listeners.PlaybackParcelDecoder;
import app.epg.listeners.PlaybackParcelEncoder;
import app.epg.listeners.PlaybackResetFlagRunnable;
import app.epg.listeners.PlaybackRestartRunnable;
import app.epg.listeners.PlaybackStateSaver;
import app.epg.listeners.PlaybackSwitchChannelRunnable;
import app.epg.listeners.PlaybackSystemUiListener;
import app.core.ui.view.adapter.ChannelAdapter;
import app.core.ui.view.adapter.GroupAdapter;
import app.browse.FocusRunnable;
import app.browse.HudMenuFragment;
import app.browse.PassCodeDialog;
import app.browse.PlayerFocusRunnable;
import app.browse.PlayerFragment;
import app.browse.VolumeFragment;
import app.core.util.KeyHelper;

import nachos.stream.MainApplication;
import nachos.stream.R;
import nachos.stream.SettingsActivity;
import nachos.stream.model.io.models.ActivateResponse;
import nachos.stream.model.io.models.database.AppDatabase;
import nachos.stream.model.services.MainService;
import nachos.stream.presentation.view.custom.PlayerControlView;
import nachos.stream.presentation.view.fragments.PlaylistFragment;

/**
 * an {@link AppCompatActivity} that plays media, using {@link PlayerFragment}.
 */
public class PlaybackActivity extends AppCompatActivity implements
        PlayerFragment.PlayerListener,
        PlaylistFragment.PlaylistListener,
        HudMenuFragment.OnMenuActionListener {

    /**
     * Static, so it outlives any one instance. onResume plays it only when the intent carries a
     * playlist_position, then sets it back to null so it is played once.
     */
    public static Channel lastPlayedChannel;

    /**
     * Bound by ButterKnife in onCreate against the decor view; onCreate then sets keep-screen-on
     * on it.
     */
    @BindView(R.id.content)
    public View content;
    /**
     * Set to true only by togglePlaylist after a committed show; showPlaylist() hides the fragment
     * and resets it to false.
     */
    public boolean playlistShown = false;
    /**
     * Flipped by the menu-key handling in onKeyDown and cleared by hideGuide only after its
     * transaction commits.
     */
    public boolean guideShown = false;

    public Channel currentChannel;
    /**
     * playChannel moves the outgoing channel here only when its number differs from the new one,
     * so replaying the same channel keeps this value.
     */
    public Channel previousChannel;

    /**
     * Collects the decode, encode and favorite-save subscriptions so onDestroy can cancel any
     * still running.
     */
    public final CompositeDisposable disposables =
            new CompositeDisposable();
    /**
     * Holds the previous channel's number field rather than an adapter index; -1 means none.
     * playPreviousChannel subtracts 1 from it to get a position in the all-channels list.
     */
    public int previousChannelPosition = -1;
    public PlaylistFragment playlistFragment;
    public PlayerFragment playerFragment;
    public HudMenuFragment guideFragment;
    /**
     * Adapter position of the channel last passed to playChannel, or read from the
     * playlist_position preference by restorePlaylistState; onFavoriteToggle uses it when given
     * -1.
     */
    public int currentPosition = 0;
    /**
     * Stored by loadSelectedItem; restorePlayer copies it onto the player fragment before calling
     * play.
     */
    public PlayerFragment.PlayerSelection selectedPlayerItem;
    /**
     * Set in onStart after the onboarding dialog. restorePlaylistState calls restorePlayer only
     * while it is true.
     */
    public boolean needsPlayerRestore = false;

    /**
     * Handles the three MainService actions registered in onResume. It runs on the main thread, so
     * it can touch views and fragments directly.
     */
    public final BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @SuppressLint("ApplySharedPref")
        @Override
        public void onReceive (Context context, Intent intent) {
            // While the service still runs, every broadcast first shows a status notice. The
            // progress action returns right after it, so no load result is handled mid-load.
            if(MainService.isRunning()) {
                if(Objects.equals (intent.getAction(), "com.model.services.MainService.LoadGuideProgress")) {
                    // Locale.US keeps the count in ASCII digits; a count extra of 42 yields the
                    // loading_tv_guide text followed by " (42)".
                    showNotification (String.format(Locale.US,
                            "%s (%d)",
                            getString(R.string.loading_tv_guide),
                            intent.getIntExtra ("count", 0)));
                    return;
                }
                showNotification (MainService.status.get() == MainService.ServiceStatus.READING_EPG ?
                        getString(R.string.loading_tv_guide) :
                        getString(R.string.updating_playlist));
            } else {
                // Once the service has stopped, the playlist is refreshed before the
                // action-specific handling below.
                refreshPlaylist (PlaybackActivity.this);
            }

            if (Objects.equals (intent.getAction(), "com.model.services.MainService.LoadGuide")) {
                boolean success = intent.getBooleanExtra ("success", false);
                if (!success) {
                    Toast.makeText(PlaybackActivity.this,
                            getString(R.string.loading_tv_guide_failed),
                            Toast.LENGTH_LONG).show ();
                }

                refreshPlaylist (PlaybackActivity.this);

                int failed = intent.getIntExtra ("failed", 0);
                int completed = intent.getIntExtra ("completed", 0);

                // Equality also holds when both counts are 0, so a guide load that processed no
                // sources shows the full error. For example, 3 of 3 failed shows epg_error, and 1
                // of 3 failed shows partial_epg_error with (1, 3).
                if (failed == completed) {
                    Toast.makeText(PlaybackActivity.this,
                            getString(R.string.epg_error),
                            Toast.LENGTH_LONG).show ();
                } else if (failed != 0) {
                    Toast.makeText(PlaybackActivity.this,
                            String.format(
                                    getString(R.string.partial_epg_error),
                                    failed, completed),
                            Toast.LENGTH_LONG).show ();
                }

            } else if (Objects.equals (intent.getAction(), "com.model.services.MainService.LoadList")) {
                boolean success = intent.getBooleanExtra ("success", false);
                int parsed = intent.getIntExtra ("parsed", 0);

                // The flag is written with commit(), which is synchronous (hence the
                // ApplySharedPref suppression), so it is on disk before StartupActivity starts.
                // The return skips the partial-error and guide handling for this dead instance.
                if (!success || parsed == 0) {
                    PreferenceManager
                            .getDefaultSharedPreferences (PlaybackActivity.this)
                            .edit ()
                            .putBoolean ("load_lock", true)
                            .commit ();

                    // restart startup-activity
                    Intent reboot = new Intent (
                            PlaybackActivity.this,
                            StartupActivity.class);

                    startActivity (reboot);
                    finish ();
                    return;
                }

                int failed = intent.getIntExtra ("failed", 0);
                int completed = intent.getIntExtra ("completed", 0);

                // The message receives the success count and the total; completed 5 with failed 2
                // formats as (3, 5).
                if (failed != 0) {
                    Toast.makeText(PlaybackActivity.this,
                            String.format(
                                    getString(R.string.partial_playlist_error),
                                    completed - failed, completed),
                            Toast.LENGTH_LONG).show ();
                }

                ActivateResponse response = MainApplication.activateResponse;
                // When the activation includes a guide, a guide load is announced and the refresh
                // is left to its LoadGuide broadcast; otherwise the playlist is refreshed now.
                if (response != null && response.hasEpg ()) {
                    showNotification (getString(R.string.loading_tv_guide));
                } else {
                    refreshPlaylist (PlaybackActivity.this);
                }
            }
        }
    };

    /**
     * Result of ButterKnife.bind in onCreate; onDestroy unbinds it, so it must be non-null by
     * then.
     */
    public Unbinder unbinder;

    /**
     * Reposted 5 seconds after each user interaction while MainService runs, so it fires only
     * after 5 seconds without input.
     */
    public final Runnable hideUiRunnable = new PlaybackResetFlagRunnable(this);
    /**
     * A no-argument Handler uses the looper of the thread that builds the activity, the main
     * thread. It schedules the hide, volume and expiry runnables.
     */
    public Handler handler = new Handler();

    /**
     * Set in onCreate when the launching intent carries a "response" extra. restorePlaylistState
     * consumes it once to restart MainService.
     */
    public boolean activatedFromIntent = false;

    public ActivateResponse activateResponse;

    // on-boarding items
    public boolean needsOnBoarding = false;

    /**
     * Posted in onCreate with the activation's expiry duration and removed in onDestroy.
     */
    public Runnable expireRunnable = new PlaybackRestartRunnable(this);
    public String boardingCode = "";
    public String boardingMessage = "";
    /**
     * These three come from intent extras in onCreate and can become null when an extra is absent.
     * onStart checks the message with TextUtils.isEmpty, which accepts null.
     */
    public String boardingExpireDate = "";

    /**
     * Posted 3 seconds after each volume key-down and removed again on the next press, so the
     * overlay hides 3 seconds after the last press.
     */
    public Runnable volumeHideRunnable =
            new PlaybackFragmentReplacer(this);

    public VolumeFragment volumeFragment;


    /**
     * Takes one of three paths. With no PIN stored, it asks for a new one through PinSetListener.
     * With a PIN stored and the unlocked flag set, it runs the callback directly. Otherwise it
     * shows an Enter PIN dialog that validates through PinValidationCallback. A null activity
     * returns without ever calling the callback.
     */
    public static void requestPin(
            PinCallback callback,
            FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        if (PinManager.getInstance().pin != null) {
            PinManager pinManager = PinManager.getInstance();
            boolean unlocked = pinManager.unlocked;
            // The flag is cleared before the branch, so one unlock lets exactly one request
            // through without a dialog.
            pinManager.unlocked = false;
            if (!unlocked) {
                PassCodeDialog dialog = new PassCodeDialog ();
                dialog.listener = new PinValidationCallback(callback);

                dialog.setTitle ("Enter PIN");
                dialog.show (activity.getSupportFragmentManager(), null);
            } else {
                callback.onPinAccepted ();
            }

            return;
        }

        PassCodeDialog dialog = new PassCodeDialog ();
        dialog.listener = new PinSetListener(activity, callback);

        dialog.setTitle("Enter new PIN");
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Does nothing when no playlist fragment exists, as when onCreate found fragments already
     * present and left the field null.
     */
    public static void refreshPlaylist (PlaybackActivity activity) {
        PlaylistFragment playlist = activity.playlistFragment;
        if (playlist == null) {
            return;
        }

        playlist.refresh();
    }

    @Override
    public void onNewIntent (Intent intent) {
        super.onNewIntent (intent);

        // Replacing the stored intent lets the next onResume read the new playlist_position and
        // group_position extras.
        setIntent (intent);
    }

    @Override
    public void onPause () {
        super.onPause ();

        // Paired with the registration in onResume, so broadcasts arriving while paused are not
        // delivered to this receiver.
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .unregisterReceiver(playbackReceiver);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onResume () {
        super.onResume ();

        applyFullscreenFlags();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.model.services.MainService.LoadList");
        filter.addAction("com.model.services.MainService.LoadGuide");
        filter.addAction("com.model.services.MainService.LoadGuideProgress");

        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .registerReceiver(playbackReceiver, filter);

        // is main service still running
        if(MainService.isRunning()) {
            // Shows the current status on resume, since broadcasts sent while paused were missed.
            showNotification (MainService.status.get() == MainService.ServiceStatus.READING_EPG ?
                    getString(R.string.loading_tv_guide) :
                    getString(R.string.updating_playlist));
        }

        Intent currentIntent = getIntent ();
        // onResume sets the intent to null after reading it, so only the first resume after a
        // launch or onNewIntent reaches the channel jump below.
        if (currentIntent == null) {
            return;
        }

        final int playlistPosition = currentIntent.getIntExtra("playlist_position", -1);
        // Defaults: -1 marks "no channel requested", and 1 is the all-channels group selected
        // elsewhere after loadCategory(-1, ...).
        final int groupPosition = currentIntent.getIntExtra("group_position", 1);

        setIntent (null);

        if (playlistPosition != -1
                && playlistFragment != null
                && playerFragment != null) {

            // Clearing the player's current item keeps playChannel from taking the equal-channel
            // branch that only refreshes the live mode.
            playerFragment.currentItem = null;

            // load all channels
            String allApi = MainApplication.activateResponse.getProfiles ().getNames ().get ("all");
            // Loads the all-channels category under the "all" profile name, then selects the
            // requested group and channel before playback.
            playlistFragment.loadCategory(-1, allApi);
            playlistFragment.selectGroup(groupPosition);

            // load requested channel in group
            playlistFragment.selectChannel (playlistPosition);

            if (lastPlayedChannel != null) {
                playChannel(lastPlayedChannel, playlistPosition, playlistFragment.getSelectedGroup(), playlistFragment.selectedGroupPosition);
                lastPlayedChannel = null;
            }
        }

        // Clears the interaction flag, which onCreate set to true and onUserInteraction sets again
        // while the service runs.
        AppState.interacting.set(false);
     }

    /**
     * Called from onCreate, onStart, onResume, onWindowFocusChanged and togglePlaylist, because
     * the system can bring the bars back after focus or visibility changes.
     */
    public final void applyFullscreenFlags () {
        Window window = getWindow();
        View decorView = window.getDecorView();

        Configuration cfg = getResources().getConfiguration();
        // NAVIGATION_DPAD is read from the resources configuration. A null configuration counts as
        // no d-pad and so gets sticky mode.
        boolean hasDpad = cfg != null && cfg.navigation == Configuration.NAVIGATION_DPAD;

        int uiOptions;
        // d-pad devices use plain immersive mode, all others sticky immersive mode
        uiOptions = hasDpad
                ? View.SYSTEM_UI_FLAG_IMMERSIVE
                : View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // The LAYOUT_* flags lay content out as if the bars were hidden, so the video does not
        // jump when the bars appear or vanish.
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        decorView.setSystemUiVisibility(uiOptions);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onStart () {
        super.onStart();

        applyFullscreenFlags ();

        // A playlist left open is closed on start: showPlaylist hides the fragment and clears
        // playlistShown.
        if (playlistShown) {
            showPlaylist ();
        }

        focusPlayer ();

        // Shows the activation notice once per instance. It is not cancelable, so only the confirm
        // button closes it.
        if (needsOnBoarding) {
            String message = boardingMessage;
            String code = boardingCode;
            String expireDate = boardingExpireDate;

            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this,
                            R.style.AlertDialogDark);

            builder.setCancelable (false);

            // A server-provided message is rendered as HTML. Otherwise a notice is built from the
            // activation code and expiry date.
            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(Html.fromHtml(message));
            } else {
                builder.setTitle(getString(R.string.activation_notice_title));
                builder.setMessage(
                        getString(R.string.activation_notice) + "\n\n" +
                                getString(R.string.activation_code) + ": " + code + "\n" +
                                getString(R.string.expiration_date) + ": " + expireDate);
            }

            builder.setNegativeButton (getString(R.string.confirm),
                    new PlaybackDialogClickListener(this));

            AlertDialog dialog = builder.create ();

            if (!isFinishing ()) {
                dialog.setOnShowListener(new FocusOnShowListener(dialog));

                Window window = dialog.getWindow();
                if (window != null) {
                    // The dialog window is shown while not focusable, so it cannot take focus
                    // before its system UI flags match the activity's immersive flags and bring
                    // the bars back. Focus is restored after the flags are copied.
                    window.setFlags (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                    dialog.show ();

                    dialog.getWindow().getDecorView().setSystemUiVisibility(
                            this.getWindow().getDecorView().getSystemUiVisibility());

                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }

            // Clearing the flag keeps the dialog from reappearing on the next onStart. The restore
            // flag makes restorePlaylistState replay the saved player selection.
            needsOnBoarding = false;

            // force restore
            needsPlayerRestore = true;
        }

        // check for time-shift change
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // A time-shift change invalidates the cached guide. The cache signature file is deleted,
        // the flag is cleared synchronously, and the app restarts through StartupActivity.
        if (prefs.getBoolean("time_shift_changed", false)) {
            // clear cache
            try {
                // deleteFile reports a missing file by returning false; the catch covers anything
                // thrown instead.
                deleteFile ("guide_cache_sig");
            } catch (Exception ignored) {}

            PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext())
                    .edit ()
                    .putBoolean("time_shift_changed", false)
                    .commit ();

            // restart startup-activity
            Intent reboot = new Intent (
                    this,
                    StartupActivity.class);

            startActivity (reboot);
            finish ();
        }
    }

    /**
     * Requests focus right away and also posts PlayerFocusRunnable, so the player fragment acts
     * again after the container's pending layout work.
     */
    public final void focusPlayer () {
        PlayerFragment fragment = playerFragment;
        if (fragment == null) {
            return;
        }

        if (fragment.playerContainer != null) {
            fragment.playerContainer.requestFocus();
            fragment.playerContainer.post(new PlayerFocusRunnable(fragment));
        }
    }

    /**
     * Refreshes what a restored playback state shows: player focus and the playlist's program info.
     */
    public final void updateViews () {
        focusPlayer ();

        if (playlistFragment != null) {
            playlistFragment.refreshInfo();
        }
    }

    public final void hideGuide () {
        if (guideFragment == null) {
            return;
        }

        // If the transaction throws, guideShown keeps its old value, because it is only cleared
        // after commit().
        try {
            FragmentManager manager =
                    getSupportFragmentManager();

            FragmentTransaction transaction =
                    manager.beginTransaction();

            transaction.hide(guideFragment);
            transaction.commit();

            guideShown = false;

            focusPlayer ();
        } catch (Throwable ignored) {}
    }

    public final void showVolumeFragment () {
        if (volumeFragment == null) {
            return;
        }

        // Committing after the state is saved throws IllegalStateException; that case leaves the
        // overlay hidden.
        try {
            FragmentManager manager =
                    getSupportFragmentManager();

            FragmentTransaction transaction =
                    manager.beginTransaction();

            transaction.setCustomAnimations(
                    R.anim.fadein,
                    R.anim.fadeout);

            transaction.show(volumeFragment);
            transaction.commit();
        } catch (IllegalStateException ignored) {}
    }

    public final void restorePlayer () {
        PlayerFragment fragment = playerFragment;
        if (fragment == null) {
            return;
        }

        // The saved selection is put on the fragment before play(), so it is in place when
        // playback starts.
        fragment.selection = selectedPlayerItem;
        fragment.play(currentChannel, true);
    }

    @Override
    public void restorePlaylistState () {
        // Restarts MainService once with the response from the launching intent, but only if the
        // service is not already running. Both fields are cleared afterwards so later calls skip
        // this.
        if (activatedFromIntent
                && activateResponse != null
                && !MainService.isRunning()) {

            // restart the main service with the activation response
            stopService (new Intent (
                    this,
                    MainService.class));

            ActivateResponse response = activateResponse;

            Intent intent = new Intent(this, MainService.class);
            intent.putExtra("response", response);
            startService (intent);

            showNotification (getString(R.string.updating_playlist));

            activatedFromIntent = false;
            activateResponse = null;
        }

        if (playlistFragment == null) {
            return;
        }

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext ());

        // playChannel writes group_position and playlist_position; defaults are group 1 and
        // position 0.
        final int groupPosition =
                prefs.getInt ("group_position", 1);

        playlistFragment.selectGroup (groupPosition);

        ChannelAdapter adapter = playlistFragment.channelAdapter;

        if (adapter != null) {
            // The adapter's group is set here so the group comparison below and any pending
            // delivery refer to the requested group.
            adapter.groupPosition = groupPosition;
        }

        currentPosition =
                prefs.getInt ("playlist_position", 0);

        // selectChannel returns null while the adapter does not yet hold that position. The
        // pending fields below cover that case.
        currentChannel = playlistFragment.selectChannel(currentPosition);
        if (currentChannel == null) {
            PlaylistFragment fragment = playlistFragment;
            int position = currentPosition;
            PlaybackCallbackAdapter callback = new PlaybackCallbackAdapter(this);

            ChannelAdapter channels = fragment.channelAdapter;
            if (channels != null) {
                // The channel is adopted now only if the adapter already shows the requested group
                // and has the position. It only fills currentChannel if nothing else set it first.
                if (channels.getChannel(position) != null && groupPosition == channels.groupPosition) {
                    Channel channel = channels.getChannel(position);
                    PlaybackActivity activity = callback.activity;
                    if (activity.currentChannel == null) {
                        activity.currentChannel = channel;
                        if (activity.needsPlayerRestore) {
                            activity.restorePlayer();
                        }
                    }
                } else {
                    // deliver the channel once the adapter holds the requested group
                    channels.pendingGroupPosition = groupPosition;
                    channels.pendingPosition = position;
                    channels.pendingCallback = callback;
                }
            }

            // Returns without the restore below; any restore on this path happens inside the
            // branch above or through the pending callback.
            return;
        }

        // force restore
        if (needsPlayerRestore) {
            restorePlayer ();
        }
    }

    /**
     * The encoded state is decoded on the computation scheduler and applied on the main thread by
     * PlaybackLocalChangeObserver. Decode errors go to EmptyErrorConsumer.
     */
    public final void restorePlaybackState (String encoded) {
        focusPlayer ();

        // restore playback state
        Disposable disposable =
                Observable.fromCallable(new PlaybackParcelDecoder(encoded))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new PlaybackLocalChangeObserver(this),
                                EmptyErrorConsumer.instance
                        );

        // Kept with the other subscriptions in disposables, which onDestroy passes to
        // disposables.dispose().
        disposables.add(disposable);
    }

    /**
     * Called once the PIN step passes, either after dialog validation or directly when PinManager
     * was unlocked.
     */
    public interface PinCallback {
        void onPinAccepted ();
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // The menu key closes things in priority order: an open playlist, then visible player
        // controls, then the guide. If none of those is open, it opens the guide. It is always
        // consumed.
        if (KeyHelper.isMenuKey(keyCode)) {
            // 'playlist' menu
            if (playlistShown) {
                showPlaylist ();
                return true;
            }

            // 'player-controller' menu
            PlayerFragment fragment = playerFragment;
            if (fragment != null) {
                PlayerControlView controlView = fragment.controlView;
                if (controlView != null && controlView.isVisible()) {
                    PlayerControlView view = playerFragment.controlView;
                    if (view != null) {
                        view.hide();
                    }
                    return true;
                }
            }

            // 'guide' menu
            if (guideShown) {
                hideGuide();
            } else if (guideFragment != null) {
                FragmentManager manager =
                        getSupportFragmentManager();

                FragmentTransaction transaction =
                        manager.beginTransaction();

                transaction.show(guideFragment);
                transaction.commit();

                // request focus on menu
                HudMenuFragment menu = guideFragment;
                // Focus is posted to the menu grid so it runs after the show transaction has made
                // the fragment visible.
                if (menu.menuGrid != null) {
                    menu.menuGrid.post(new FocusRunnable(menu));
                }

                guideShown = true;
            }

            return true;
        }

        return super.onKeyDown (keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // only key-down events change the volume
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event);
        }

        int keyCode = event.getKeyCode();
        switch (keyCode) {
            // The pending hide is removed before reposting, so holding or repeating the key keeps
            // the overlay up.
            case KeyEvent.KEYCODE_VOLUME_UP:
                this.handler.removeCallbacks(this.volumeHideRunnable);
                showVolumeFragment ();

                this.handler.postDelayed(this.volumeHideRunnable, 3000L);
                VolumeFragment volumeFragment = this.volumeFragment;
                if (volumeFragment != null) {
                    AudioManager audioManager = volumeFragment.audioManager;
                    if (audioManager != null && volumeFragment.volumeBar != null) {
                        try {
                            // FLAG_REMOVE_SOUND_AND_VIBRATE without FLAG_SHOW_UI changes
                            // STREAM_MUSIC silently and shows no system volume panel. The bar is
                            // then set to the resulting volume.
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                    AudioManager.ADJUST_RAISE,
                                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                            volumeFragment.volumeBar.setProgress(volumeFragment.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                        } catch (Throwable ignored) {}
                    }
                }

                // Consumed even when no volume fragment exists, so volume key-downs never reach
                // the default system handling.
                return true;
            // Mirrors the volume-up case with ADJUST_LOWER, including the 3-second hide and the
            // consumed event.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                handler.removeCallbacks(this.volumeHideRunnable);
                showVolumeFragment ();

                handler.postDelayed(this.volumeHideRunnable, 3000L);
                VolumeFragment volumeFragment2 = this.volumeFragment;
                if (volumeFragment2 != null) {
                    AudioManager audioManager2 = volumeFragment2.audioManager;
                    if (audioManager2 != null && volumeFragment2.volumeBar != null) {
                        try {
                            audioManager2.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                    AudioManager.ADJUST_LOWER,
                                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                            volumeFragment2.volumeBar.setProgress(volumeFragment2.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                        } catch (Throwable ignored) {}
                    }
                }

                return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        super.onWindowFocusChanged (hasFocus);

        // Reapplies immersive flags when focus returns, for example after a dialog or a system
        // panel closes.
        applyFullscreenFlags ();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction ();

        PlayerFragment fragment = playerFragment;
        if (fragment != null) {
            PlayerControlView view = fragment.controlView;
            if (view != null) {
                try {
                    // On every touch or key, controls that are already showing get show() called
                    // again; hidden controls stay hidden.
                    if (view.isShowing()) {
                        view.show();
                    }
                } catch (Throwable ignored) {}
            }
        }

        // While the service loads, interaction turns notifications on. hideUiRunnable is
        // rescheduled so it fires 5 seconds after the last input.
        if (MainService.isRunning()) {
            // show notifications while user is interacting with player
            AppState.interacting.set(true);

            // reschedule runnable
            if (handler != null) {
                handler.removeCallbacks(hideUiRunnable);
                handler.postDelayed (hideUiRunnable, 5000);
            }
        }
    }

    /**
     * Nothing is written to the bundle and super is not called, so the framework saves no view or
     * fragment state for this screen.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState (Bundle outState) {
    }

    @Override
    public void restoreSavedState () {
        // Reads the encoded player state kept under playback_state and decodes it through
        // restorePlaybackState.
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String encoded =
                prefs.getString("playback_state", null);
        if (encoded == null) {
            // nothing saved: restore as the observer does for a null selection
            new PlaybackLocalChangeObserver(this).accept(null);
            return;
        }
        restorePlaybackState(encoded);
    }

    @Override
    public void togglePlaylist () {
        // When the playlist is open, this call closes it instead; showPlaylist performs the hide.
        if (playlistShown) {
            showPlaylist();
            return;
        }

        applyFullscreenFlags ();

        try {
            // The playlist is refreshed only when the service is idle, so a list that is still
            // loading is not reloaded.
            if(!MainService.isRunning())
                playlistFragment.refresh();

            FragmentManager manager =
                    getSupportFragmentManager();

            FragmentTransaction transaction =
                    manager.beginTransaction();

            transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
            transaction.show(playlistFragment);
            transaction.commit();

            if (playlistFragment.playlistView != null) {
                playlistFragment.playlistView.requestFocus();
            }

            // Set only after a successful commit; an IllegalStateException from a late commit
            // leaves the flag false.
            playlistShown = true;
        } catch (IllegalStateException ignored) {}
    }

    /**
     * Hides the playlist, refreshes its program info and returns focus to the player. It is used
     * both to close the playlist and, from onStart, to clear a leftover open state.
     */
    public final void showPlaylist () {
        if(!MainService.isRunning())
            playlistFragment.refresh();

        try {
            PlaylistFragment playlistFragment = this.playlistFragment;

            if (playlistFragment != null) {
                playlistFragment.refreshInfo();
            }

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction =
                    manager.beginTransaction();
            transaction.setCustomAnimations(
                    R.anim.fadein,
                    R.anim.fadeout);

            transaction.hide(this.playlistFragment);
            transaction.commit();

            playlistShown = false;

            // move the group selection back to the selected group
            if (playlistFragment != null
                    && playlistFragment.groupsRecyclerView != null
                    && playlistFragment.focusedGroupPosition != playlistFragment.selectedGroupPosition) {

                playlistFragment.groupsRecyclerView.setSelectedPosition(playlistFragment.selectedGroupPosition, true);
                playlistFragment.focusedGroupPosition = playlistFragment.selectedGroupPosition;
            }

            focusPlayer ();
          } catch (Throwable ignored) {}
    }

    @Override
    public void requestPinThen (final PinCallback callback) {
        requestPin(callback, this);
    }

    @Override
    public boolean onChannelClick (
            Channel channel,
            int position,
            PlaylistFragment.ChannelSelectionCallback callback) {

        // Returns false when the click cannot be handled: no channel, or fragments not created.
        if (channel == null
                || playerFragment == null
                || playlistFragment == null) {
            return false;
        }

        // Channel switches are refused while MainService loads, with both the playlist notice and
        // a short toast.
        if (MainService.isRunning()) {
            showNotification ("Please wait");

            Toast.makeText(
                    this,
                    "Please wait",
                    Toast.LENGTH_SHORT).show ();
            return false;
        }

        // Returns true as soon as the PIN flow starts. Playback happens later, through
        // PlaybackLockHandler, once the PIN is accepted.
        requestPin(new PlaybackLockHandler(this, channel, position, callback), this);
        return true;
    }

    /**
     * Flips the favorite flag in memory at once and updates the list, then saves it on the io
     * scheduler. A failed save reaches PlaybackFavoriteErrorHandler with the same channel.
     */
    @Override
    public boolean onFavoriteToggle (Channel channel, int position) {

        if (channel == null) {
            return false;
        }

        if (MainService.isRunning()) {
            showNotification ("Please wait");

            Toast.makeText(
                    this,
                    "Please wait",
                    Toast.LENGTH_SHORT).show ();
            return false;
        }

        if (playlistFragment == null) {
            return false;
        }

        AppDatabase database =
                AppDatabase.getInstance(getApplicationContext());

        channel.favorite = !channel.favorite;

        PlaylistFragment current = playlistFragment;
        // Removing a favorite while the favorites group is selected moves the selection away from
        // the row being removed.
        final boolean isFavoriteGroup =
                current.favoritesGroup != null
                        && Objects.equals(current.getSelectedGroup(), current.favoritesGroup);

        if (isFavoriteGroup &&
                !channel.favorite) {

            PlaylistFragment fragment = playlistFragment;

            final int adapterPosition;
            if (position != -1) {
                adapterPosition = position;
            } else {
                adapterPosition = currentPosition;
            }

            ChannelAdapter adapter = fragment.channelAdapter;
            if (adapter != null && fragment.playlistView != null) {

                final int max =
                        adapter.getItemCount() - 1;

                // Selects the row above unless that is the same row, then the last row. With 6
                // rows, position 3 selects 2, and position 0 selects 5. With 1 row, 0 is selected;
                // with 0 rows nothing is selected.
                int next = Math.max(adapterPosition - 1, 0);
                if (next < max) {
                    if (next == adapterPosition) {
                        next = max;
                    }
                    fragment.playlistView.setSelectedPosition(next, false);
                } else if (max + 1 > 0) {
                    fragment.playlistView.setSelectedPosition(0, false);
                }
            }
        } else {
            final int adapterPosition;

            PlaylistFragment fragment = playlistFragment;
            if (position != -1) {
                adapterPosition = position;
            } else {
                adapterPosition = currentPosition;
            }

            RecyclerView.Adapter adapter = fragment.channelAdapter;
            if (adapter != null) {
                // Outside the favorites group the row stays in place and is only rebound to show
                // the new state.
                adapter.notifyItemChanged(adapterPosition);
            }
        }

        // show toast
        if (channel.favorite) {
            Toast.makeText(this,
                    "Added `" + channel.name + "`",
                    Toast.LENGTH_SHORT).show ();
        } else {
            Toast.makeText(this,
                    "Removed `" + channel.name + "`",
                    Toast.LENGTH_SHORT).show ();
        }

        // The toast above already reports the new state before this save finishes.
        Disposable disposable =
                Observable.fromCallable(new PlaybackFavoritesSaver(this, channel, database))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                IntegerEmptyConsumer.instance,
                        new PlaybackFavoriteErrorHandler(this, channel)
                        );

        disposables.add(disposable);
        return true;
    }

    @Override
    public void selectChannelAt (int position) {
        if (playlistFragment == null) {
            return;
        }

        if (playerFragment == null) {
            return;
        }

        try {
            // Clearing the current item makes playChannel start playback even when the channel
            // equals the playing one.
            playerFragment.currentItem = null;

            // load all channels
            String allApi = MainApplication.activateResponse.getProfiles ().getNames ().get ("all");
            playlistFragment.loadCategory(-1, allApi);
            playlistFragment.selectGroup(1);
            playlistFragment.selectChannel (position);

            // After 150 ms on the main looper the channel is selected again and played. If
            // selectChannel still returns null, nothing plays.
            Runnable run = () -> {
                PlaylistFragment fragment = this.playlistFragment;

                if (fragment == null) {
                    return;
                }

                Channel channel = fragment.selectChannel(position);
                if (channel == null) {
                    return;
                }

                playChannel(channel, position,
                        this.playlistFragment.getSelectedGroup(),
                        this.playlistFragment.selectedGroupPosition);
            };

            new Handler(Looper.getMainLooper()).postDelayed(run, 150);
        } catch (Throwable ignored) {}
    }

    @Override
    public void onMenuAction (
            int id,
            String group) {

        // close guide-fragment
        hideGuide ();

        if (playlistFragment == null) {
            return;
        }

        // Ids 10 to 13 are fixed actions (guide, search, settings, exit). Any other id is a
        // category id whose first channel in group 1 is selected.
        if (id == 10) {
            startActivity(new Intent(
                    this,
                    EpgActivity.class));
            return;
        }

        if (id == 11) {
            startActivity(new Intent(
                    this,
                    SearchActivity.class));
            return;
        }

        if (id == 12) {
            startActivity (new Intent(
                    this,
                    SettingsActivity.class));
            return;
        }

        if (id == 13) {
            // Exit stops the loading service before finishing this activity.
            stopService (new Intent (
                    this,
                    MainService.class));

            finish ();
            return;
        }

        playlistFragment.loadCategory(id, group);
        playlistFragment.selectGroup(1);
        playlistFragment.selectChannel (0);
    }

    @Override
    public void onFormatChanged (Format videoFormat) {
        if (playlistFragment == null) {
            return;
        }

        playlistFragment.refreshInfo();
    }

    @Override
    public void playPreviousItem () {
        PlaylistFragment fragment = playlistFragment;

        if (fragment == null) {
            return;
        }

        ChannelAdapter adapter = fragment.channelAdapter;
        if (adapter != null) {
            // Stops at the first row, with no wrap-around. The position passed on is the adapter's
            // selection after selectChannel, not the computed one.
            final int position =
                    fragment.selectedPosition - 1;

           if (position < 0 || adapter.getItemCount() == 0) {
               return;
           }

            Channel channel = fragment.selectChannel(position);
            if (channel != null) {
                fragment.onChannelSelected(channel,
                        fragment.channelAdapter.selection.position,
                        fragment.getSelectedGroup(), fragment.selectedGroupPosition);
            }
        }
    }

    @Override
    public void playNextItem () {
        PlaylistFragment fragment = playlistFragment;

        if (fragment == null) {
            return;
        }

        ChannelAdapter adapter =
                fragment.channelAdapter;

        if (adapter != null) {
            // Stops only when the next index equals the item count; with 10 rows, row 9 is the
            // last one that can advance.
            final int position =
                    fragment.selectedPosition + 1;

            if (adapter.getItemCount() == position) {
                return;
            }

            Channel channel =
                    fragment.selectChannel(position);

            if (channel != null) {
                fragment.onChannelSelected(channel,
                        fragment.channelAdapter.selection.position,
                        fragment.getSelectedGroup(), fragment.selectedGroupPosition);
            }
        }
    }

    /**
     * Recomputes resize mode and buffer time from preferences with the same mapping as onCreate.
     * It sets the player fragment's fields without restarting playback.
     */
    @Override
    public void applyPlayerSettings() {
        PlayerFragment fragment = playerFragment;
        if (fragment == null) {
            return;
        }

        Bundle arguments = new Bundle();

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // aspect-ratio
        int defaultResizeMode = 3;
        if (prefs != null) {
            String aspectRatio =
                    prefs.getString(getString(R.string.pref_aspectRatio),
                            String.valueOf(0));

            // The stored value "1" maps to 0 and "2" to 4; "0" and any other number keep 3.
            if (aspectRatio != null) {
                int iVal = Integer.valueOf(aspectRatio);
                switch (iVal) {
                    case 1:
                        defaultResizeMode = 0;
                        break;
                    case 2:
                        defaultResizeMode = 4;
                        break;
                }
            }
        }

        arguments.putInt("RESIZE_MODE", defaultResizeMode);

        // buffering
        int bufferSize = 2500;
        // getInt throws ClassCastException when the preference was stored as another type; the
        // default of 2500 is then kept.
        try {
            bufferSize =
                    prefs.getInt(getString(R.string.pref_bufferTime), 2500);
        } catch (Exception ignored) {}

        arguments.putInt("BUFFER_SIZE", bufferSize);

        // The key is always present, so the fallback to the fragment's current mode is never used
        // here.
        int resizeMode =
                arguments.getInt("RESIZE_MODE", fragment.resizeMode);

        fragment.resizeMode = resizeMode;
        fragment.bufferSize = arguments.getInt("BUFFER_SIZE");
    }

    @Override
    public void playPreviousChannel () {
        // Needs a previous channel with a number above 0. A previous number of 12 selects position
        // 11 in the all-channels group.
        if (previousChannelPosition <= 0
                || previousChannel == null) {
            return;
        }

        final int position =
                previousChannelPosition - 1;

        try {
            playerFragment.currentItem = null;

            // load all channels
            String allApi = MainApplication.activateResponse.getProfiles ().getNames ().get ("all");
            playlistFragment.loadCategory(-1, allApi);
            playlistFragment.selectGroup(1);
            playlistFragment.selectChannel (position);

            // PlaybackSwitchChannelRunnable is posted 150 ms later on the main looper, after the
            // category load and selection above.
            Runnable run = new PlaybackSwitchChannelRunnable(this, position);

            new Handler(Looper.getMainLooper()).postDelayed(run, 150);
        } catch (Throwable ignored) {}
    }

    @Override
    public void playChannel (final Channel channel,
                             int position,
                             String group, int groupPosition) {

        if (channel == null) {
            return;
        }

        // Switching from channel 5 to 9 stores 5 as previous. playPreviousChannel can then go back
        // to 5, which stores 9, so the two alternate.
        Channel current = currentChannel;
        if (current != null &&
                current.number !=
                        channel.number) {
            previousChannel = current;
            previousChannelPosition = current.number;
        }

        currentChannel = channel;
        currentPosition = position;

        final PlayerFragment playerFragment = this.playerFragment;
        if (playerFragment == null) {
            return;
        }

        // Picking the channel already playing does not restart it. The playlist closes and, when
        // the shown program changed, live mode is set by whether the active program is the current
        // item.
        if (channel.equals (playerFragment.currentItem)) {
            showPlaylist ();

            PlayerFragment fragment = playerFragment;
            if (fragment.currentItem != null &&
                    fragment.controlView != null &&
                    fragment.player != null) {

                if (fragment.shownProgramId != fragment.currentItem.id) {
                    final PlayerControlView controlView =
                            fragment.controlView;

                    if (fragment.activeProgramId == fragment.currentItem.id) {
                        controlView.setLiveMode (true);
                    } else {
                        controlView.setLiveMode(false);
                    }
                }

                fragment.shownProgramId = fragment.currentItem.id;
            }

            return;
        }

        // show the channel name over the playlist
        if (playlistShown) {
            PlaylistFragment fragment = playlistFragment;
            if (fragment != null && fragment.channelPlaying != null) {
                fragment.handler.removeCallbacks(fragment.hideChannelRunnable);
                fragment.channelPlaying.setText(channel.name);
                fragment.channelPlaying.setVisibility(View.VISIBLE);
                fragment.handler.postDelayed(fragment.hideChannelRunnable, 3000L);
            }
        }

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext ());

        // Written with apply(), so it saves asynchronously. restorePlaylistState and onCreate's
        // playlist arguments read these keys back.
        prefs
                .edit()
                .putInt("playlist_position", position)
                .putString("group", group)
                .putInt("group_position", groupPosition)
                .apply();

        playerFragment.play(channel, true);
    }

    @Override
    public boolean isPlaylistShown () {
        return playlistShown;
    }

    @Override
    public boolean requestPinForChannel (
            String group,
            int id,
            PlaylistFragment.ChannelSelectionCallback callback) {

        // Always returns false. Any group lock change happens later in PlaybackGroupLockToggle,
        // after the PIN step.
        requestPin(new PlaybackGroupLockToggle(this, group, callback), this);
        return false;
    }

    @Override
    public void loadSelectedItem (
            PlayerFragment.PlayerSelection selection) {

        // Ignored until a channel is playing, so no selection is saved without a channel to
        // restore it to.
        if (currentChannel == null || selection == null) {
            return;
        }

        selectedPlayerItem =
                selection;

        // Encoding runs on the computation scheduler, and PlaybackStateSaver receives the result
        // on the main thread.
        Disposable disposable =
                Observable.fromCallable(new PlaybackParcelEncoder(this, selection))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new PlaybackStateSaver(this)
                        );

        disposables.add(disposable);
    }

    /*
    Called when the activity is first created.
    */
    @Override
    public void onCreate (Bundle savedInstanceState) {
        // Notifications are allowed from the start, before any interaction; onResume clears the
        // flag again.
        AppState.interacting.set (true);
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        applyFullscreenFlags ();

        View contentDecorView = getWindow().getDecorView();
        contentDecorView.setOnSystemUiVisibilityChangeListener
                (new PlaybackSystemUiListener(this));

        setContentView(R.layout.activity_playback);

        // Binding against the decor view lets ButterKnife find views from the layout set just
        // above.
        unbinder = ButterKnife.bind(
                this,
                getWindow().getDecorView());

        content.setKeepScreenOn(true);

        activatedFromIntent = false;

        final Intent intent = getIntent ();
        if (intent != null) {

            // An activation response in the intent is kept for restorePlaylistState, which
            // restarts MainService with it.
            ActivateResponse activateResponse =
                    (ActivateResponse) intent.getSerializableExtra("response");

            if (activateResponse != null) {
                activatedFromIntent = true;
                this.activateResponse = activateResponse;
            }

            needsOnBoarding = intent.getBooleanExtra(
                    "needs_on_boarding",
                    false);

            boardingCode =
                    intent.getStringExtra("boarding_code");

            boardingMessage =
                    intent.getStringExtra("boarding_message");

            boardingExpireDate =
                    intent.getStringExtra("boarding_expire_date");
        }

        // Fragments are created and the expiry is scheduled unless fragments were restored;
        // onSaveInstanceState saves none, so a recreated screen builds them again.
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            // add playlist and player fragments
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            playerFragment = new PlayerFragment();

            Bundle arguments = new Bundle();

            // aspect-ratio
            int defaultResizeMode = 3;
            // Same mapping as applyPlayerSettings: "1" gives 0, "2" gives 4, and anything else
            // keeps 3.
            if (prefs != null) {
                String aspectRatio =
                        prefs.getString(getString(R.string.pref_aspectRatio),
                                String.valueOf(0));

                if (aspectRatio != null) {
                    int iVal = Integer.valueOf(aspectRatio);
                    switch (iVal) {
                        case 1:
                            defaultResizeMode = 0;
                            break;
                        case 2:
                            defaultResizeMode = 4;
                            break;
                    }
                }
            }

            arguments.putInt("RESIZE_MODE", defaultResizeMode);

            // buffer size
            int bufferSize = 2500;
            try {
                bufferSize =
                        prefs.getInt(getString(R.string.pref_bufferTime), 2500);
            } catch (Exception ignored) {}

            arguments.putInt("BUFFER_SIZE", bufferSize);

            playerFragment.setArguments(arguments);

            playlistFragment = new PlaylistFragment();

            volumeFragment = new VolumeFragment();

            Bundle args = new Bundle();
            // The playlist starts on the group saved by playChannel, or group 1 with an empty
            // name.
            args.putString("group", prefs.getString("group", ""));
            args.putInt("group_position", prefs.getInt("group_position", 1));

            playlistFragment.setArguments(args);

            guideFragment = new HudMenuFragment();

            FragmentManager manager =
                    getSupportFragmentManager();

            FragmentTransaction transaction =
                    manager.beginTransaction();

            // Later additions draw on top, so the volume overlay sits above the guide, the guide
            // above the playlist, and the playlist above the player.
            transaction.add(android.R.id.content, playerFragment);
            transaction.add(android.R.id.content, playlistFragment);
            transaction.add(android.R.id.content, guideFragment);
            transaction.add(android.R.id.content, volumeFragment);

            // Only the player is visible at first; the other three are opened by the menu,
            // playlist and volume handlers.
            transaction.hide(playlistFragment);
            transaction.hide(guideFragment);
            transaction.hide(volumeFragment);
            transaction.commit();

            // schedule the expiry runnable when the activation expires
            if (MainApplication.activateResponse != null
                    && MainApplication.activateResponse.shouldExpire()) {
                // Posted only when the fragments are created here, so a recreated screen with
                // restored fragments schedules no expiry.
                this.handler.postDelayed(
                        expireRunnable,
                        MainApplication.activateResponse.getExpDuration());
            }
        }

        ActivateResponse response =
                MainApplication.activateResponse;

        // The all-channels group name comes from the "all" profile name. It goes on the fragment
        // before its group adapter exists, and on the static GroupAdapter field afterwards.
        if (response != null && playlistFragment != null) {
            Map<String, String> apis =
                    response.getProfiles ().getNames ();

            // load all categories
            PlaylistFragment playlist = playlistFragment;

            String allApi =
                    apis.get ("all");

            if (playlist.groupAdapter == null) {
                playlist.allGroupName = allApi;
            } else {
                GroupAdapter.allGroupName = allApi;
            }
        }

        // Always cleared at creation, since the playlist fragment was just added hidden.
        playlistShown = false;
    }

    @Override
    public void onStop () {
        super.onStop();
    }

    @Override
    public void onDestroy () {
        // Disposing cancels pending decode, encode and favorite-save work, so none of it is
        // delivered after destruction.
        super.onDestroy ();

        // clear disposables
        disposables.dispose ();

        // clear bindings
        unbinder.unbind ();

        // remove expiration callback
        if (handler != null) {
            // The expiry runnable is removed so it cannot run after this instance is gone.
            handler.removeCallbacks(expireRunnable);
        }
    }

    /**
     * Shows text in the playlist's notification pane. It does nothing while the fragment or its
     * views do not exist, and it never hides the pane itself.
     */
    public void showNotification(String text) {
        PlaylistFragment fragment = playlistFragment;
        if (fragment == null) {
            return;
        }

        if (fragment.notificationPane == null ||
                fragment.notificationMessage == null) {
            return;
        }

        fragment.notificationMessage.setText(text);
        fragment.notificationPane.setVisibility(View.VISIBLE);
    }
}
