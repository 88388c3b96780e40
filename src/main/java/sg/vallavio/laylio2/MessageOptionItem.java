package sg.vallavio.laylio2;

import android.graphics.drawable.Drawable;

/**
 * One way to send a message: the device's SMS app (its icon) or a messaging link of the station
 * (its icon's URL).
 */
public class MessageOptionItem {

    private String name;
    private String linkString;
    private String iconUrlString;
    private Drawable icon;

    public MessageOptionItem(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }

    public MessageOptionItem(String name, String linkString, String iconUrlString) {
        this.name = name;
        this.linkString = linkString;
        this.iconUrlString = iconUrlString;
    }

    public String getName() {
        return name;
    }

    public String getLinkString() {
        return linkString;
    }

    public String getIconUrlString() {
        return iconUrlString;
    }

    public Drawable getIcon() {
        return icon;
    }
}
