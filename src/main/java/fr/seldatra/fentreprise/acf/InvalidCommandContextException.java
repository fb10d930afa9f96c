package fr.seldatra.fentreprise.acf;

/**
 * This exception is thrown when the command-syntax is invalid.<br>
 * This mostly occurs when using custom {@link ContextResolver} (e.g. {@code @CustomPermissionNode CommandIssuer sender} <- missing {@code @Single}).
 */
public class InvalidCommandContextException extends RuntimeException {
    /**
     * Package-private, so only the acf package can throw this.
     */
    InvalidCommandContextException(String message) {
        super(message);
    }
}
