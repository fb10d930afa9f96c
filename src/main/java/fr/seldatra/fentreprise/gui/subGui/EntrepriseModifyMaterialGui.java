/*
 * Shows a paged picker over the plugin's list of materials that are not air. The constructor takes
 * that list and sets the title with page numbers. initializeItems draws one item of each material
 * on the current page. Clicks change the page, go back, or pick a material. Both the back and pick
 * clicks open a new EntrepriseModifyGui around the same entreprise and modifyType, so earlier name
 * or tag edits in that object are kept. Only a pick changes the object.
 */
package fr.seldatra.fentreprise.gui.subGui;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseModifyMaterialGuiConfig;
import fr.seldatra.fentreprise.enums.ModifyType;
import fr.seldatra.fentreprise.gui.AbstractGuiWithEntreprise;
import fr.seldatra.fentreprise.gui.GuiInterface;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.gui.Barrier;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Paged list of every material that is not air. A click sets the company's material in memory and
 * goes back to the editor with the same ModifyType; nothing is stored here.
 */
public class EntrepriseModifyMaterialGui extends AbstractGuiWithEntreprise implements GuiInterface {

    private final EntrepriseModifyMaterialGuiConfig entrepriseModifyMaterialGuiConfig;
    /**
     * Carried unchanged back to the editor, so a creation stays a creation.
     */
    private final ModifyType modifyType;
    private final List<Material> materials;

    public EntrepriseModifyMaterialGui(final FEntreprise plugin, final ModifyType modifyType, final Player player, final Entreprise entreprise, final int page) {
        super(plugin, plugin.getConfigurationManager().getEntrepriseModifyMaterialGuiConfig(), player, page, entreprise);
        this.entrepriseModifyMaterialGuiConfig = plugin.getConfigurationManager().getEntrepriseModifyMaterialGuiConfig();
        this.modifyType = modifyType;
        // The order of this list decides which material sits in which slot on each page.
        this.materials = plugin.getMaterialsNoAir();

        // Example for {TotalPage}: 100 materials in 45 slots gives 99 / 45 + 1 = 3.
        String titleInv = entrepriseModifyMaterialGuiConfig.getNameGui();
        // TotalPage rounds up and is never below 1.
        titleInv = titleInv.replace("{Page}", String.valueOf(this.page)).replace("{TotalPage}", String.valueOf((this.materials.size() - 1) / entrepriseModifyMaterialGuiConfig.getMaterialBlocks().size() + 1));

        initGui(titleInv, entrepriseModifyMaterialGuiConfig.getSize(), materials.size(), entrepriseModifyMaterialGuiConfig.getMaterialBlocks().size());
    }

    @Override
    public void initializeItems() {
        // Every material slot is emptied first, so a shorter last page does not keep items from
        // the page shown before.
        entrepriseModifyMaterialGuiConfig.getMaterialBlocks().forEach(i -> inv.setItem(i, null));
        // Index of the first material on this page, blocks * (page - 1).
        int id = entrepriseModifyMaterialGuiConfig.getMaterialBlocks().size() * page - entrepriseModifyMaterialGuiConfig.getMaterialBlocks().size();
        // Example: with 45 slots, page 3 starts at index 90; with 100 materials the loop fills ten
        // slots and stops.
        for (int i : entrepriseModifyMaterialGuiConfig.getMaterialBlocks()) {
            if (id >= materials.size()) {
                break;
            }
            inv.setItem(i, createGuiItem(materials.get(id)));
            id++;
        }
        initPrevious();
        initNext(materials.size(), entrepriseModifyMaterialGuiConfig.getMaterialBlocks().size());

        openInventory();
    }

    /**
     * Each item is shown as its own material, and {Material} in the title and in each description
     * line becomes the enum's string form.
     */
    private ItemStack createGuiItem(Material material) {
        List<String> description = new ArrayList<>();
        for (String desc : entrepriseModifyMaterialGuiConfig.getMaterialDescription()) {
            description.add(desc.replace("{Material}", material.toString()));
        }
        return createGuiItem(material, entrepriseModifyMaterialGuiConfig.getMaterialTitle().replace("{Material}", material.toString()), description);
    }

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        if (!(inv != null && inv.getHolder() == this)) {
            return;
        }
        if (e.getInventory() != inv) {
            return;
        }

        e.setCancelled(true);

        final ItemStack clickedItem = e.getCurrentItem();

        if (clickedItem == null || clickedItem.getType() == Material.AIR) {
            return;
        }

        for (final Barrier previous : entrepriseModifyMaterialGuiConfig.getPreviousBlocks()) {
            // On page 1 a click on a previous slot matches nothing here and falls through to the
            // remaining checks.
            if (e.getRawSlot() == previous.getIndex() && page > 1) {
                page--;
                initializeItems();
                return;
            }
        }

        for (final Barrier next : entrepriseModifyMaterialGuiConfig.getNextBlocks()) {
            // Next works only while the pages shown so far do not cover the list: 45 slots on page
            // 2 cover 90 of 100 materials, so page 3 exists.
            if (e.getRawSlot() == next.getIndex() && entrepriseModifyMaterialGuiConfig.getMaterialBlocks().size() * page < materials.size()) {
                page++;
                initializeItems();
                return;
            }
        }

        for (final Barrier close : entrepriseModifyMaterialGuiConfig.getCloseBlocks()) {
            if (e.getRawSlot() == close.getIndex()) {
                // Going back leaves the material unchanged and opens the editor directly, without
                // closing this inventory first.
                EntrepriseModifyGui entrepriseModifyGui = new EntrepriseModifyGui(plugin, modifyType, player, entreprise, 1);
                entrepriseModifyGui.initializeItems();
                return;
            }
        }

        for (int index : entrepriseModifyMaterialGuiConfig.getMaterialBlocks()) {
            if (e.getRawSlot() == index) {
                // Same mapping as the invitation and grade lists: slots run in rows of seven, nine
                // apart, so each row below the first skips two slots.
                int firstSlot = entrepriseModifyMaterialGuiConfig.getMaterialBlocks().get(0);
                int row = (e.getRawSlot() - firstSlot) / 9;
                // Example: first slot 10, click on slot 20, 45 slots per page, page 2. The row is
                // 10 / 9 = 1 and the index is 10 + 45 - 2 = 53.
                Material material = materials.get((e.getRawSlot() - firstSlot) + (entrepriseModifyMaterialGuiConfig.getMaterialBlocks().size() * page - entrepriseModifyMaterialGuiConfig.getMaterialBlocks().size()) - (row * 2));

                // Changed in memory only; it is stored when the editor saves.
                entreprise.setMaterial(material);

                EntrepriseModifyGui entrepriseModifyGui = new EntrepriseModifyGui(plugin, modifyType, player, entreprise, 1);
                entrepriseModifyGui.initializeItems();
                return;
            }
        }
    }
}
