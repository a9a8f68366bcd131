/*
 * Opens the group picker dialog from the guide, passing the selected group name and its position
 * as arguments.
 */
package app.epg.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import nachos.stream.presentation.view.activity.EpgActivity;
import nachos.stream.presentation.view.fragments.SelectGroupFragment;

public final class SelectGroupClickListener implements View.OnClickListener {
    public final EpgActivity activity;

    public SelectGroupClickListener(final EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    	final Bundle bundle = new Bundle();

        bundle.putString("selected_group", activity.selectedGroup);
		bundle.putInt("selected_group_position", activity.groupPosition);

        // Nothing is shown while the activity is finishing, so no picker opens over a closing
        // guide.
        if (!activity.isFinishing()) {
            SelectGroupFragment selectDialogFragment = new SelectGroupFragment();

            selectDialogFragment.setArguments(bundle);

    		FragmentManager fragmentManager = activity.getSupportFragmentManager();
			if (null != fragmentManager) {
				selectDialogFragment.show(fragmentManager,
						"SelectDialogFragment");
			}
        }
    }
}
