/*
 * Guide view callback bound to an EPG activity; the class declares no methods of its own and only
 * stores the activity.
 */
package app.epg.listeners;

import nachos.stream.presentation.view.activity.EpgActivity;
import nachos.stream.presentation.view.custom.GuideView;

public final class EpgGuideViewListener implements GuideView.GuideListener {

    public final EpgActivity epgActivity;

    public EpgGuideViewListener(EpgActivity epgActivity) {
        this.epgActivity = epgActivity;
    }
}
