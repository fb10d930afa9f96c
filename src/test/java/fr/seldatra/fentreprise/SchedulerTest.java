/*
 * These tests advance the server's ticks so that the plug-in pays salaries, then check the
 * players' balances, the bank, the SALARY history rows and the salary chat messages. Each
 * tick(72000) is one hour at Minecraft's 20 ticks a second. The server and its chat logs last
 * across tests, so message counts are taken before ticking and compared as differences. hire()
 * dates a member's last salary a day ahead, and due() moves every member present to a day ago.
 * That is why only members hired before due() are paid.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.seldatra.fentreprise.enums.MoneyType;
import fr.seldatra.fentreprise.enums.TransactionType;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Member;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The hourly salary. */
class SchedulerTest extends ServerTest {

    /**
     * This is compared whole against each chat line, so any change to the language text breaks the
     * match.
     */
    private static final String SHORT = "Votre entreprise n'a pas les moyens de vous payez !";

    private static long count(String name, String text) {
        return server.messages(name).stream().filter(text::equals).count();
    }

    /** The company's history rows as "type direction amount player given", sorted. */
    private static List<String> rows(Entreprise entreprise) {
        return plugin.getMoneyHistoricQueries().getMoneyHistoric(entreprise.getId()).stream()
                .map(r -> r.getMoneyType() + " " + r.getTransactionType() + " " + r.getAmount() + " " + r.getPlayerUUID() + " " + r.isGiven()).sorted().toList();
    }

    /** Every member present now was last paid a day ago, so his salary is due. */
    private static void due(Entreprise entreprise) {
        for (Member member : plugin.getMemberQueries().getMemberWithEntrepriseId(entreprise.getId()).values()) {
            // 86400000 ms is one day, which makes the salary due at the next payment.
            member.setLastSalary(new Date(new Date().getTime() - 86400000L));
            plugin.getMemberQueries().updateMember(member);
        }
    }

    @Test
    void hourlySalaryPaysEachDueMemberEveryHour() {
        Entreprise entreprise = company("Sam", "Usine", 1000);
        hire(entreprise, "Tom");
        due(entreprise);
        hire(entreprise, "Uma");
        server.setMoney("Sam", 0);
        server.setMoney("Tom", 0);
        server.setMoney("Uma", 0);
        // The salary amounts (100 for the owner's grade, 50 for the default grade) are read from
        // these messages and from the balances asserted below.
        long sam = count("Sam", "Vous avez reçu votre salaire d'un montant de 100");
        long tom = count("Tom", "Vous avez reçu votre salaire d'un montant de 50");
        server.tick(72000);
        server.tick(72000);
        // Two hours pay Sam 2 × 100 and Tom 2 × 50. Uma joined after due(), so her last salary is
        // still a day ahead and she gets nothing. The bank ends at 1000 - 300 = 700.
        assertEquals(List.of(200.0, 100.0, 0.0), List.of(server.money("Sam"), server.money("Tom"), server.money("Uma")));
        assertEquals(700, stored("Sam").getMoney());
        String samRow = MoneyType.SALARY + " " + TransactionType.OUT + " 100.0 " + uuid("Sam") + " true";
        String tomRow = MoneyType.SALARY + " " + TransactionType.OUT + " 50.0 " + uuid("Tom") + " true";
        // Both sides are sorted as strings, so the order of payment within an hour does not
        // matter.
        assertEquals(List.of(samRow, samRow, tomRow, tomRow).stream().sorted().toList(), rows(entreprise));
        assertEquals(sam + 2, count("Sam", "Vous avez reçu votre salaire d'un montant de 100"));
        assertEquals(tom + 2, count("Tom", "Vous avez reçu votre salaire d'un montant de 50"));
    }

    @Test
    void shortBankPaysThoseItCanAndWarnsTheOthers() {
        // 120 covers either salary (100 or 50) but not both, whichever member comes first.
        Entreprise entreprise = company("Sam", "Usine", 120);
        hire(entreprise, "Tom");
        due(entreprise);
        server.setMoney("Sam", 0);
        server.setMoney("Tom", 0);
        long sam = count("Sam", SHORT);
        long tom = count("Tom", SHORT);
        // In one hour the first member paid takes 100 or 50 from the 120, leaving 20 or 70, which
        // is too little for the other.
        server.tick(72000);
        double paid = server.money("Sam") + server.money("Tom");
        assertEquals(120 - paid, stored("Sam").getMoney());
        // Only the paid salary writes a row. The refused one writes none.
        assertEquals(1, rows(entreprise).size());
        boolean samPaid = server.money("Sam") == 100;
        assertEquals(List.of(samPaid ? 100.0 : 0.0, samPaid ? 0.0 : 50.0), List.of(server.money("Sam"), server.money("Tom")));
        // Only the unpaid member gets the shortfall message, once.
        assertEquals(List.of(sam + (samPaid ? 0 : 1), tom + (samPaid ? 1 : 0)), List.of(count("Sam", SHORT), count("Tom", SHORT)));
    }
}
