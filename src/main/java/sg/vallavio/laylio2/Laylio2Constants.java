package sg.vallavio.laylio2;

public abstract class Laylio2Constants {

    /**
     * The fields of a full joda LocalDateTime (year, month, day and time of day).
     */
    public static final int LOCAL_DATE_TIME_SUPPORT_FIELDS = 4;
}
