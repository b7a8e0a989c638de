/*
 * Declares an empty load target class with no state or behaviour.
 */
package source;

public class LoadTarget {
}
