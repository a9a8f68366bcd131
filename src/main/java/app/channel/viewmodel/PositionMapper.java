/*
 * Maps each position posted to EpgViewModel.positionInput to the group-name LiveData from
 * EpgDao.getGroups, using -1 when the position is null.
 */
package app.channel.viewmodel;

import androidx.arch.core.util.Function;

public final class PositionMapper implements Function {
    public final EpgViewModel viewModel;

    public PositionMapper(final EpgViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(final Object input) {
        final Integer position = (Integer) input;
        return position == null ? viewModel.epgDao.getGroups(-1)
                : viewModel.epgDao.getGroups(position);
    }
}
