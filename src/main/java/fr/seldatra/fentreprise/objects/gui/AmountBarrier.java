package fr.seldatra.fentreprise.objects.gui;

import java.util.List;

import org.bukkit.Material;

/**
 * A step button of the amount screen: each click adds its amount, negative to subtract.
 */
public class AmountBarrier extends Barrier {

	private final int amount;

	public AmountBarrier(int index, Material material, String title, List<String> description, int amount) {
		super(index, material, title, description);
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
