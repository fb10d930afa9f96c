/*
 * Two-level log severity enum plus a shared prefix string for log lines.
 */
package fr.seldatra.fentreprise.acf;

enum LogLevel {
    INFO, ERROR;

    static final String LOG_PREFIX = "[ACF] ";
}
