/*
 * Click handler that forwards each click on the previous-interval button to the activity's
 * showPreviousInterval and does nothing else.
 */
package app.epg.listeners;

import android.view.View;

import nachos.stream.presentation.view.activity.EpgActivity;

public final class EpgPrevIntervalClickListener implements View.OnClickListener {

    public final EpgActivity epgActivity;

    public EpgPrevIntervalClickListener(EpgActivity epgActivity) {
        this.epgActivity = epgActivity;
    }

    @Override
    public final void onClick(View view) {
        this.epgActivity.showPreviousInterval();
    }
}
