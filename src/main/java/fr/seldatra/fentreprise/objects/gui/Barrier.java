package fr.seldatra.fentreprise.objects.gui;

import java.util.List;

import org.bukkit.Material;

/**
 * One slot of a screen layout. The replacement is what shows in the same slot when the button
 * cannot act, such as next on the last page. The layout loader gives every next button one,
 * whose material is null when the file names none.
 */
public class Barrier {

	private final int index;
	private final Material material;
	private final String title;
	private final List<String> description;
	private final Barrier remplacement;

	public Barrier(int index, Material material, String title, List<String> description) {
		this(index, material, title, description, null);
	}

	public Barrier(int index, Material material, String title, List<String> description, Barrier remplacement) {
		this.index = index;
		this.material = material;
		this.title = title;
		this.description = description;
		this.remplacement = remplacement;
	}

	public int getIndex() {
		return index;
	}

	public Material getMaterial() {
		return material;
	}

	public String getTitle() {
		return title;
	}

	public List<String> getDescription() {
		return description;
	}

	public Barrier getRemplacement() {
		return remplacement;
	}
}
