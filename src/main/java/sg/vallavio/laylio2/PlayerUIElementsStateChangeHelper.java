/*
 * Groups a selected item, a player state and a player mode so that a stream of them can be
 * compared as one value. equals and hashCode cover all three fields and accept nulls.
 */
package sg.vallavio.laylio2;

import sg.vallavio.audio.PlayerState;
import sg.vallavio.common.data.SelectedItem;

/**
 * One snapshot of what the player buttons depend on: the selected item, the player state and the
 * player mode. Equal snapshots are equal, so distinctUntilChanged drops repeats.
 */
public class PlayerUIElementsStateChangeHelper {
    private SelectedItem selectedItem;
    private PlayerState playerState;
    private PlayerMode playerMode;

    public PlayerUIElementsStateChangeHelper(SelectedItem selectedItem, PlayerState playerState, PlayerMode playerMode) {
        this.selectedItem = selectedItem;
        this.playerState = playerState;
        this.playerMode = playerMode;
    }

    public SelectedItem getSelectedItem() {
        return selectedItem;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public PlayerMode getPlayerMode() {
        return playerMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // instance of this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlayerUIElementsStateChangeHelper that = (PlayerUIElementsStateChangeHelper) o;
        // selectedItem is compared with its own equals, null-safely. The two enums are compared by
        // identity, which suffices for enum constants.
        return (selectedItem != null ? selectedItem.equals(that.selectedItem) : that.selectedItem == null)
                && playerState == that.playerState && playerMode == that.playerMode;
    }

    @Override
    public int hashCode() {
        // This is the usual 31-multiplier hash over the same fields that equals uses, and a null
        // field adds 0. Example: all three fields null gives 31*(31*0+0)+0 = 0.
        int result = selectedItem != null ? selectedItem.hashCode() : 0;
        result = 31 * result + (playerState != null ? playerState.hashCode() : 0);
        return 31 * result + (playerMode != null ? playerMode.hashCode() : 0);
    }
}
