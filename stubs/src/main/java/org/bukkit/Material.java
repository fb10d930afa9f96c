// Stand-in for Bukkit's org.bukkit.Material: the block and item types, here a short selection.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Holds only a selection of Bukkit's materials, each carrying just a block flag and an item flag.
 * So values() and ordinal() differ from Bukkit's, and a name Bukkit knows but this enum lacks
 * gives null from getMaterial and an IllegalArgumentException from valueOf.
 */
public enum Material {
    AIR(true, true),
    STONE(true, true),
    GRASS_BLOCK(true, true),
    DIRT(true, true),
    COBBLESTONE(true, true),
    OAK_PLANKS(true, true),
    SPRUCE_PLANKS(true, true),
    BIRCH_PLANKS(true, true),
    OAK_LOG(true, true),
    SPRUCE_LOG(true, true),
    BIRCH_LOG(true, true),
    SAND(true, true),
    SANDSTONE(true, true),
    GRAVEL(true, true),
    GLASS(true, true),
    GOLD_BLOCK(true, true),
    IRON_BLOCK(true, true),
    DIAMOND_BLOCK(true, true),
    EMERALD_BLOCK(true, true),
    REDSTONE_BLOCK(true, true),
    LAPIS_BLOCK(true, true),
    COAL_BLOCK(true, true),
    QUARTZ_BLOCK(true, true),
    BRICKS(true, true),
    STONE_BRICKS(true, true),
    OBSIDIAN(true, true),
    BOOKSHELF(true, true),
    CHEST(true, true),
    ENDER_CHEST(true, true),
    CRAFTING_TABLE(true, true),
    FURNACE(true, true),
    ANVIL(true, true),
    BARRIER(true, true),
    BEACON(true, true),
    ENCHANTING_TABLE(true, true),
    JUKEBOX(true, true),
    NOTE_BLOCK(true, true),
    PUMPKIN(true, true),
    MELON(true, true),
    HAY_BLOCK(true, true),
    SPONGE(true, true),
    ICE(true, true),
    SNOW_BLOCK(true, true),
    CLAY(true, true),
    NETHERRACK(true, true),
    GLOWSTONE(true, true),
    END_STONE(true, true),
    PRISMARINE(true, true),
    SEA_LANTERN(true, true),
    TERRACOTTA(true, true),
    WHITE_WOOL(true, true),
    ORANGE_WOOL(true, true),
    MAGENTA_WOOL(true, true),
    LIGHT_BLUE_WOOL(true, true),
    YELLOW_WOOL(true, true),
    LIME_WOOL(true, true),
    PINK_WOOL(true, true),
    GRAY_WOOL(true, true),
    BLACK_WOOL(true, true),
    BLUE_WOOL(true, true),
    GREEN_WOOL(true, true),
    RED_WOOL(true, true),
    WHITE_STAINED_GLASS_PANE(true, true),
    GRAY_STAINED_GLASS_PANE(true, true),
    BLACK_STAINED_GLASS_PANE(true, true),
    LIME_STAINED_GLASS_PANE(true, true),
    RED_STAINED_GLASS_PANE(true, true),
    ORANGE_STAINED_GLASS_PANE(true, true),
    YELLOW_STAINED_GLASS_PANE(true, true),
    BLUE_STAINED_GLASS_PANE(true, true),
    PLAYER_HEAD(true, true),
    OAK_DOOR(true, true),
    OAK_SIGN(true, true),
    TNT(true, true),
    HOPPER(true, true),
    LADDER(true, true),
    TORCH(true, true),
    CAKE(true, true),
    OAK_BUTTON(true, true),
    STONE_BUTTON(true, true),
    LEVER(true, true),
    CACTUS(true, true),
    DRAGON_EGG(true, true),
    SUNFLOWER(true, true),
    ARROW(false, true),
    BOOK(false, true),
    WRITABLE_BOOK(false, true),
    WRITTEN_BOOK(false, true),
    ENCHANTED_BOOK(false, true),
    PAPER(false, true),
    NAME_TAG(false, true),
    EMERALD(false, true),
    DIAMOND(false, true),
    GOLD_INGOT(false, true),
    GOLD_NUGGET(false, true),
    IRON_INGOT(false, true),
    IRON_NUGGET(false, true),
    COAL(false, true),
    COMPASS(false, true),
    CLOCK(false, true),
    LAVA_BUCKET(false, true),
    WATER_BUCKET(false, true),
    MILK_BUCKET(false, true),
    BUCKET(false, true),
    EXPERIENCE_BOTTLE(false, true),
    NETHER_STAR(false, true),
    FEATHER(false, true),
    BLAZE_ROD(false, true),
    ENDER_PEARL(false, true),
    ENDER_EYE(false, true),
    APPLE(false, true),
    GOLDEN_APPLE(false, true),
    BREAD(false, true),
    COOKIE(false, true),
    CARROT(false, true),
    POTATO(false, true),
    WHEAT(false, true),
    DIAMOND_SWORD(false, true),
    IRON_SWORD(false, true),
    GOLDEN_SWORD(false, true),
    BOW(false, true),
    DIAMOND_PICKAXE(false, true),
    IRON_PICKAXE(false, true),
    IRON_AXE(false, true),
    IRON_SHOVEL(false, true),
    FISHING_ROD(false, true),
    SHEARS(false, true),
    LEATHER_CHESTPLATE(false, true),
    IRON_CHESTPLATE(false, true),
    DIAMOND_HELMET(false, true),
    SHIELD(false, true),
    ITEM_FRAME(false, true),
    REDSTONE(false, true),
    SLIME_BALL(false, true),
    STRING(false, true),
    LEATHER(false, true),
    MAP(false, true),
    FILLED_MAP(false, true),
    FIREWORK_ROCKET(false, true),
    TOTEM_OF_UNDYING(false, true),
    TRIDENT(false, true),
    SADDLE(false, true),
    BONE(false, true),
    GUNPOWDER(false, true),
    CAVE_AIR(true, false),
    VOID_AIR(true, false),
    WATER(true, false),
    LAVA(true, false);

    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material material : values()) {
            BY_NAME.put(material.name(), material);
        }
    }

    private final boolean block;
    private final boolean item;

    Material(boolean block, boolean item) {
        this.block = block;
        this.item = item;
    }

    /** The material of exactly this name, or null (also for a null name). */
    public static @Nullable Material getMaterial(@Nullable String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR || this == VOID_AIR;
    }

    public boolean isEmpty() {
        return isAir();
    }

    /** Whether a player can hold it (water and lava, for instance, cannot). */
    public boolean isItem() {
        return item;
    }

    /** Whether it can be placed as a block. */
    public boolean isBlock() {
        return block;
    }
}
