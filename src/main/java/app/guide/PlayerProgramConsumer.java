package app.guide;

import io.reactivex.functions.Consumer;

import java.util.List;

import app.data.entity.Program;

import nachos.stream.presentation.view.custom.PlayerControlView;

/**
 * Internal consumer that shows the mapped program list on the {@link PlayerControlView}.
 */
public final class PlayerProgramConsumer implements Consumer<List<Program>> {
  public final PlayerControlView playerView;

  public PlayerProgramConsumer(PlayerControlView playerView) {
    this.playerView = playerView;
  }

  @Override
  public final void accept(List<Program> programs) {
    this.playerView.showPrograms(programs);
  }
}
