/*
 * Provides a Clock implementation that has no members of its own.
 */
package timing;

import time.Clock;

public class WallClock implements Clock {
}
