package app.core.presentation.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import app.epg.listeners.StartupActivateCallable;
import app.epg.listeners.StartupActivateErrorConsumer;
import app.epg.listeners.StartupActivatedConsumer;
import nachos.stream.R;

/**
 * Activation of the device with the provider: the code and uid are stored in the "activation" prefs.
 */
public class StartupPresenter {

    public final CompositeDisposable disposables = new CompositeDisposable();
    public final Activity activity;
    public final SharedPreferences preferences;
    public String activationCode;
    public boolean needOnBoarding = true;
    public String uid;

    public StartupPresenter(Activity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences("activation", Context.MODE_PRIVATE);
    }

    /**
     * Asks the provider to activate the code for this device; the answer is handled on the main thread.
     */
    public void activate(String code, String uid) {
        String url = activity.getString(R.string.provider_url) + "activate?code=" + Uri.encode(code) + "&uid=" + Uri.encode(uid);
        disposables.add(Observable.fromCallable(new StartupActivateCallable(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StartupActivatedConsumer(this, code), new StartupActivateErrorConsumer(this)));
    }
}
