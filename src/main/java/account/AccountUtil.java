/*
 * Holds one shared PlayLogger whose lines carry the AccountUtil tag.
 */
package account;

import app.ipc.PlayLogger;

public final class AccountUtil {
    public static final PlayLogger LOGGER = new PlayLogger("AccountUtil");
}
