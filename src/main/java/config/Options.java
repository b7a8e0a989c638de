package config;

public class Options {
    public static final Options EMPTY = new Options(Boolean.FALSE, null);

    public final Boolean flag;
    public final Object value;

    public Options(Boolean flag, Object value) {
        this.flag = flag;
        this.value = value;
    }
}
