// Stand-in for the locales library's MessageKeyProvider: anything that names a message key.
package co.aikar.locales;

public interface MessageKeyProvider {

    MessageKey getMessageKey();
}
