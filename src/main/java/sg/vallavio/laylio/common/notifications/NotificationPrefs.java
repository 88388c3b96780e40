/*
 * Holds one snapshot of notification state read from preferences: the push token, the channel ids
 * last recorded as subscribed, and the user's per-channel on/off choices. The constructors reject
 * nulls, so ChannelSubscriptionManager can read every field without null checks. equals and
 * hashCode compare by value, so two equal snapshots are treated as the same.
 */
package sg.vallavio.laylio.common.notifications;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NotificationPrefs {

    private String token;
    private Set<String> currentlySubscribed;
    private Map<String, Boolean> userPrefs;

    /**
     * Used when no user choices are stored; both collections start empty.
     */
    public NotificationPrefs(String token) {
        this(token, new HashSet<String>(), new HashMap<String, Boolean>());
    }

    /**
     * The set and map are kept as passed, not copied, so later changes made by the caller show
     * through the getters.
     */
    public NotificationPrefs(String token, Set<String> currentlySubscribed,
                             Map<String, Boolean> userPrefs) {
        if (token == null) {
            throw new IllegalArgumentException("Token cannot be null");
        }
        if (currentlySubscribed == null) {
            throw new IllegalArgumentException("Currently Subscribed Set cannot be null");
        }
        if (userPrefs == null) {
            throw new IllegalArgumentException("User Prefs Set cannot be null");
        }
        this.token = token;
        this.currentlySubscribed = currentlySubscribed;
        this.userPrefs = userPrefs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NotificationPrefs that = (NotificationPrefs) o;

        if (token != null ? !token.equals(that.token) : that.token != null)
            return false;
        if (currentlySubscribed != null ? !currentlySubscribed.equals(that.currentlySubscribed) :
                that.currentlySubscribed != null)
            return false;
        return userPrefs != null ? userPrefs.equals(that.userPrefs) : that.userPrefs == null;

    }

    public Set<String> getCurrentlySubscribed() {
        return currentlySubscribed;
    }

    public String getToken() {
        return token;
    }

    /**
     * Maps a channel id to the user's choice; a channel missing from the map has no explicit
     * choice.
     */
    public Map<String, Boolean> getUserPrefs() {
        return userPrefs;
    }

    @Override
    public int hashCode() {
        int result = token != null ? token.hashCode() : 0;
        result = 31 * result + (currentlySubscribed != null ? currentlySubscribed.hashCode() : 0);
        result = 31 * result + (userPrefs != null ? userPrefs.hashCode() : 0);
        return result;
    }
}
