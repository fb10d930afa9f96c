// Stand-in for Bukkit's org.bukkit.inventory.InventoryView: what a player has open.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.jetbrains.annotations.NotNull;

public interface InventoryView {
    /** The opened inventory (for a player with nothing open: an empty one of the player's own). */
    @NotNull Inventory getTopInventory();

    @NotNull HumanEntity getPlayer();
}
