/*
 * Fragment holding a ProgramViewModel that looks up a channel's programs when showChannel is
 * called. Each call maps the channel through ChannelProgramMapper on an io thread and passes the
 * result to CaptionListConsumer on the main thread.
 */
package nachos.stream.presentation.view.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import app.browse.CaptionListConsumer;
import app.browse.ChannelProgramMapper;
import app.browse.IgnoreCaptionErrorConsumer;
import app.browse.ProgramViewModel;
import app.tv.model.io.database.local.entity.Channel;

/**
 * Caption of a channel: its current and next program, looked up off the main thread.
 */
public class ChannelCaptionFragment extends Fragment {

    public ProgramViewModel programViewModel;
    /**
     * Collects the subscription from each showChannel call, so all of them can be ended together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        programViewModel = new ViewModelProvider(this).get(ProgramViewModel.class);
    }

    public void showChannel(Channel channel) {
        disposables.add(Observable.just(channel)
                .map(new ChannelProgramMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CaptionListConsumer(this), IgnoreCaptionErrorConsumer.INSTANCE));
    }

    @Override
    public void onDestroy() {
        // Disposing first stops pending lookups, so no result reaches CaptionListConsumer after
        // destruction.
        disposables.dispose();
        super.onDestroy();
    }
}
