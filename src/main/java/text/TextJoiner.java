/*
 * Concatenates strings with no separator, using String.join with an empty delimiter.
 */
package text;

public class TextJoiner {
    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
