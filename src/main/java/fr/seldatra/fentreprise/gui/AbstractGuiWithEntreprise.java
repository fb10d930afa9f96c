/*
 * Base for menus tied to an enterprise, where the enterprise may be null. It builds inventory
 * items whose names and lore have placeholders filled from that enterprise, or from fixed defaults
 * when there is none, and from the global price and cost settings. It also places the action
 * slots, swapping in an action's replacement item whenever an enterprise is present. Subclasses
 * pass the enterprise through the constructor, and both methods read it, along with the command
 * manager captured at the same time.
 */
package fr.seldatra.fentreprise.gui;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;
import fr.seldatra.fentreprise.enums.ModificationCost;
import fr.seldatra.fentreprise.managers.commandManagers.EntrepriseCommandManager;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.gui.Action;
import fr.seldatra.fentreprise.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public abstract class AbstractGuiWithEntreprise extends AbstractGui implements InventoryHolder, Listener {

    /**
     * The enterprise the menu shows; null means the player has none, and both methods fall back to
     * defaults then.
     */
    protected Entreprise entreprise;

    /**
     * Taken from the plugin at construction and used to work out the {CCanUpgrade} value.
     */
    protected EntrepriseCommandManager entrepriseCommandManager;

    protected AbstractGuiWithEntreprise(FEntreprise plugin, AbstractGuiConfiguration abstractGuiConfiguration, Player player, int page, Entreprise entreprise) {
        super(plugin, abstractGuiConfiguration, player, page);
        this.entreprise = entreprise;
        this.entrepriseCommandManager = plugin.getEntrepriseCommandManager();
    }

    /**
     * With no enterprise, or when an action has no replacement, the action's own item goes in its
     * own slot. Otherwise only the replacement is placed, at the replacement's index, so the
     * original slot is left untouched unless something else fills it.
     */
    @Override
    protected void initAction() {
        for (Action action : this.abstractGuiConfiguration.getActionBlocks()) {
            if (entreprise == null || action.getRemplacement() == null) {
                this.inv.setItem(action.getIndex(), this.createGuiItem(action.getMaterial(), action.getTitle(), action.getDescription()));
            } else {
                this.inv.setItem(action.getRemplacement().getIndex(), this.createGuiItem(action.getRemplacement().getMaterial(), action.getRemplacement().getTitle(), action.getRemplacement().getDescription()));
            }
        }
    }

    @Override
    public ItemStack createGuiItem(final Material material, String name, final List<String> description) {
        final ItemStack item = new ItemStack(material, 1);
        final ItemMeta meta = item.getItemMeta();

        // {Price} and {ModificationCostCreate} both resolve to the enterprise creation price.
        name = name.replace("{Price}", String.valueOf(globalConfig.getEntreprisePrice()));

        // For example, "{CName} lvl {CLevel}" with an enterprise named Forge at level 3 gives
        // "Forge lvl 3"; with no enterprise it gives "Aucune lvl ".
        if (entreprise != null) {
            name = name.replace("{CName}", entreprise.getName());
            name = name.replace("{CLevel}", String.valueOf(entreprise.getLevel()));
            name = name.replace("{CTAG}", entreprise.getTag());
            name = name.replace("{CMaterial}", entreprise.getMaterial().toString());
            name = name.replace("{CMoney}", String.valueOf(entreprise.getMoney()));
            name = name.replace("{CMemberCount}", String.valueOf(entreprise.getMembers().size()));
            // The replace argument is always evaluated, so canUpgrade runs for every item built
            // with an enterprise, whether or not the placeholder appears.
            name = name.replace("{CCanUpgrade}", FormatUtil.format(entrepriseCommandManager.canUpgrade(entreprise)));
        } else {
            name = name.replace("{CName}", "Aucune");
            name = name.replace("{CLevel}", "");
            name = name.replace("{CTAG}", "");
            name = name.replace("{CMaterial}", "");
            name = name.replace("{CMoney}", "0");
            name = name.replace("{CMemberCount}", "0");
            name = name.replace("{CCanUpgrade}", FormatUtil.format(false));
        }

        // A cost missing from the configured map shows as 0.
        name = name.replace("{ModificationCostName}", String.valueOf(plugin.getConfigurationManager().getGlobalConfig().getModificationCost().getOrDefault(ModificationCost.NAME, 0)));
        name = name.replace("{ModificationCostTag}", String.valueOf(plugin.getConfigurationManager().getGlobalConfig().getModificationCost().getOrDefault(ModificationCost.TAG, 0)));
        name = name.replace("{ModificationCostCreate}", String.valueOf(plugin.getConfigurationManager().getGlobalConfig().getEntreprisePrice()));
        name = name.replace("{ModificationCostDestroy}", String.valueOf(plugin.getConfigurationManager().getGlobalConfig().getEntrepriseDestructionCost()));


        name = FormatUtil.format(name);


        // A new list is built for the lore, so the caller's description list is not changed.
        final List<String> descriptions =  new ArrayList<>();

        for (String desc : description) {
            desc = desc.replace("{Price}", String.valueOf(globalConfig.getEntreprisePrice()));

            if (entreprise != null) {
                desc = desc.replace("{CName}", entreprise.getName());
                desc = desc.replace("{CLevel}", String.valueOf(entreprise.getLevel()));
                desc = desc.replace("{CTAG}", entreprise.getTag());
                desc = desc.replace("{CMaterial}", entreprise.getMaterial().toString());
                desc = desc.replace("{CMoney}", String.valueOf(entreprise.getMoney()));
                desc = desc.replace("{CMemberCount}", String.valueOf(entreprise.getMembers().size()));
                desc = desc.replace("{CCanUpgrade}", FormatUtil.format(entrepriseCommandManager.canUpgrade(entreprise)));
            } else {
                desc = desc.replace("{CName}", "Aucune");
                desc = desc.replace("{CLevel}", "");
                desc = desc.replace("{CTAG}", "");
                desc = desc.replace("{CMaterial}", "");
                desc = desc.replace("{CMoney}", "0");
                desc = desc.replace("{CMemberCount}", "0");
                desc = desc.replace("{CCanUpgrade}", FormatUtil.format(false));
            }

            desc = desc.replace("{ModificationCostName}", String.valueOf(plugin.getConfigurationManager().getGlobalConfig().getModificationCost().getOrDefault(ModificationCost.NAME, 0)));
            desc = desc.replace("{ModificationCostTag}", String.valueOf(plugin.getConfigurationManager().getGlobalConfig().getModificationCost().getOrDefault(ModificationCost.TAG, 0)));
            desc = desc.replace("{ModificationCostCreate}", String.valueOf(plugin.getConfigurationManager().getGlobalConfig().getEntreprisePrice()));
            desc = desc.replace("{ModificationCostDestroy}", String.valueOf(plugin.getConfigurationManager().getGlobalConfig().getEntrepriseDestructionCost()));

            desc = FormatUtil.format(desc);

            descriptions.add(desc);
        }

        // When the item has no meta, the stack is returned with no custom name or lore.
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(descriptions);
            item.setItemMeta(meta);
        }
        return item;
    }
}
