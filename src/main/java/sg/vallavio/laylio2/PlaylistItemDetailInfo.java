/*
 * Carries everything the episode page needs in one object. All fields are set once in the
 * constructor and only read through getters, since there are no setters.
 */
package sg.vallavio.laylio2;

/**
 * What the episode page (PlaylistItemDetailActivity) is opened with: its playlist, the episode's
 * url, image, title, description, release date text, duration in seconds and the station colour.
 */
public class PlaylistItemDetailInfo {
    private String playlistId;
    private String playlistTitle;
    private String playlistItemUrl;
    private String playlistItemImageUrl;
    private String playlistItemTitle;
    private String playlistItemDesc;
    /**
     * Kept as a String, so this class does no date parsing or formatting.
     */
    private String playlistItemDate;
    /**
     * Whole seconds as an int, not milliseconds.
     */
    private int playlistItemDuration;
    /**
     * A packed int colour, as Android colour APIs take it, passed straight through.
     */
    private int stationColor;

    /**
     * The arguments are positional: five Strings follow the first two, and two ints end the list.
     * Swapping two of the same type still compiles, so keep this order exactly.
     */
    public PlaylistItemDetailInfo(String playlistId, String playlistTitle, String playlistItemUrl,
            String playlistItemImageUrl, String playlistItemTitle, String playlistItemDesc, String playlistItemDate,
            int playlistItemDuration, int stationColor) {
        this.playlistId = playlistId;
        this.playlistTitle = playlistTitle;
        this.playlistItemUrl = playlistItemUrl;
        this.playlistItemImageUrl = playlistItemImageUrl;
        this.playlistItemTitle = playlistItemTitle;
        this.playlistItemDesc = playlistItemDesc;
        this.playlistItemDate = playlistItemDate;
        this.playlistItemDuration = playlistItemDuration;
        this.stationColor = stationColor;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistTitle() {
        return playlistTitle;
    }

    public String getPlaylistItemUrl() {
        return playlistItemUrl;
    }

    public String getPlaylistItemImageUrl() {
        return playlistItemImageUrl;
    }

    public String getPlaylistItemTitle() {
        return playlistItemTitle;
    }

    public String getPlaylistItemDesc() {
        return playlistItemDesc;
    }

    public String getPlaylistItemDate() {
        return playlistItemDate;
    }

    public int getPlaylistItemDuration() {
        return playlistItemDuration;
    }

    public int getStationColor() {
        return stationColor;
    }
}
