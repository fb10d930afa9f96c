// Stand-in for Bukkit's org.bukkit.inventory.meta.ItemMeta: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ItemMeta extends Cloneable {
    @NotNull String getDisplayName();

    void setDisplayName(@Nullable String name);

    @Nullable List<String> getLore();

    void setLore(@Nullable List<String> lore);

    @NotNull ItemMeta clone();

    /** An empty meta (the stand-in's own implementation; the real server makes one per material). */
    static @NotNull ItemMeta create() {
        return new Simple();
    }

    final class Simple implements ItemMeta {
        private String displayName;
        private List<String> lore;

        private Simple() {
        }

        @Override
        public @NotNull String getDisplayName() {
            return displayName == null ? "" : displayName;
        }

        @Override
        public void setDisplayName(@Nullable String name) {
            displayName = name;
        }

        @Override
        public @Nullable List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void setLore(@Nullable List<String> lore) {
            // An empty list is kept here, so getLore then gives an empty list; Bukkit's own meta
            // stores an empty lore as none and gives null.
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public @NotNull ItemMeta clone() {
            Simple copy = new Simple();
            copy.displayName = displayName;
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            return copy;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Simple other && Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore);
        }

        @Override
        public int hashCode() {
            return Objects.hash(displayName, lore);
        }

        @Override
        public String toString() {
            return "meta{name=" + displayName + ", lore=" + lore + "}";
        }
    }
}
