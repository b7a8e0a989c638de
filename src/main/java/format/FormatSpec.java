/*
 * An empty class that declares no fields, constructors or methods.
 */
package format;

public class FormatSpec {
}
