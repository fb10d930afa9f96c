/*
 * These tests deposit and withdraw money through the plug-in's own screens, clicking as a player
 * would: the command, the main menu, the manage screen, the bank button, the amount screen and
 * then the confirm screen. Each check then reads the player's balance, the stored company money,
 * the company's history row and the last chat message. The helpers bank, amount and confirm must
 * run in that order, because each one clicks a slot of the screen the step before it opened. The
 * history test writes its rows directly and then pages through the history screen.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import fr.seldatra.fentreprise.configurations.gui.AmountGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.MoneyHistoricGuiConfig;
import fr.seldatra.fentreprise.enums.ActionType;
import fr.seldatra.fentreprise.enums.MoneyType;
import fr.seldatra.fentreprise.enums.TransactionType;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.MoneyHistoric;
import fr.seldatra.fentreprise.objects.gui.Barrier;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Deposit, withdraw and the money history screen. */
class MoneyTest extends ServerTest {

    /** The manage screen's bank button: left click deposits, right click withdraws. */
    private static void bank(String name, boolean right) {
        server.command(name, "entreprise");
        click(name, config().getMainGuiConfig(), ActionType.MANAGE);
        // The boolean is the click's right-button flag. slot() finds the bank button even when the
        // layout shows it only as the replacement of another action.
        server.click(name, slot(config().getEntrepriseManageGuiConfig(), ActionType.MANAGE_MONEY), right);
    }

    /** Clicks these steps of the amount screen, then its confirm button. */
    private static void amount(String name, int... steps) {
        AmountGuiConfig layout = config().getAmountGuiConfig();
        for (int step : steps) {
            // Each step clicks the first amount button whose amount equals it exactly, and
            // orElseThrow fails the test when no such button exists. Steps add up on one screen,
            // so 100, 100, 10 sets 210.
            server.click(name, layout.getAmountBarriers().stream().filter(b -> b.getAmount() == step).findFirst().orElseThrow().getIndex(), false);
        }
        // Only the first confirm barrier of the layout is clicked. A refused amount stops here and
        // never reaches the confirm screen.
        server.click(name, layout.getConfirmBarriers().get(0).getIndex(), false);
    }

    private static void confirm(String name) {
        server.click(name, config().getConfirmConfig().getConfirmBarrier().getIndex(), false);
    }

    /** The only history row of the company: its type, direction, amount, player and given flag. */
    private static List<Object> row(Entreprise entreprise) {
        // The tables are emptied before each test, so any extra row fails the size check below.
        List<MoneyHistoric> rows = plugin.getMoneyHistoricQueries().getMoneyHistoric(entreprise.getId());
        assertEquals(1, rows.size());
        MoneyHistoric row = rows.get(0);
        // List.of throws on a null element, so a row with no player UUID fails with an exception
        // instead of a mismatch.
        return List.of(row.getMoneyType(), row.getTransactionType(), row.getAmount(), row.getPlayerUUID(), row.isGiven());
    }

    @Test
    void depositChargesThePlayerAndCreditsTheBank() {
        Entreprise entreprise = company("Dora", "Banque", 1000);
        server.setMoney("Dora", 500);
        bank("Dora", false);
        amount("Dora", 100, 100, 10);
        confirm("Dora");
        // Trace: the player deposits 210, so 500 - 210 = 290 and 1000 + 210 = 1210. The row
        // records 210.0 as OTHER IN.
        assertEquals(290, server.money("Dora"));
        assertEquals(1210, stored("Dora").getMoney());
        assertEquals(List.of(MoneyType.OTHER, TransactionType.IN, 210.0, uuid("Dora"), true), row(entreprise));
        assertEquals(text(MessageKeys.ADD_BALANCE), lastMessage("Dora"));
    }

    @Test
    void depositRefusals() {
        // This is the limit stored at key 1 of the levels, and the company below starts 80 under
        // it.
        int limit = config().getLevelConfig().getLevels().get(1).getBankLimit();
        Entreprise entreprise = company("Dora", "Banque", limit - 80);
        server.setMoney("Dora", 50);
        bank("Dora", false);
        amount("Dora", 100);
        // 100 is both over the 80 of room and over the player's 50. The test expects the
        // bank-limit message, so that check must come first.
        assertEquals(text(MessageKeys.BANK_LIMIT, "{BankLimit}", String.valueOf(limit)), lastMessage("Dora"));
        // The amount screen stays open and keeps its 100 after a refusal, so 100 - 30 = 70. That
        // fits the 80 of room but not the player's 50.
        amount("Dora", -10, -10, -10);
        assertEquals(text(MessageKeys.NOT_ENOUGH_MONEY, "{Amount}", "70"), lastMessage("Dora"));
        // 70 - 100 = -30, which is refused as negative before any other check.
        amount("Dora", -100);
        assertEquals(text(MessageKeys.NO_NEGATIVE_VALUE), lastMessage("Dora"));
        // None of the three refusals may move money or write a history row.
        assertEquals(50, server.money("Dora"));
        assertEquals(limit - 80, stored("Dora").getMoney());
        assertEquals(0, plugin.getMoneyHistoricQueries().getMoneyHistoric(entreprise.getId()).size());
    }

    @Test
    void withdrawDebitsTheBankAndPaysThePlayer() {
        Entreprise entreprise = company("Dora", "Banque", 1000);
        server.setMoney("Dora", 0);
        // A right click withdraws: 200 leaves the 1000 bank (800 left) and goes to a player who
        // had 0.
        bank("Dora", true);
        amount("Dora", 100, 100);
        confirm("Dora");
        assertEquals(200, server.money("Dora"));
        assertEquals(800, stored("Dora").getMoney());
        assertEquals(List.of(MoneyType.OTHER, TransactionType.OUT, 200.0, uuid("Dora"), true), row(entreprise));
        assertEquals(text(MessageKeys.REMOVE_BALANCE), lastMessage("Dora"));

        bank("Dora", true);
        // A new bank() call opens a fresh amount screen, so this amount starts from zero and is
        // 1000 alone. That is more than the 800 left in the bank, so it is refused.
        amount("Dora", 1000);
        assertEquals(text(MessageKeys.NOT_ENOUGH_MONEY, "{Amount}", "1000"), lastMessage("Dora"));
        assertEquals(200, server.money("Dora"));
        assertEquals(800, stored("Dora").getMoney());
    }

    @Test
    void historyScreenListsTheRowsByPage() {
        Entreprise entreprise = company("Dora", "Banque", 0);
        MoneyHistoricGuiConfig layout = config().getMoneyHistoricGuiConfig();
        List<Integer> blocks = layout.getMoneyHistoricBlocks();
        // This writes one row more than a page holds, with amounts 1 to size + 1.
        for (int i = 1; i <= blocks.size() + 1; i++) {
            companies().addMoneyHistorique(entreprise.getId(), uuid("Dora"), i, MoneyType.OTHER, TransactionType.IN, true);
        }
        server.command("Dora", "entreprise");
        click("Dora", config().getMainGuiConfig(), ActionType.MANAGE);
        click("Dora", config().getEntrepriseManageGuiConfig(), ActionType.MONEY_HISTORIC);
        Inventory screen = server.openInventory("Dora");
        ItemStack first = screen.getItem(blocks.get(0));
        // The first slot must hold the oldest row (amount 1). Its date line uses today's date in
        // the dd/MM/yyyy pattern.
        assertEquals("Autre (Entrée)", plain(first.getItemMeta().getDisplayName()));
        assertEquals(List.of("Montant : 1.0", "Joueur : Dora", "Date : " + new SimpleDateFormat("dd/MM/yyyy").format(new Date())),
                first.getItemMeta().getLore().stream().map(ServerTest::plain).toList());
        // The last block of page one holds amount size, which is one short of the total.
        assertEquals("Montant : " + blocks.size() + ".0", plain(screen.getItem(blocks.get(blocks.size() - 1)).getItemMeta().getLore().get(0)));

        Barrier next = layout.getNextBlocks().get(0);
        // The next button shows its configured material only because a second page exists.
        assertEquals(next.getMaterial(), screen.getItem(next.getIndex()).getType());

        server.click("Dora", next.getIndex(), false);
        screen = server.openInventory("Dora");
        // Page two holds only the last row (amount size + 1), so its second block is empty.
        assertEquals("Montant : " + (blocks.size() + 1) + ".0", plain(screen.getItem(blocks.get(0)).getItemMeta().getLore().get(0)));
        assertNull(screen.getItem(blocks.get(1)));
    }
}
