package app.core.data.source.local.models;

import java.util.HashSet;
import java.util.Set;

/**
 * The parental PIN state shared by the app: the PIN, the one-shot unlock and the locked groups.
 */
public class PinManager {
    public static final PinManager instance = new PinManager();

    public String pin;
    public boolean unlocked;
    public boolean pinPending;
    public Set<String> lockedGroups = new HashSet<>();

    public static PinManager getInstance() {
        return instance;
    }
}
