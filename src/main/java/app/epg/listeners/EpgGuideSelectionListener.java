/*
 * Holds the guide activity for GuideView selection callbacks; it declares no methods beyond its
 * constructor.
 */
package app.epg.listeners;

import nachos.stream.presentation.view.activity.EpgActivity;
import nachos.stream.presentation.view.custom.GuideView;

public final class EpgGuideSelectionListener implements GuideView.SelectionListener {
    public final EpgActivity activity;

    public EpgGuideSelectionListener(final EpgActivity activity) {
        this.activity = activity;
    }
}
