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

import e.n.i.n_2;
import e.n.i.o;

import java.util.List;

import nachos.stream.R;
import nachos.stream.presentation.view.activity.PlaybackActivity;

/**
 * Guided step shown when the activation succeeds.
 */
public class ActivationStepFragment extends e.n.c.e_2 {

  /**
   * Builds the single action; its id 0 is what j checks before starting playback.
   */
  @Override
  public void f(List<o> actions, Bundle args) {
    getContext();

    // The "Continue" action, with id 0
    o action = new o();
    action.a = 0L;
    action.c = "Continue";
    action.f = null;
    action.d = "";
    action.g = null;
    action.b = null;
    action.h = 524289;
    action.i = 524289;
    action.j = 1;
    action.k = 1;
    action.e = 112;
    actions.add(action);
  }

  /**
   * The guidance has a title and an empty description; onCreateView then sets the description
   * view's text.
   */
  @Override
  public n_2.a i(Bundle args) {
    getActivity().getResources()
      .getDrawable(R.drawable.ic_view_grid);

    return new n_2.a(
      "Activation Successful!",
      "",
      null,
      null
    );
  }

  /**
   * Only the action with id 0 starts playback; any other id is ignored.
   */
  @Override
  public void j(o action) {
    if (action.a == 0L) {
      startActivity(new Intent(getContext(), PlaybackActivity.class));

      // finishAfterTransition exists from API 21; older devices finish without the exit
      // transition.
      if (Util.SDK_INT >= 21) {
        getActivity().finishAfterTransition();
      } else {
        getActivity().finish();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getArguments();
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    View v = super.onCreateView(inflater, container, savedInstanceState);

    // guidance_description must be in the layout the superclass inflates, or tv is null and
    // setText throws.
    TextView tv = v.findViewById(R.id.guidance_description);

    Spanned data;
    // The flags overload of Html.fromHtml exists from API 24 (N); below it the single-argument
    // form is used.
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

    // SPANNABLE lets the spans be changed after the text is set.
    tv.setText(data, TextView.BufferType.SPANNABLE);

    return v;
  }
}
