// Stand-in for Bukkit's org.bukkit.entity.HumanEntity: the inventory side of a player.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HumanEntity {
    @NotNull String getName();

    @Nullable InventoryView openInventory(@NotNull Inventory inventory);

    void closeInventory();
}
