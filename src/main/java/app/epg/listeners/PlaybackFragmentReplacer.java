package app.epg.listeners;

import nachos.stream.R;
import nachos.stream.presentation.view.activity.PlaybackActivity;

public final class PlaybackFragmentReplacer implements Runnable {
    public final PlaybackActivity activity;

    public PlaybackFragmentReplacer(final PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing when there is no volume fragment.
        if (activity.volumeFragment != null) {
            // Any failure while changing fragments is swallowed, so the runnable never throws.
            try {
                final e.l.b.o fragmentManager = activity.B();

                final e.l.b.a fragmentTransaction = new e.l.b.a(fragmentManager);

                fragmentTransaction.k(R.anim.fadein, R.anim.fadeout);

                fragmentTransaction.i(activity.volumeFragment);

                fragmentTransaction.e();
            } catch (Throwable throwable) {
                // no-op
            }
        }
    }
}
