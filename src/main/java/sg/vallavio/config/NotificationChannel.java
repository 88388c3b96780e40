/*
 * Describes a notification channel by id, name and a list of tags, valid whenever the id is
 * non-empty. Equality and the hash cover all three fields.
 */
package sg.vallavio.config;

import java.util.List;

public class NotificationChannel implements Validatable, Identifiable {

    private String id;
    private String name;
    private List<String> tags;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NotificationChannel channel = (NotificationChannel) o;

        if (id != null ? !id.equals(channel.id) : channel.id != null) return false;
        if (name != null ? !name.equals(channel.name) : channel.name != null) return false;
        // Lists compare element by element in order, so the same tags in a different order make
        // two channels unequal.
        return !(tags != null ? !tags.equals(channel.tags) : channel.tags != null);

    }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getTags() {
        return tags;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isValid() {
        if (id != null && !id.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Leaves every field null, so a channel built this way alone fails isValid.
     */
    public NotificationChannel() {
    }

    public NotificationChannel(String id, String name, List<String> tags) {
        this.id = id;
        this.name = name;
        // Stores the tag list as given, without a copy.
        this.tags = tags;
    }
}
