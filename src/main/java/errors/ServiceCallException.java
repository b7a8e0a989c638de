/*
 * A checked exception that carries an int code beside its message.
 */
package errors;

public class ServiceCallException extends Exception {
    public final int code;

    public ServiceCallException(String message, int code) {
        super(message);
        this.code = code;
    }
}
