// Stand-in for the command framework's ContextResolver: turns arguments into a handler parameter.
package fr.seldatra.fentreprise.acf;

@FunctionalInterface
public interface ContextResolver<T, C> {

    T getContext(C context);
}
