/*
 * An empty class that declares no fields, constructors or methods.
 */
package credentials;

public class CredentialRequest {
}
