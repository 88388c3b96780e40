package sg.vallavio.laylio2.contentFragments.programmes;

/**
 * One row of a programme's schedule: the days it airs (e.g. "Monday - Friday") and its time.
 */
public class ScheduleListItem {
    private final String days;
    private final String time;

    public ScheduleListItem(String days, String time) {
        this.days = days;
        this.time = time;
    }

    public String getDays() {
        return days;
    }

    public String getTime() {
        return time;
    }
}
