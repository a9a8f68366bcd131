package nachos.stream.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * The vertical list. While an OnMoveListener is set (move mode), up/down move the selected row
 * through the listener instead of moving the selection; setting null ends move mode.
 */
public class VerticalLeanbackRecyclerView extends LeanbackRecyclerView {

    public OnMoveListener onMoveListener;

    public VerticalLeanbackRecyclerView(Context context) {
        super(context);
    }

    public VerticalLeanbackRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMoveListener(OnMoveListener listener) {
        onMoveListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onMoveListener != null
                && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            onMoveListener.onMove(keyCode == KeyEvent.KEYCODE_DPAD_UP);
            // The moved row keeps its selected look; only keep it in view.
            scrollToPosition(getSelectedPosition());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnMoveListener {
        void onMove(boolean moveUp);
    }
}
