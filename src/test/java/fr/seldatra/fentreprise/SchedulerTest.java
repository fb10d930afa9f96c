package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.seldatra.fentreprise.enums.MoneyType;
import fr.seldatra.fentreprise.enums.TransactionType;
import fr.seldatra.fentreprise.objects.Entreprise;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Job 21: the hourly salary. */
class SchedulerTest extends ServerTest {

    private static final String SHORT = "Votre entreprise n'a pas les moyens de vous payez !";

    private static long count(String name, String text) {
        return server.messages(name).stream().filter(text::equals).count();
    }

    /** The company's history rows as "type direction amount player given". */
    private static Set<String> rows(Entreprise entreprise) {
        return Set.copyOf(plugin.getMoneyHistoricQueries().getMoneyHistoric(entreprise.getId()).stream()
                .map(r -> r.getMoneyType() + " " + r.getTransactionType() + " " + r.getAmount() + " " + r.getPlayerUUID() + " " + r.isGiven()).toList());
    }

    @Test
    void hourlySalaryPaysEachMemberFromTheBank() {
        Entreprise entreprise = company("Sam", "Usine", 1000);
        hire(entreprise, "Tom");
        server.setMoney("Sam", 0);
        server.setMoney("Tom", 0);
        long sam = count("Sam", "Vous avez reçu votre salaire d'un montant de 100");
        long tom = count("Tom", "Vous avez reçu votre salaire d'un montant de 50");
        server.tick(72000);
        assertEquals(100, server.money("Sam"));
        assertEquals(50, server.money("Tom"));
        assertEquals(850, stored("Sam").getMoney());
        assertEquals(Set.of(MoneyType.SALARY + " " + TransactionType.OUT + " 100.0 " + uuid("Sam") + " true",
                MoneyType.SALARY + " " + TransactionType.OUT + " 50.0 " + uuid("Tom") + " true"), rows(entreprise));
        assertEquals(sam + 1, count("Sam", "Vous avez reçu votre salaire d'un montant de 100"));
        assertEquals(tom + 1, count("Tom", "Vous avez reçu votre salaire d'un montant de 50"));
    }

    @Test
    void shortBankPaysThoseItCanAndWarnsTheOthers() {
        // 120 covers either salary (100 or 50) but not both, whichever member comes first.
        Entreprise entreprise = company("Sam", "Usine", 120);
        hire(entreprise, "Tom");
        server.setMoney("Sam", 0);
        server.setMoney("Tom", 0);
        long sam = count("Sam", SHORT);
        long tom = count("Tom", SHORT);
        server.tick(72000);
        double paid = server.money("Sam") + server.money("Tom");
        assertEquals(120 - paid, stored("Sam").getMoney());
        assertEquals(1, rows(entreprise).size());
        boolean samPaid = server.money("Sam") == 100;
        assertEquals(List.of(samPaid ? 100.0 : 0.0, samPaid ? 0.0 : 50.0), List.of(server.money("Sam"), server.money("Tom")));
        assertEquals(List.of(sam + (samPaid ? 0 : 1), tom + (samPaid ? 1 : 0)), List.of(count("Sam", SHORT), count("Tom", SHORT)));
    }
}
