/*
 * Tests the actions on a member's screen: giving a prime, firing, changing a grade, and the grade
 * flags that gate these screens. memberScreen reaches a member through the manage screen and its
 * member list. confirm presses the confirm screen's button, which the prime and fire actions go
 * through. The prime test follows the money from the company balance into a history row, then to
 * the member after 72000 ticks, and checks that the payout happens only once.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import fr.seldatra.fentreprise.configurations.gui.AmountGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseManageGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseMemberGuiConfig;
import fr.seldatra.fentreprise.enums.ActionType;
import fr.seldatra.fentreprise.enums.MoneyType;
import fr.seldatra.fentreprise.enums.TransactionType;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Grade;
import fr.seldatra.fentreprise.objects.Member;
import fr.seldatra.fentreprise.objects.MoneyHistoric;

import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

/** A prime and its hourly payout, firing, a member's grade, and the grade flags. */
class MemberTest extends ServerTest {

    private static final EntrepriseMemberGuiConfig MEMBER = config().getEntrepriseMembreGuiConfig();

    private static void manage(String name) {
        server.command(name, "entreprise");
        click(name, config().getMainGuiConfig(), ActionType.MANAGE);
    }

    /** The manage screen, its member list, then the member's own screen. */
    private static void memberScreen(String name, String member) {
        manage(name);
        click(name, config().getEntrepriseManageGuiConfig(), ActionType.MANAGE_MEMBER);
        server.click(name, slotNamed(name, member), false);
    }

    private static void confirm(String name) {
        server.click(name, config().getConfirmConfig().getConfirmBarrier().getIndex(), false);
    }

    private static long primeNotices(String name) {
        // Matches the notice for the 110 prime that the first test gives.
        return server.messages(name).stream().filter("Vous avez reçu une prime d'un montant de 110.0"::equals).count();
    }

    @Test
    void primeIsPaidOnceByTheHourlyPayout() {
        Entreprise entreprise = company("Paul", "Forge", 1000);
        hire(entreprise, "Lina");
        server.setMoney("Lina", 0);
        long notices = primeNotices("Lina");

        memberScreen("Paul", "Lina");
        click("Paul", MEMBER, ActionType.MEMBER_PRIME);
        AmountGuiConfig amount = config().getAmountGuiConfig();
        // The steps 100 and 10 make the 110 prime, so the company's 1000 drops to 890 once it is
        // confirmed.
        for (int step : new int[] {100, 10}) {
            server.click("Paul", amount.getAmountBarriers().stream().filter(b -> b.getAmount() == step).findFirst().orElseThrow().getIndex(), false);
        }
        server.click("Paul", amount.getConfirmBarriers().get(0).getIndex(), false);
        confirm("Paul");
        assertEquals(text(MessageKeys.GIVE_PRIME_SUCCESS), lastMessage("Paul"));
        assertEquals(890, stored("Paul").getMoney());
        List<MoneyHistoric> rows = plugin.getMoneyHistoricQueries().getMoneyHistoric(entreprise.getId());
        assertEquals(1, rows.size());
        MoneyHistoric row = rows.get(0);
        // The row must record an outgoing prime of 110 for Lina that has not yet been given.
        assertEquals(List.of(MoneyType.PRIME, TransactionType.OUT, 110.0, uuid("Lina"), false),
                List.of(row.getMoneyType(), row.getTransactionType(), row.getAmount(), row.getPlayerUUID(), row.isGiven()));

        // 72000 ticks is one hour at 20 ticks a second. The second hour must not pay the same row
        // again.
        server.tick(72000);
        assertEquals(110, server.money("Lina"));
        assertEquals(notices + 1, primeNotices("Lina"));
        server.tick(72000);
        assertEquals(110, server.money("Lina"));
        assertEquals(notices + 1, primeNotices("Lina"));
    }

    @Test
    void fireRemovesTheMember() {
        Entreprise entreprise = company("Paul", "Forge", 0);
        hire(entreprise, "Lina");
        memberScreen("Paul", "Lina");
        click("Paul", MEMBER, ActionType.MEMBER_FIRE);
        confirm("Paul");
        assertEquals(text(MessageKeys.MEMBER_FIRE), lastMessage("Paul"));
        assertNull(plugin.getMemberQueries().getMember(uuid("Lina")));
        // Only the owner remains in the member map.
        assertEquals(Set.of(uuid("Paul")), stored("Paul").getMembers().keySet());
    }

    @Test
    void changeAMembersGrade() {
        Entreprise entreprise = company("Paul", "Forge", 0);
        hire(entreprise, "Lina");
        Grade owner = entreprise.getGrades().values().stream().filter(Grade::isOwner).findFirst().orElseThrow();
        memberScreen("Paul", "Lina");
        click("Paul", MEMBER, ActionType.MANAGE_MEMBER_GRADE);
        // Choosing the owner grade from the list applies it at once, with no confirm step.
        server.click("Paul", slotNamed("Paul", owner.getName()), false);
        assertEquals(owner.getId(), plugin.getMemberQueries().getMember(uuid("Lina")).getGradeId());
    }

    @Test
    void gradeFlagsRefuseWithNoPermission() {
        Entreprise entreprise = company("Paul", "Forge", 1000);
        hire(entreprise, "Lina");
        hire(entreprise, "Marc");
        // Lina may manage members and nothing else; Marc keeps the default grade, which may do none of it.
        Grade grade = new Grade(config().getDefaultGradeConfig().getDefaultGrades().get("default"));
        grade.setDefault(false);
        grade.setCanManageMember(true);
        Member lina = plugin.getMemberQueries().getMember(uuid("Lina"));
        lina.setGrade(companies().createGrade(entreprise, grade));
        plugin.getMemberQueries().updateMember(lina);
        EntrepriseManageGuiConfig manage = config().getEntrepriseManageGuiConfig();
        String refused = text(MessageKeys.NO_PERMISSION);

        manage("Marc");
        click("Marc", manage, ActionType.MANAGE_MEMBER);
        assertEquals(refused, lastMessage("Marc"));
        // The title still matches the manage screen's configured name, so the refusal leaves Marc
        // on that screen.
        assertEquals(plain(ChatColor.translateAlternateColorCodes('&', manage.getNameGui())), title("Marc"));

        manage("Lina");
        click("Lina", manage, ActionType.MANAGE_MONEY);
        assertEquals(refused, lastMessage("Lina"));
        memberScreen("Lina", "Marc");
        int before = server.messages("Lina").size();
        click("Lina", MEMBER, ActionType.MEMBER_PRIME);
        click("Lina", MEMBER, ActionType.MANAGE_MEMBER_GRADE);
        // Both the prime and grade buttons refuse Lina, and she stays on Marc's member screen.
        assertEquals(List.of(refused, refused), server.messages("Lina").subList(before, server.messages("Lina").size()));
        assertEquals("Membre : Marc", title("Lina"));
    }
}
