package app.epg.listeners;

import android.view.View;

import nachos.stream.presentation.view.activity.EpgActivity;

/**
 * Shows the next interval of the guide on any click of the view it is attached to.
 */
public final class EpgClickListener implements View.OnClickListener {
    public final EpgActivity activity;
    public EpgClickListener(final EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showNextInterval();
    }
}
