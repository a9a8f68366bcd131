/*
 * A Runnable that calls the guide activity's refreshEpg when run, so the refresh can be posted or
 * scheduled as a task.
 */
package app.epg.listeners;

import nachos.stream.presentation.view.activity.EpgActivity;

public final class EpgRefreshTask implements Runnable {
    public final EpgActivity activity;

    public EpgRefreshTask(final EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshEpg();
    }
}
