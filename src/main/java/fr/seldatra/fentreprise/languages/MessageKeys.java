/*
 * Lists the message keys used with the aikar locales library; each constant builds one MessageKey
 * and keeps it for its lifetime.
 */
package fr.seldatra.fentreprise.languages;

import co.aikar.locales.MessageKey;
import co.aikar.locales.MessageKeyProvider;

public enum MessageKeys implements MessageKeyProvider {
    RELOAD,
    CREATE_ENTREPRISE,
    NO_ENTREPRISE,
    SHOW_ENTREPRISE,
    GIVE_PRIME_SUCCESS,
    GIVE_PRIME_FAILED,
    MEMBER_FIRE,
    ADD_BALANCE,
    REMOVE_BALANCE,
    LEAVE,
    DESTROY,
    NOT_ENOUGH_MONEY,
    BANK_LIMIT,
    NO_NEGATIVE_VALUE,
    HOME,
    NO_HOME,
    NO_PERMISSION,
    MAKE_UPGRADE,
    CANNOT_UPGRADE,
    TOGGLE_CHAT,
    TOGGLE_CHAT_LEAVE,
    SETHOME,
    ENTREPRISE_CREATE_NOENOUGH_MONEY,
    ACCEPT_INVITATION,
    TOO_MANY_MEMBER,
    DATABASEERROR;
    private static final String PREFIX = "fentreprise";

    private final MessageKey key;

    MessageKeys() {
        // The path is the fixed prefix, a dot, then the constant name in lower case, so
        // NOT_ENOUGH_MONEY becomes fentreprise.not_enough_money.
        this.key = MessageKey.of(PREFIX + "." + this.name().toLowerCase());
    }

    @Override
    public MessageKey getMessageKey() {
        return this.key;
    }
}
