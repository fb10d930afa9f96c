/*
 * Deprecated marker annotation with no members, retained at runtime so reflection can read it.
 */
package fr.seldatra.fentreprise.acf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
@Retention(RetentionPolicy.RUNTIME)
public @interface UnstableAPI {
}
