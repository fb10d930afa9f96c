// Stand-in for Bukkit's org.bukkit.inventory.InventoryView: what a player has open.
package org.bukkit.inventory;

import org.jetbrains.annotations.NotNull;

public interface InventoryView {
    /** The opened inventory. */
    @NotNull Inventory getTopInventory();
}
