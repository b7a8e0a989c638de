/*
 * An empty class that declares no fields, constructors or methods.
 */
package content;

public class ContentSpec {
}
