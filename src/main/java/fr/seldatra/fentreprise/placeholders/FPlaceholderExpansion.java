/*
 * Gives PlaceholderAPI a player's entreprise name and grade name under the fentreprise identifier.
 * Both values come from the entreprise command manager's cache, not from the database. The result
 * is an empty string when that player has no cached entreprise or grade.
 */
package fr.seldatra.fentreprise.placeholders;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Grade;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class FPlaceholderExpansion extends PlaceholderExpansion {

  private final FEntreprise plugin;

  public FPlaceholderExpansion(FEntreprise plugin) {
    this.plugin = plugin;
  }

  @Override
  public @NotNull String getIdentifier() {
    return "fentreprise";
  }

  @Override
  public @NotNull String getAuthor() {
    return "Mapleworth";
  }

  @Override
  public @NotNull String getVersion() {
    return "1.0";
  }

  @Override
  public boolean persist() {
    // Returning true keeps the expansion registered when PlaceholderAPI reloads.
    return true;
  }

  @Override
  public boolean canRegister(){
    return true;
  }

  @Override
  public String onPlaceholderRequest(Player player, String identifier){
    // Matching uses contains and the entreprise check runs first, so an identifier such as
    // entreprise_grade returns the entreprise name.
    if(identifier.contains("entreprise")) {

      Entreprise entreprise = plugin.getEntrepriseCommandManager().getEntrepriseInCache(player);
      return entreprise != null ? entreprise.getName() : "";
    }
    if(identifier.contains("grade")) {

      Grade grade = plugin.getEntrepriseCommandManager().getGradeInCache(player);
      if(grade != null) {
        return grade.getName();
      }
      return "";
    }

    // Null tells PlaceholderAPI that this expansion does not handle the identifier.
    return null;
  }
}
