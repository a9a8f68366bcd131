package nachos.stream.presentation.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A TV list: it keeps the focus itself and moves the adapter's selection with the D-pad.
 */
public class LeanbackRecyclerView extends RecyclerView {

    public OnItemClickListener itemClickListener;
    public OnItemSelectedListener itemSelectedListener;
    public OnItemOverScrollListener overScrollListener;
    public boolean hideSelectionOnFocusLoss;
    /** Where the selected item's centre is kept, in percent of the list size; -1 only keeps it visible. */
    public float alignPercent = -1;
    public int alignOffset;
    /** Space between items, set by setVerticalSpacing. */
    public int spacing;

    public LeanbackRecyclerView(Context context) {
        this(context, null);
    }

    public LeanbackRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new SpacingDecoration(this));
        // The list keeps the focus and shows the selection, so rows never take focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setFocusable(true);
    }

    public boolean isVertical() {
        return ((LinearLayoutManager) getLayoutManager()).getOrientation() == VERTICAL;
    }

    public Selectable getSelectable() {
        Adapter adapter = getAdapter();
        return adapter instanceof Selectable ? (Selectable) adapter : null;
    }

    public int getSelectedPosition() {
        Selectable selectable = getSelectable();
        return selectable != null ? selectable.getSelectedPosition() : NO_POSITION;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        Selectable selectable = getSelectable();
        // A listener set on the list before the adapter reaches it here.
        if (selectable != null && itemClickListener != null) {
            selectable.setOnItemClickListener(itemClickListener);
        }
        showSelection(hasFocus());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        Selectable selectable = getSelectable();
        if (selectable != null) {
            selectable.setOnItemClickListener(listener);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setOnItemOverScrollListener(OnItemOverScrollListener listener) {
        overScrollListener = listener;
    }

    public void setVerticalSpacing(int spacing) {
        this.spacing = spacing;
        invalidateItemDecorations();
    }

    public void setAlignItemCenter(boolean center, int offset) {
        alignPercent = center ? 50 : -1;
        alignOffset = offset;
    }

    public void setWindowAlignmentOffsetPercent(float percent) {
        alignPercent = percent;
    }

    public void setHideSelectionOnFocusLoss(boolean hide) {
        hideSelectionOnFocusLoss = hide;
        showSelection(hasFocus());
    }

    public void setSelectedPosition(int position, boolean smooth) {
        setSelectedPosition(position, smooth, true);
    }

    /**
     * Selects the position and scrolls to it; notify fires the selection listeners.
     */
    public void setSelectedPosition(int position, boolean smooth, boolean notify) {
        Selectable selectable = getSelectable();
        if (selectable == null) {
            return;
        }
        selectable.select(position);
        showSelected(smooth, notify);
    }

    public void showSelected(boolean smooth, boolean notify) {
        Selectable selectable = getSelectable();
        int position = getSelectedPosition();
        if (selectable != null) {
            selectable.notifySelection(notify);
        }
        scrollToItem(position, smooth);
        if (notify && itemSelectedListener != null) {
            itemSelectedListener.showSelectedChannel(position);
        }
    }

    public void scrollToItem(int position, boolean smooth) {
        if (alignPercent < 0) {
            if (smooth) smoothScrollToPosition(position); else scrollToPosition(position);
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        boolean vertical = isVertical();
        View child = layoutManager.findViewByPosition(position);
        View item = child != null ? child : getChildAt(0);
        int itemSize = item == null ? 0 : vertical ? item.getHeight() : item.getWidth();
        // Start of the item so that its centre sits at alignPercent of the list, moved by alignOffset.
        int offset = (int) ((vertical ? getHeight() : getWidth()) * alignPercent / 100) - itemSize / 2 + alignOffset;
        if (smooth && child != null) {
            int distance = (vertical ? child.getTop() : child.getLeft()) - offset;
            smoothScrollBy(vertical ? 0 : distance, vertical ? distance : 0);
        } else {
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        showSelection(gainFocus);
    }

    /** With hideSelectionOnFocusLoss, the selection shows only while the list has the focus. */
    public void showSelection(boolean focused) {
        Selectable selectable = getSelectable();
        if (!hideSelectionOnFocusLoss || selectable == null) return;
        if (focused) selectable.unlockSelection(); else selectable.lockSelection();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (isVertical()) return move(keyCode == KeyEvent.KEYCODE_DPAD_DOWN);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!isVertical()) return move(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return click();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the selection one item. Past the first or last item it calls the over-scroll listener;
     * without one the key is left unhandled, so the focus may leave the list.
     */
    public boolean move(boolean forward) {
        Selectable selectable = getSelectable();
        if (selectable == null || getAdapter().getItemCount() == 0) return false;
        boolean edge = forward ? selectable.isLastSelected() : selectable.isFirstSelected();
        if (edge) {
            if (overScrollListener == null) return false;
            if (forward) overScrollListener.onOverScrollEnd(isVertical());
            else overScrollListener.onOverScrollStart(isVertical());
            return true;
        }
        if (forward) {
            selectable.selectNext();
        } else {
            selectable.selectPrevious();
        }
        showSelected(true, true);
        return true;
    }

    /** Clicks the selected item: its row's click listener for a Selectable adapter, else the item click listener. */
    public boolean click() {
        int position = getSelectedPosition();
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        View view = holder == null ? null : holder.itemView;
        if (getSelectable() != null && view != null && view.performClick()) return true;
        if (itemClickListener == null) return false;
        itemClickListener.onItemClick(view, position);
        return true;
    }

    /** Adds the spacing before every item but the first, along the list. */
    public static class SpacingDecoration extends ItemDecoration {
        public final LeanbackRecyclerView list;

        public SpacingDecoration(LeanbackRecyclerView list) {
            this.list = list;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (parent.getChildAdapterPosition(view) <= 0) return;
            if (list.isVertical()) outRect.top = list.spacing; else outRect.left = list.spacing;
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemSelectedListener {
        void showSelectedChannel(int position);
    }

    /** Start: a move before the first item (up/left); end: past the last (down/right). The flag is true for a vertical list. */
    public interface OnItemOverScrollListener {
        void onOverScrollStart(boolean vertical);

        void onOverScrollEnd(boolean vertical);
    }

    public interface Selectable {
        void selectNext();

        void select(int position);

        void selectPrevious();

        boolean isLastSelected();

        void lockSelection();

        void setOnItemClickListener(OnItemClickListener listener);

        boolean isFirstSelected();

        void notifySelection(boolean fireListener);

        void unlockSelection();

        void setOnSelectionChangedListener(OnSelectionChangedListener listener);

        int getSelectedPosition();
    }
}
