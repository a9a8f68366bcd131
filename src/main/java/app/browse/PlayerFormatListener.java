/*
 * Forwards each video input format change reported by the player's analytics to the host through
 * PlayerFragment.listener.onFormatChanged. PlayerFragment.onStart registers a new instance on each
 * new player.
 */
package app.browse;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

public final class PlayerFormatListener implements AnalyticsListener {
    public final PlayerFragment fragment;

    public PlayerFormatListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation evaluation) {
        fragment.listener.onFormatChanged(format);
    }
}
