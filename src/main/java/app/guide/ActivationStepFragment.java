/*
 * A Leanback guided step that confirms activation with a title, a styled HTML description and one
 * Continue action. Clicking that action starts PlaybackActivity and finishes the hosting activity,
 * using a transition on Lollipop and later. onCreateView builds the stock view first and then
 * replaces its description text with the HTML.
 */
package app.guide;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.util.Util;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import java.util.List;

import nachos.stream.R;
import nachos.stream.presentation.view.activity.PlaybackActivity;

/**
 * Guided step shown when the activation succeeds.
 */
public class ActivationStepFragment extends GuidedStepSupportFragment {

  /**
   * Builds the single action; its id 0 is what onGuidedActionClicked checks before starting
   * playback.
   */
  @Override
  public void onCreateActions(List<GuidedAction> actions, Bundle args) {
    // The "Continue" action, with id 0
    GuidedAction action = new GuidedAction.Builder(getContext()).id(0L).title("Continue").description("").build();
    actions.add(action);
  }

  @Override
  public GuidanceStylist.Guidance onCreateGuidance(Bundle args) {
    getActivity().getResources()
      .getDrawable(R.drawable.ic_view_grid);

    // The description is left empty here because onCreateView overwrites the description view with
    // styled text.
    return new GuidanceStylist.Guidance(
      "Activation Successful!",
      "",
      null,
      null
    );
  }

  @Override
  public void onGuidedActionClicked(GuidedAction action) {
    // Only the Continue action with id 0 reacts; other ids are ignored.
    if (action.getId() == 0L) {
      startActivity(new Intent(getContext(), PlaybackActivity.class));

      // finishAfterTransition exists from Lollipop (API 21); older devices call finish directly.
      if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        getActivity().finishAfterTransition();
      } else {
        getActivity().finish();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    // The base view must be built first so the guidance_description TextView exists to be
    // overwritten.
    View v = super.onCreateView(inflater, container, savedInstanceState);

    TextView tv = v.findViewById(R.id.guidance_description);

    Spanned data;
    // The two-argument fromHtml with FROM_HTML_MODE_LEGACY needs API 24 (N); older devices use the
    // single-argument form, which renders in the same legacy way.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      data = Html.fromHtml(
        "Your code is now active. " +
          "<br><br><br> " +
          "<big><font face='sans-serif-light'> " +
          "Code: " +
          "<font color='#0c96eb'><b>1234567891</b></font>" +
          "<br><br>" +
          "Expire Date: " +
          "<font color='#eeeeee'>2012/12/12</font>" +
        "</font></big>", Html.FROM_HTML_MODE_LEGACY
      );
    } else {
      data = Html.fromHtml(
        "Your code is now active." +
          " <br><br><br> " +
          "<big><font face='sans-serif-light'> " +
          "Code: " +
          "<font color='#0c96eb'><b>1234567891</b></font>" +
          "<br><br>" +
          "Expire Date: " +
          "<font color='#eeeeee'>2012/12/12</font>" +
        "</font></big>"
      );
    }

    // The Spanned text keeps the size, font, colour and bold styling from the HTML tags.
    tv.setText(data, TextView.BufferType.SPANNABLE);

    return v;
  }
}
