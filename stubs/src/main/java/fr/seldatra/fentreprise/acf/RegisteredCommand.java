// Stand-in for the command framework's RegisteredCommand: one handler method of a command class.
package fr.seldatra.fentreprise.acf;

import fr.seldatra.fentreprise.acf.annotation.CommandPermission;
import fr.seldatra.fentreprise.acf.annotation.Description;

import java.lang.reflect.Method;

public class RegisteredCommand {

    final BaseCommand command;
    final Method method;
    /** What follows the root in help: the first @Subcommand name, "help", or null for @Default. */
    final String name;
    /** The method's @CommandPermission, or null. */
    final String permission;
    /** The raw @Description, or null. */
    final String description;

    RegisteredCommand(BaseCommand command, Method method, String name) {
        this.command = command;
        this.method = method;
        this.name = name;
        CommandPermission permission = method.getAnnotation(CommandPermission.class);
        this.permission = permission == null ? null : permission.value();
        Description description = method.getAnnotation(Description.class);
        this.description = description == null ? null : description.value();
    }

    /** True when the handler takes words of the line (a String parameter). */
    boolean takesText() {
        for (Class<?> type : method.getParameterTypes()) {
            if (type == String.class) {
                return true;
            }
        }
        return false;
    }
}
