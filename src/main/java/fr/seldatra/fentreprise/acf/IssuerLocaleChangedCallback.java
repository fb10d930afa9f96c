package fr.seldatra.fentreprise.acf;

import java.util.Locale;

/**
 * This callback would be executed if a locale issuer changed his locale (e.g. via language command).
 */
public interface IssuerLocaleChangedCallback<I extends CommandIssuer> {

    /**
     *
     * @param issuer The issuer
     * @param oldLocale The old locale
     * @param newLocale The new locale
     */
    void onIssuerLocaleChange(I issuer, Locale oldLocale, Locale newLocale);
}
