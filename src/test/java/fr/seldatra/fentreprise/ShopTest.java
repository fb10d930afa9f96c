/*
 * These tests make a shop sale through server.shop and check how the price is split. The seller
 * gets their grade's shop percent, and the company bank gets the rest up to its level's limit. The
 * call returns what stays in the shop. Each transfer is logged as a SHOP history row in the
 * seller's name. Sell calls, and sellers with no company, change nothing.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.seldatra.fentreprise.enums.MoneyType;
import fr.seldatra.fentreprise.enums.TransactionType;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.MoneyHistoric;

import java.util.List;

import org.junit.jupiter.api.Test;

import xzot1k.plugins.ds.api.enums.EconomyCallType;

class ShopTest extends ServerTest {

    /** The company's history as "TYPE DIRECTION amount player", oldest first. */
    private static List<String> history(Entreprise entreprise) {
        return companies().getMoneyHistoric(entreprise.getId()).stream()
                .sorted((a, b) -> Integer.compare(a.getId(), b.getId()))
                .map(h -> h.getMoneyType() + " " + h.getTransactionType() + " " + h.getAmount() + " " + h.getPlayerUUID()).toList();
    }

    private static int shopPercent(String name) {
        Entreprise entreprise = stored(name);
        // This is the percent of the seller's own grade, found through their member record in the
        // stored company.
        return entreprise.getGrades().get(entreprise.getMembers().get(uuid(name)).getGradeId()).getShopPercent();
    }

    @Test
    void saleSplitsBetweenSellerAndBankWithinTheBankLimit() {
        Entreprise entreprise = company("Boss", "Acme", 1000);
        hire(entreprise, "Emp");
        server.setMoney("Boss", 0);
        server.setMoney("Emp", 0);
        // For example, a 25 percent grade gives 50 to the seller and 150 to the bank, and 0 stays
        // in the shop.
        double share = 200.0 * shopPercent("Emp") / 100;

        assertEquals(0, server.shop("Emp", 200, EconomyCallType.BUY));
        assertEquals(share, server.money("Emp"));
        assertEquals(0, server.money("Boss"));
        assertEquals(1000 + 200 - share, stored("Boss").getMoney());
        String emp = uuid("Emp").toString();
        // Rows are ordered by id: first the seller's share, OUT, then the bank's part, IN. Both
        // carry the seller's UUID.
        assertEquals(List.of(MoneyType.SHOP + " " + TransactionType.OUT + " " + share + " " + emp,
                MoneyType.SHOP + " " + TransactionType.IN + " " + (200 - share) + " " + emp), history(entreprise));
        assertEquals(List.of(true, true), companies().getMoneyHistoric(entreprise.getId()).stream().map(MoneyHistoric::isGiven).toList());

        // Near the limit: the bank is filled to it, the seller still gets the share, the rest stays in the shop.
        int limit = config().getLevelConfig().getLevels().get(entreprise.getLevel()).getBankLimit();
        // The added amount brings the bank to limit - 100.
        companies().updateEntrepriseMoney(entreprise, limit - 100 - stored("Boss").getMoney());
        // Of 200, the share goes to the seller and 100 fills the bank to its limit. The remaining
        // 100 - share is returned as left in the shop.
        assertEquals(200 - 100 - share, server.shop("Emp", 200, EconomyCallType.BUY));
        assertEquals(2 * share, server.money("Emp"));
        assertEquals(limit, stored("Boss").getMoney());
        // The fourth row records only the 100 that fit under the limit.
        assertEquals(MoneyType.SHOP + " " + TransactionType.IN + " 100.0 " + emp, history(entreprise).get(3));
    }

    @Test
    void sellCallsAndSellersWithoutCompanyChangeNothing() {
        Entreprise entreprise = company("Boss", "Acme", 1000);
        server.setMoney("Boss", 0);
        join("Nobody", 0);

        // A SELL call, and a BUY by a player with no company, return the whole 200 and write no
        // history.
        assertEquals(200, server.shop("Boss", 200, EconomyCallType.SELL));
        assertEquals(200, server.shop("Nobody", 200, EconomyCallType.BUY));
        assertEquals(0, server.money("Boss"));
        assertEquals(0, server.money("Nobody"));
        assertEquals(1000, stored("Boss").getMoney());
        assertEquals(List.of(), history(entreprise));
    }
}
