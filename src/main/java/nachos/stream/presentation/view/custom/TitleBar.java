/*
 * Text view for the playlist title that shows the given title, collapses when it is empty and can
 * fade in.
 */
package nachos.stream.presentation.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatTextView;

import nachos.stream.R;

/**
 * The playlist's title line; an empty title hides it.
 */
public class TitleBar extends AppCompatTextView {

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title, boolean animate) {
        setText(title);
        // GONE rather than INVISIBLE, so an empty or null title frees the bar's space.
        setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        if (animate) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fadein));
        }
    }
}
