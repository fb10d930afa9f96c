// Stand-in for the command framework's CommandIssuer: whoever runs a command, as the framework sees it.
package fr.seldatra.fentreprise.acf;

import co.aikar.locales.MessageKeyProvider;

public interface CommandIssuer {

    /**
     * Sends the message stored under the key (the key itself when none), each replacement pair
     * ("{Amount}", "12") applied, then '&' colour codes translated.
     */
    void sendInfo(MessageKeyProvider key, String... replacements);
}
