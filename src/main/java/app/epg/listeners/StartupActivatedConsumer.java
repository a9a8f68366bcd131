/*
 * Handles a successful activation. It saves the code in preferences and publishes the response
 * through a static field on MainApplication. The presenter's activationCode then picks the path:
 * when it is null the main service is started and the activation step fragment is shown; otherwise
 * PlaybackActivity is launched and the startup activity finishes.
 */
package app.epg.listeners;

import android.content.Intent;
import android.view.View;

import androidx.leanback.app.GuidedStepSupportFragment;

import io.reactivex.functions.Consumer;

import app.core.presentation.presenters.StartupPresenter;
import app.guide.ActivationStepFragment;
import nachos.stream.MainApplication;
import nachos.stream.model.io.models.ActivateResponse;
import nachos.stream.model.services.MainService;
import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.presentation.view.activity.StartupActivity;

/**
 * A successful activation: the code is stored and the response kept for the app. A device without
 * a stored code gets the success step while MainService loads; otherwise playback starts with the
 * response and the on-boarding extras.
 */
public final class StartupActivatedConsumer implements Consumer<ActivateResponse> {

    public final StartupPresenter presenter;
    public final String code;

    public StartupActivatedConsumer(StartupPresenter presenter, String code) {
        this.presenter = presenter;
        this.code = code;
    }

    @Override
    public void accept(ActivateResponse response) {
        StartupPresenter presenter = this.presenter;
        StartupActivity activity = (StartupActivity) presenter.activity;
        // Saved on both paths before branching, under "activation_code".
        presenter.preferences.edit().putString("activation_code", this.code).apply();
        // A static field shared with the rest of the process; it is lost if the process dies.
        MainApplication.activateResponse = response;

        // Setting the code here means that a later success on the same presenter takes the
        // playback path.
        if (presenter.activationCode == null) {
            presenter.activationCode = this.code;
            // The response travels as an intent extra, so ActivateResponse must be Serializable or
            // Parcelable.
            activity.startService(new Intent(activity, MainService.class).putExtra("response", response));
            activity.mWebView.setVisibility(View.GONE);
            // The step fragment becomes the root of the activity's content view, covering the
            // hidden web view.
            GuidedStepSupportFragment.addAsRoot(activity, new ActivationStepFragment(), android.R.id.content);
            return;
        }

        Intent intent = new Intent(activity, PlaybackActivity.class);
        intent.putExtra("response", response);
        intent.putExtra("needs_on_boarding", presenter.needOnBoarding);
        intent.putExtra("boarding_code", response.code);
        intent.putExtra("boarding_message", response.message);
        intent.putExtra("boarding_expire_date", response.expireDate);
        // The flag is cleared only after it was read into the intent, so the on-boarding extras
        // are sent with this launch and the stored flag is false from now on.
        presenter.preferences.edit().putBoolean("need_on_boarding", false).apply();
        activity.startActivity(intent);
        // Finishing removes the startup screen, so Back from playback does not return to it.
        activity.finish();
    }
}
