/*
 * Maps a channel to its current and next programs for a ChannelCaptionFragment, looked up through
 * the fragment's ProgramViewModel. apply returns an empty list for a null channel or a missing
 * view model, and otherwise delegates to mapProgramList, which runs the two lookups.
 */
package app.browse;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import app.tv.model.io.database.local.entity.Channel;
import app.data.entity.Program;

import nachos.stream.presentation.view.fragments.ChannelCaptionFragment;

/**
 * Internal mapper responsible for mapping the channel to the
 * current and next program list.
 */
public final class ChannelProgramMapper implements Function<Channel, List<Program>> {

  public final ChannelCaptionFragment fragment;

  public ChannelProgramMapper(ChannelCaptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final List<Program> apply(Channel channel) {
    return channel == null || this.fragment.programViewModel == null ? new ArrayList<>() : this.mapProgramList(channel);
  }

  private List<Program> mapProgramList(Channel channel) {
    ProgramViewModel pvm = this.fragment.programViewModel;

    Program currentProgram = pvm.findCurrentProgram(
      channel.tvgId, System.currentTimeMillis()
    );

    // With no program running now, the result is empty, so callers get either zero or two entries.
    if (currentProgram == null) {
      return new ArrayList<>();
    }

    // The next program is the one running one millisecond after the current one ends; for example,
    // a current program ending at 1000 leads to a query at 1001. If nothing airs then, null is
    // added as the second entry.
    Program nextProgram = this.fragment.programViewModel.findCurrentProgram(
      channel.tvgId, currentProgram.end + 1L
    );

    List<Program> programs = new ArrayList<>(2);

    programs.add(currentProgram);
    programs.add(nextProgram);

    return programs;
  }
}
