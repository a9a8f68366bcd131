package nachos.stream.model.io.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The provider's answer to an activation: profile names and playlists, guide URLs and expiry.
 */
public class ActivateResponse implements Serializable {
    public Profiles profiles;
    public List<String> epgUrls;
    // Epoch millis, 0 = never expires
    public long expiresAt;
    public String code;
    public String message;
    public String expireDate;

    public Profiles getProfiles() {
        return profiles;
    }

    public boolean hasProfiles() {
        return profiles != null && profiles.names != null && !profiles.names.isEmpty();
    }

    public boolean hasEpg() {
        return epgUrls != null && !epgUrls.isEmpty();
    }

    public boolean shouldExpire() {
        return expiresAt > 0;
    }

    /**
     * Millis left until expiry, never negative.
     */
    public long getExpDuration() {
        return Math.max(0, expiresAt - System.currentTimeMillis());
    }

    public static class Profiles implements Serializable {
        // "all", "live", "movies", "series" -> display name
        public Map<String, String> names;
        // "live", "movies", "series" -> M3U playlist URL
        public Map<String, String> urls;

        public Map<String, String> getNames() {
            return names;
        }
    }
}
