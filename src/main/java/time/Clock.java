/*
 * Declares an empty clock interface that clock types such as WallClock implement.
 */
package time;

public interface Clock {
}
