/*
 * Pays out display shop sales made by members of an enterprise. When a display shop reports a
 * currency transfer that has a producer, the producer's enterprise is fetched off the main thread,
 * and a BUY transfer is then handled back on the main thread. Each matching member gets their
 * grade's shop percent of the taxed price through Vault. The rest is credited to the enterprise,
 * capped by its level's bank limit, and the shop's stored balance is rewritten. Every payment and
 * the credit are written to the money history through the enterprise command manager.
 */
package fr.seldatra.fentreprise.listener;

import co.aikar.taskchain.TaskChain;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.enums.MoneyType;
import fr.seldatra.fentreprise.enums.TransactionType;
import fr.seldatra.fentreprise.managers.commandManagers.EntrepriseCommandManager;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Grade;
import fr.seldatra.fentreprise.objects.Member;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

import xzot1k.plugins.ds.api.enums.EconomyCallType;
import xzot1k.plugins.ds.api.events.CurrencyTransferEvent;

public class DisplayShopListener implements Listener {
    private FEntreprise plugin;
    private EntrepriseCommandManager entrepriseCommandManager;

    public DisplayShopListener(final FEntreprise plugin) {
        this.plugin = plugin;
        // The command manager is cached once here, so the plugin must already have created it when
        // this listener is built.
        this.entrepriseCommandManager = plugin.getEntrepriseCommandManager();
    }

    /**
     * MONITOR with ignoreCancelled means this runs after the other handlers and does not run at
     * all for a cancelled transfer.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void currencyTransfertEvent(CurrencyTransferEvent event) {
        // A transfer without a producer has no player to map to an enterprise.
        if (event.getProducer() == null) {
            return;
        }

        // asyncFirst does the enterprise lookup off the server thread; sync then resumes on the
        // server thread for the economy and shop calls.
        final TaskChain<Entreprise> chain = FEntreprise.newChain();

        chain.asyncFirst(() -> entrepriseCommandManager.getEntreprise(event.getProducer().getUniqueId())).sync(entreprise -> {
            // A producer with no enterprise, or any call type other than BUY, leaves the transfer
            // untouched.
            if (entreprise == null) {
                return null;
            }

            if (event.getEconomyCallType() != EconomyCallType.BUY) {
                return null;
            }

            // Only member entries whose UUID is the producer's are kept, so the salary share comes
            // from the producer's own grade.
            final List<Member> members = entreprise.getMembers().values().stream().filter(m -> event.getProducer().getUniqueId().equals(m.getPlayerUUID())).toList();

            int totalSalaryPerc = 0;

            for(Member member : members) {
                Grade grade = entreprise.getGrades().get(member.getGradeId());

                totalSalaryPerc += grade.getShopPercent();
            }

            // With a taxed price of 200 and a 10 percent total, the income is 200 - 20 = 180, the
            // shop balance is its stored balance minus 200, and the salaries come to 20.
            double guildFutureIncome = event.getTaxedPrice() - ((event.getTaxedPrice() * totalSalaryPerc) / 100);
            double shopFutureBalance = event.getShop().getStoredBalance() - event.getTaxedPrice();

            double guildTotalSalaries = event.getTaxedPrice() - guildFutureIncome;

            int bankLimit = plugin.getConfigurationManager().getLevelConfig().getLevels().get(entreprise.getLevel()).getBankLimit();

            // Over the cap, the credit shrinks to what still fits: with money 900 and limit 1000,
            // 180 becomes 100, and the shop balance becomes the leftover 200 - 100 - 20 = 80
            // instead of stored balance minus price.
            if (entreprise.getMoney() + guildFutureIncome > bankLimit) {
                guildTotalSalaries = (event.getTaxedPrice() * totalSalaryPerc) / 100;
                guildFutureIncome = bankLimit - entreprise.getMoney();

                plugin.getLogger().warning("guildFutureIncome:" + guildFutureIncome);

                shopFutureBalance = event.getTaxedPrice() - guildFutureIncome - guildTotalSalaries;

                plugin.getLogger().warning("shopFutureBalance:" + shopFutureBalance);

                for(Member member : members) {
                    OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(member.getPlayerUUID());

                    // A player the server has no name for is skipped and gets neither a deposit
                    // nor a history line.
                    if (offlinePlayer == null) {
                        continue;
                    }

                    if (offlinePlayer.getName() == null) {
                        continue;
                    }

                    Grade grade = entreprise.getGrades().get(member.getGradeId());

                    // Each member is paid their grade percent of the taxed price, for example 10
                    // of 200 gives 20.
                    double amount = (grade.getShopPercent() * event.getTaxedPrice()) / 100;

                    plugin.getVaultIntegrationManager().getEconomy().depositPlayer(offlinePlayer, (grade.getShopPercent() * event.getTaxedPrice()) / 100);

                    plugin.getEntrepriseCommandManager().addMoneyHistorique(entreprise.getId(), member.getPlayerUUID(), amount, MoneyType.SHOP, TransactionType.OUT, true);
                }
            } else {

                // Under the cap, members are paid the same per-grade amounts and the income and
                // shop balance keep the values computed above.
                for(Member member : members) {
                    OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(member.getPlayerUUID());

                    if (offlinePlayer == null) {
                        continue;
                    }

                    if (offlinePlayer.getName() == null) {
                        continue;
                    }

                    Grade grade = entreprise.getGrades().get(member.getGradeId());

                    double amount = (grade.getShopPercent() * event.getTaxedPrice()) / 100;

                    plugin.getVaultIntegrationManager().getEconomy().depositPlayer(offlinePlayer, amount);

                    plugin.getEntrepriseCommandManager().addMoneyHistorique(entreprise.getId(), member.getPlayerUUID(), amount, MoneyType.SHOP, TransactionType.OUT, true);
                }
            }
            // Both branches end here: the shop keeps the computed balance, and the enterprise is
            // given the income, which is logged as IN against the producer.
            event.getShop().setStoredBalance(shopFutureBalance);
            plugin.getEntrepriseCommandManager().updateEntrepriseMoney(entreprise, guildFutureIncome);

            plugin.getEntrepriseCommandManager().addMoneyHistorique(entreprise.getId(), event.getProducer().getUniqueId(), guildFutureIncome, MoneyType.SHOP, TransactionType.IN, true);
            return null;
        }).execute();

    }
}
