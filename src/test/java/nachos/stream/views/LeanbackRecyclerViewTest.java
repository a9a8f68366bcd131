package nachos.stream.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.ui.view.adapter.GroupAdapter;
import nachos.stream.presentation.view.custom.LeanbackRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class LeanbackRecyclerViewTest {

    @Test
    public void dpadMovesSelectionAndOverScrollsAtTheEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LeanbackRecyclerView list = new LeanbackRecyclerView(activity);
        GroupAdapter adapter = new GroupAdapter();
        list.setAdapter(adapter);
        adapter.setGroups(new ArrayList<>(Arrays.asList("A", "B", "C")));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        list.setFocusableInTouchMode(true);
        list.requestFocus();

        List<String> events = new ArrayList<>();
        list.setOnItemSelectedListener(position -> events.add("selected " + position));
        list.setOnItemClickListener((view, position) -> events.add("click " + position));
        list.setOnItemOverScrollListener(new LeanbackRecyclerView.OnItemOverScrollListener() {
            @Override
            public void onOverScrollStart(boolean vertical) {
                events.add("start " + vertical);
            }

            @Override
            public void onOverScrollEnd(boolean vertical) {
                events.add("end " + vertical);
            }
        });

        int[] keys = {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_UP};
        for (int key : keys) {
            list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("selected 1", "selected 2", "end true", "click 2",
                "selected 1", "selected 0", "start true"), events);
        assertEquals(0, adapter.getSelectedPosition());
    }
}
