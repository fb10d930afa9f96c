package fr.seldatra.fentreprise.managers.commandManagers;

import co.aikar.locales.MessageKey;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.acf.PaperCommandManager;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The command framework's manager, fed with the messages of the language file chosen by lang in
 * config.yml, so that MessageKeys and the "{@@...}" descriptions show their text.
 */
public class CommandManager extends PaperCommandManager {

    /**
     * FEntreprise.onEnable writes lang_<lang>.yml to the data folder before this runs. The file
     * is read once: a reload does not change the messages.
     */
    public CommandManager(FEntreprise plugin) {
        super(plugin);

        String lang = plugin.getConfigurationManager().getGlobalConfig().getLang();
        YamlConfiguration language = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "lang_" + lang + ".yml"));

        // Every text of the file under its dotted path, for example "fentreprise.no_home";
        // sections themselves are skipped.
        Map<MessageKey, String> messages = new HashMap<>();
        for (String key : language.getKeys(true)) {
            if (language.isString(key)) {
                messages.put(MessageKey.of(key), language.getString(key));
            }
        }

        getLocales().addMessages(Locale.forLanguageTag(lang), messages);
    }
}
