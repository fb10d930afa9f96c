// Stand-in for Bukkit's org.bukkit.inventory.InventoryHolder: what owns an inventory (a plug-in's screen).
package org.bukkit.inventory;

import org.jetbrains.annotations.NotNull;

public interface InventoryHolder {
    @NotNull Inventory getInventory();
}
