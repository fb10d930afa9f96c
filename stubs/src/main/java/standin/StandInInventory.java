// Stand-in for the server's inventories (org.bukkit.inventory.Inventory and InventoryView): slots that keep their items, with a title.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class StandInInventory implements Inventory {
    private final StandInServer server;
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    StandInInventory(StandInServer server, InventoryHolder holder, int size, String title) {
        this.server = server;
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    /**
     * A view here holds only the top inventory; Bukkit's InventoryView also gives the bottom
     * inventory, the viewing player and the title, and this record keeps none of them.
     */
    record View(Inventory top) implements InventoryView {
        @Override
        public @NotNull Inventory getTopInventory() {
            return top;
        }
    }

    String title() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public synchronized @Nullable ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public synchronized void setItem(int index, @Nullable ItemStack item) {
        items[index] = item == null || item.getType().isAir() ? null : item.clone();
    }

    @Override
    public synchronized @Nullable ItemStack @NotNull [] getContents() {
        return items.clone();
    }

    @Override
    public @Nullable InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public @NotNull List<HumanEntity> getViewers() {
        List<HumanEntity> viewers = new ArrayList<>();
        for (StandInPlayer player : server.onlinePlayers()) {
            if (player.openView() != null && player.openView().top() == this) {
                viewers.add(player);
            }
        }
        return viewers;
    }

    @Override
    public int close() {
        List<HumanEntity> viewers = getViewers();
        viewers.forEach(HumanEntity::closeInventory);
        return viewers.size();
    }

    /** The title, then "  slot: MATERIAL xAMOUNT name | lore1 | lore2" for each filled slot, colour codes stripped. */
    List<String> describe() {
        List<String> lines = new ArrayList<>();
        lines.add(StandInServer.plain(title));
        ItemStack[] contents = getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            ItemStack item = contents[slot];
            if (item == null) {
                continue;
            }
            StringBuilder line = new StringBuilder("  " + slot + ": " + item.getType() + " x" + item.getAmount());
            ItemMeta meta = item.getItemMeta();
            if (meta != null) {
                line.append(' ').append(StandInServer.plain(meta.getDisplayName()));
                if (meta.getLore() != null) {
                    for (String lore : meta.getLore()) {
                        line.append(" | ").append(StandInServer.plain(lore));
                    }
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
