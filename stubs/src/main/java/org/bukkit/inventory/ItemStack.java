// Stand-in for Bukkit's org.bukkit.inventory.ItemStack: a material, an amount and a display meta.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(@NotNull Material type) {
        this(type, 1);
    }

    public ItemStack(@NotNull Material type, int amount) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        this.amount = amount;
    }

    public @NotNull Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    /** A copy of this stack's meta; null for air. Changes count only once given back by setItemMeta. */
    public @Nullable ItemMeta getItemMeta() {
        if (type.isAir()) {
            return null;
        }
        return meta == null ? ItemMeta.create() : meta.clone();
    }

    public boolean setItemMeta(@Nullable ItemMeta itemMeta) {
        if (type.isAir()) {
            return false;
        }
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    @Override
    public @NotNull ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // A stack given an empty meta is not equal here to one with no meta; in Bukkit an empty
        // meta counts as no meta.
        return o instanceof ItemStack other && type == other.type && amount == other.amount && Objects.equals(meta, other.meta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, meta);
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (meta == null ? "" : ", " + meta) + "}";
    }
}
