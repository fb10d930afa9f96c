package fr.seldatra.fentreprise.objects.gui;

import fr.seldatra.fentreprise.enums.ActionType;

import java.util.List;

import org.bukkit.Material;

/**
 * A clickable slot. The replacement, null when none is set, is shown and acted on instead when the
 * player has an entreprise, and carries its own ActionType.
 */
public class Action extends Barrier {

	private final ActionType type;

	public Action(int index, Material material, String title, List<String> description, ActionType type, Action remplacement) {
		super(index, material, title, description, remplacement);
		this.type = type;
	}

	public ActionType getType() {
		return type;
	}

	/**
	 * Only an Action is ever passed up as the replacement, so the cast holds.
	 */
	@Override
	public Action getRemplacement() {
		return (Action) super.getRemplacement();
	}
}
