/*
 * Inflates the volume bar and sets its range and position from the music stream's maximum and
 * current volume. Both values are read once, when the view is created; nothing in the fragment
 * updates the bar afterwards.
 */
package app.browse;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import nachos.stream.R;

/**
 * The volume bar PlaybackActivity shows while the volume keys are pressed; it scales to the
 * music stream's maximum.
 */
public class VolumeFragment extends Fragment {
    public AudioManager audioManager;
    public ProgressBar volumeBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_volume, container, false);
        audioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
        volumeBar = v.findViewById(R.id.volume_bar);
        // The bar uses the stream's own scale, so its progress is the raw volume index, such as 7
        // of 15, not a percentage.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        return v;
    }
}
