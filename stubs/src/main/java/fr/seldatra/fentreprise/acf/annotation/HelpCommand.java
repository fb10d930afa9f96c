// Stand-in for the command framework's @HelpCommand: the handler run for "help" or an unknown argument.
package fr.seldatra.fentreprise.acf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HelpCommand {
}
