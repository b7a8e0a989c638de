/*
 * Holds a nullable Boolean flag and an untyped value.
 */
package config;

public class Options {
    public final Boolean flag;
    public final Object value;

    public Options(Boolean flag, Object value) {
        this.flag = flag;
        this.value = value;
    }
}
