/*
 * Contract for menus: build a named, described item, and fill the inventory with items.
 */
package fr.seldatra.fentreprise.gui;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public interface GuiInterface {

    ItemStack createGuiItem(final Material material, final String name, final List<String> description);

    void initializeItems();
}
