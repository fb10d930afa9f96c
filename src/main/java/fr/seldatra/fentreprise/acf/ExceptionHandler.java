package fr.seldatra.fentreprise.acf;

import java.util.List;

/**
 * Command Exception Handler
 */
@FunctionalInterface
public interface ExceptionHandler {

    /**
     * This exception handler will be executed within the command execution flow when an exception occurs or if a {@link ConditionFailedException} was thrown.
     * The {@link ConditionFailedException} is thrown if a condition failed.
     *
     * @param command The related originating command
     * @param registeredCommand The registered command
     * @param sender The command source
     * @param args the arguments
     * @param t The throwable
     *
     * @return {@code true} to mark the exception handled and {@code false} if exception shall be rethrown.
     */
    boolean execute(BaseCommand command, RegisteredCommand registeredCommand, CommandIssuer sender, List<String> args, Throwable t);
}
