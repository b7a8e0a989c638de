/*
 * Declares an empty marker interface with no methods.
 */
package viewcompat;

public interface MenuItemProvider {
}
