/*
 * Pays out pending bonus entries from the money history on a background task. For every entreprise
 * it loads the rows still marked not given. For each one of type PRIME with an OUT transaction, it
 * deposits the amount into the player's economy account, sends the player a message, and writes
 * the row back with given set to true. Rows of any other type or direction are not touched.
 */
package fr.seldatra.fentreprise.scheduler;

import co.aikar.taskchain.TaskChain;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.enums.TransactionType;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.MoneyHistoric;
import fr.seldatra.messagedif.MessageDif;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class MoneyHistoricScheduler implements Runnable {

    private final FEntreprise plugin;

    public MoneyHistoricScheduler(FEntreprise plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // asyncFirst runs the lambda off the server's main thread, so the database queries and
        // deposits below do not block the server tick.
        final TaskChain<Void> chain = FEntreprise.newChain();

        chain.asyncFirst(() -> {
            List<Entreprise> entreprises = plugin.getEntrepriseCommandManager().getAllEntreprise();
            for (Entreprise entreprise : entreprises) {
                List<MoneyHistoric> moneyHistorics = plugin.getMoneyHistoricQueries().getMoneyHistoricNotGive(entreprise.getId());
                for (MoneyHistoric moneyHistoric : moneyHistorics) {
                    // Only PRIME has a case here, so rows of other money types stay at given=0 and
                    // are fetched again on every run.
                    switch (moneyHistoric.getMoneyType()) {
                        case PRIME -> {
                            // PRIME rows with any other transaction type are skipped and likewise
                            // stay pending.
                            if (moneyHistoric.getTransactionType() == TransactionType.OUT) {
                                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(moneyHistoric.getPlayerUUID());
                                // When this check fails, the row is neither paid nor marked, so it
                                // is retried on the next run.
                                if (offlinePlayer != null) {
                                    // Order per row: deposit, then notify, then write the row back
                                    // marked given, so the next run does not pay it again.
                                    plugin.getVaultIntegrationManager().getEconomy().depositPlayer(offlinePlayer, moneyHistoric.getAmount());
                                    MessageDif.newMessage(offlinePlayer.getUniqueId(), "Vous avez reçu une prime d'un montant de " + moneyHistoric.getAmount());
                                    // Builds a copy with every field unchanged except given=true,
                                    // and updates it by id so that getMoneyHistoricNotGive no
                                    // longer returns it.
                                    plugin.getMoneyHistoricQueries().updateMoneyHistoric(new MoneyHistoric(moneyHistoric.getId(), moneyHistoric.getEntrepriseId(), moneyHistoric.getPlayerUUID(), moneyHistoric.getAmount(), moneyHistoric.getMoneyType(), moneyHistoric.getTransactionType(), true, moneyHistoric.getAdded()));
                                }
                            }
                        }
                    }
                }

            }
            return null;
        }).execute();
    }
}
