package sg.vallavio.laylio2;

import android.graphics.drawable.Drawable;

import java.net.URL;

/**
 * One way to send a message: the device's SMS app (its icon) or a messaging link of the station
 * (its icon's URL).
 */
public class MessageOptionItem {

    private String name;
    private URL link;
    private String iconUrlString;
    private Drawable icon;

    public MessageOptionItem(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }

    public MessageOptionItem(String name, URL link, String iconUrlString) {
        this.name = name;
        this.link = link;
        this.iconUrlString = iconUrlString;
    }

    public String getName() {
        return name;
    }

    public String getLinkString() {
        return link == null ? null : link.toString();
    }

    public String getIconUrlString() {
        return iconUrlString;
    }

    public Drawable getIcon() {
        return icon;
    }
}
