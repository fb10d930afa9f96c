package fr.seldatra.fentreprise.acf;

/**
 * This exception is thrown if an dependency is missing during command processing.<br>
 * The {@link #getMessage()} specifies the missing dependency class name.
 *
 * @see CommandManager#registerDependency(Class, Object)
 */
public class UnresolvedDependencyException extends RuntimeException {
    /**
     * Package-private, so only the acf package can create this.
     */
    UnresolvedDependencyException(String message) {
        super(message);
    }
}
