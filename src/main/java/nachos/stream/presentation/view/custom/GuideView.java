package nachos.stream.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import io.reactivex.disposables.Disposable;

import app.data.entity.Program;
import app.guide.GuideClickListener;
import app.guide.GuideViewListener;
import nachos.stream.R;

/**
 * One guide row: the channel's programs laid out over the timeline, each a cell whose left edge and
 * width follow its times. The focused program is the activated cell.
 */
public class GuideView extends FrameLayout {

    public OnItemClickListener onItemClickListener;
    public final Listener listener = new GuideViewListener(this);
    public long timelineStart;
    public long timelineEnd;
    public int timelineWidth;
    /** The running program load of this row, disposed when the row is bound again. */
    public Disposable loading;

    public GuideView(Context context) {
        super(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the cells; parts of programs outside the timeline are cut off. */
    public void setPrograms(List<Program> programs) {
        removeAllViews();
        long span = timelineEnd - timelineStart;
        for (Program program : programs) {
            long start = Math.max(program.start, timelineStart);
            long end = Math.min(program.end, timelineEnd);
            // Programs that only touch the timeline's edges get no cell.
            if (end <= start) {
                continue;
            }
            TextView cell = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_guide_program, this, false);
            LayoutParams params = new LayoutParams((int) ((end - start) * timelineWidth / span), LayoutParams.MATCH_PARENT);
            params.leftMargin = (int) ((start - timelineStart) * timelineWidth / span);
            cell.setText(program.title);
            cell.setTag(program);
            // New cells take the row's selected look.
            cell.setSelected(isSelected());
            cell.setOnClickListener(new GuideClickListener(this, cell));
            addView(cell, params);
        }
    }

    /** Focuses the first program not over at time (else the last one) and returns it; null without programs. */
    public Program focus(long time) {
        View focused = null;
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            if (focused == null && (((Program) cell.getTag()).end > time || i == getChildCount() - 1)) {
                focused = cell;
            }
            cell.setActivated(cell == focused);
        }
        return focused == null ? null : (Program) focused.getTag();
    }

    /** Moves the focus step programs along the row, stopping at its ends; returns the focused program. */
    public Program moveFocus(int step) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isActivated()) {
                int next = Math.max(0, Math.min(i + step, getChildCount() - 1));
                getChildAt(i).setActivated(false);
                getChildAt(next).setActivated(true);
                return (Program) getChildAt(next).getTag();
            }
        }
        return null;
    }

    public interface OnItemClickListener {
    }

    public interface GuideListener extends OnItemClickListener {
    }

    public interface AdapterListener {
    }

    public interface SelectionListener {
    }

    public interface Listener {
    }
}
