/*
 * A Runnable that hides the playback activity's volume fragment with a fade; it does nothing when
 * the activity has no volume fragment.
 */
package app.epg.listeners;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import nachos.stream.R;
import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class PlaybackFragmentReplacer implements Runnable {
    public final PlaybackActivity activity;

    public PlaybackFragmentReplacer(final PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.volumeFragment != null) {
            // Committing a transaction after the activity has saved its state throws. Such
            // failures, like any other Throwable here, are swallowed, so running this late cannot
            // throw.
            try {
                final FragmentManager fragmentManager = activity.getSupportFragmentManager();

                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout);

                fragmentTransaction.hide(activity.volumeFragment);

                fragmentTransaction.commit();
            } catch (Throwable throwable) {
                // no-op
            }
        }
    }
}
