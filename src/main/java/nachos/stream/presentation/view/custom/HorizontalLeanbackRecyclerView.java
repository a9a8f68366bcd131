/*
 * Lays the Leanback list out horizontally, so left and right move the selection.
 */
package nachos.stream.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The horizontal list: left/right move the selection.
 */
public class HorizontalLeanbackRecyclerView extends LeanbackRecyclerView {

    public HorizontalLeanbackRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalLeanbackRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces the base constructor's vertical layout manager; isVertical then returns false,
        // so spacing goes on each item's left.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }
}
