/*
 * Drives the manage screen from the main screen: leaving, upgrading and destroying, each confirmed
 * where the screen asks for it, then checks the stored state and the player's last message. Each
 * test builds its enterprise with the company and hire helpers.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.seldatra.fentreprise.enums.ActionType;
import fr.seldatra.fentreprise.enums.MoneyType;
import fr.seldatra.fentreprise.enums.TransactionType;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Invite;
import fr.seldatra.fentreprise.objects.Level;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class CompanyLifecycleTest extends ServerTest {

    /** The player opens the manage screen from the main screen and clicks this action. */
    static void manage(String name, ActionType type) {
        server.command(name, "entreprise");
        click(name, config().getMainGuiConfig(), ActionType.MANAGE);
        click(name, config().getEntrepriseManageGuiConfig(), type);
    }

    static void confirm(String name) {
        // Clicks the slot that the confirm screen's configuration gives to its confirm button.
        server.click(name, config().getConfirmConfig().getConfirmBarrier().getIndex(), false);
    }

    static Level level(int level) {
        return config().getLevelConfig().getLevels().get(level);
    }

    @Test
    void aMemberLeavesAndTheOwnerIsRefused() {
        Entreprise entreprise = company("Chief", "Atelier", 0);
        hire(entreprise, "Leaver");

        manage("Chief", ActionType.LEAVE);
        assertEquals(text(MessageKeys.NO_PERMISSION), lastMessage("Chief"));
        // The owner is refused at once with no confirm step and stays a member.
        assertNotNull(plugin.getMemberQueries().getMember(uuid("Chief")));

        manage("Leaver", ActionType.LEAVE);
        confirm("Leaver");
        assertEquals(text(MessageKeys.LEAVE), lastMessage("Leaver"));
        assertNull(plugin.getMemberQueries().getMember(uuid("Leaver")));
        // Only the owner remains after the leave.
        assertEquals(1, stored("Chief").getMembers().size());
    }

    @Test
    void upgradesWhenTheNextLevelIsMetElseRefuses() {
        // The enterprise starts with the level-2 cost plus 10, so a successful upgrade leaves 10.
        int cost = level(2).getUpgradeMoneyCost();
        company("Climber", "Fusee", cost + 10);

        manage("Climber", ActionType.UPGRADE);
        confirm("Climber");
        assertEquals(text(MessageKeys.MAKE_UPGRADE), lastMessage("Climber"));
        assertEquals(2, stored("Climber").getLevel());
        assertEquals(10, stored("Climber").getMoney());

        manage("Climber", ActionType.UPGRADE);
        // The second attempt is refused before any confirm screen, and the level stays at 2.
        assertEquals(text(MessageKeys.CANNOT_UPGRADE), lastMessage("Climber"));
        assertEquals(2, stored("Climber").getLevel());
    }

    @Test
    void theOwnerDestroysTheCompanyAndEverythingUnderIt() {
        int cost = config().getGlobalConfig().getEntrepriseDestructionCost();
        Entreprise entreprise = company("Wrecker", "Ruine", 300);
        hire(entreprise, "Staff");
        server.join("Guest");
        // The invite is passed with id -1 because the stored row gets its own id.
        companies().addInvite(entreprise, new Invite(-1, uuid("Guest"), entreprise.getId(), entreprise.getName(), Material.GOLD_BLOCK));
        companies().addMoneyHistorique(entreprise.getId(), uuid("Wrecker"), 300, MoneyType.OTHER, TransactionType.IN, true);
        // The cost is taken from the player's own money: cost + 5 leaves 5 whatever the enterprise
        // holds.
        server.setMoney("Wrecker", cost + 5);

        manage("Wrecker", ActionType.DESTROY);
        confirm("Wrecker");

        assertEquals(text(MessageKeys.DESTROY), lastMessage("Wrecker"));
        assertEquals(5, server.money("Wrecker"));
        assertTrue(companies().getAllEntreprise().isEmpty());
        assertNull(plugin.getMemberQueries().getMember(uuid("Wrecker")));
        assertNull(plugin.getMemberQueries().getMember(uuid("Staff")));
        assertTrue(plugin.getGradeQueries().getGrades(entreprise).isEmpty());
        assertTrue(companies().getMoneyHistoric(entreprise.getId()).isEmpty());
        // Destruction removes members, grades, money history and invites along with the
        // enterprise.
        assertTrue(companies().getInviteWithPlayerUUID(uuid("Guest")).isEmpty());
    }

    @Test
    void destroyRefusedToANonOwnerAndToAnOwnerTooPoor() {
        int cost = config().getGlobalConfig().getEntrepriseDestructionCost();
        Entreprise entreprise = company("Keeper", "Tenace", 0);
        hire(entreprise, "Clerk");
        // One short of the cost, so the confirmed destruction must fail.
        server.setMoney("Keeper", cost - 1);

        manage("Clerk", ActionType.DESTROY);
        assertEquals(text(MessageKeys.NO_PERMISSION), lastMessage("Clerk"));

        manage("Keeper", ActionType.DESTROY);
        confirm("Keeper");
        // The message states the full cost through {Amount}. The player's money, members and
        // grades are left as they were.
        assertEquals(text(MessageKeys.NOT_ENOUGH_MONEY, "{Amount}", String.valueOf(cost)), lastMessage("Keeper"));
        assertEquals(cost - 1, server.money("Keeper"));
        assertEquals(2, stored("Keeper").getMembers().size());
        assertEquals(2, stored("Keeper").getGrades().size());
    }
}
