// Stand-in for Bukkit's org.bukkit.inventory.Inventory: a chest-like grid of item slots.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Inventory {
    int getSize();

    @Nullable ItemStack getItem(int index);

    void setItem(int index, @Nullable ItemStack item);

    /** One entry per slot, null for an empty slot. */
    @Nullable ItemStack @NotNull [] getContents();

    @Nullable InventoryHolder getHolder();

    /** The players that have this inventory open. */
    @NotNull List<HumanEntity> getViewers();

    /** Closes this inventory for every player that has it open; returns how many. */
    int close();
}
