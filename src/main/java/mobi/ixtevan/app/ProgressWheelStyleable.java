/*
 * Holds the ProgressWheel attribute id array together with index constants that give positions in
 * that array. It has twelve entries at indices 0 to 11; for example, barColor is entry 3. The
 * array order and the index constants must change together.
 */
package mobi.ixtevan.app;

public final class ProgressWheelStyleable {

    public static final int[] ProgressWheel = {
            2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
            2130771973, 2130771974, 2130771975, 2130771976, 2130771977,
            2130771978, 2130771979 };
    public static final int ProgressWheel_text = 0;
    public static final int ProgressWheel_textColor = 1;
    public static final int ProgressWheel_textSize = 2;
    public static final int ProgressWheel_barColor = 3;
    public static final int ProgressWheel_rimColor = 4;
    public static final int ProgressWheel_rimWidth = 5;
    public static final int ProgressWheel_spinSpeed = 6;
    public static final int ProgressWheel_delayMillis = 7;
    public static final int ProgressWheel_circleColor = 8;
    public static final int ProgressWheel_radius = 9;
    public static final int ProgressWheel_barWidth = 10;
    public static final int ProgressWheel_barLength = 11;

}
