/*
 * Pays members their salaries on a background task. For every entreprise it reloads grades and
 * members from the database. For each member whose last-salary date is in the past, it looks up
 * the member's grade and pays that grade's salary if the entreprise can afford it. A payment goes
 * through giveSalary, is logged as a SALARY OUT history row, and is followed by a message to the
 * member. When funds fall short, the member only receives a message instead.
 */
package fr.seldatra.fentreprise.scheduler;

import co.aikar.taskchain.TaskChain;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.enums.MoneyType;
import fr.seldatra.fentreprise.enums.TransactionType;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Grade;
import fr.seldatra.fentreprise.objects.Member;
import fr.seldatra.messagedif.MessageDif;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SalaryScheduler implements Runnable {

    private final FEntreprise plugin;

    public SalaryScheduler(FEntreprise plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        final TaskChain<Void> chain = FEntreprise.newChain();

        chain.asyncFirst(() -> {
            List<Entreprise> entreprises = plugin.getEntrepriseCommandManager().getAllEntreprise();
            for (Entreprise entreprise : entreprises) {
                // Grades and members are reloaded on each run, so the map lookups below see the
                // current database state.
                entreprise.setGrades(plugin.getGradeQueries().getGrades(entreprise));
                entreprise.setMembers(plugin.getMemberQueries().getMemberWithEntrepriseId(entreprise.getId()));
                for (Map.Entry<UUID, Member> entry : entreprise.getMembers().entrySet()) {
                    // A salary falls due once the member's last-salary date has passed.
                    if (entry.getValue().getLastSalary().before(new Date())) {
                        // Looks up the grade by the member's gradeId in the freshly loaded map, so
                        // every member's grade id is expected to be present in it.
                        Grade grade = entreprise.getGrades().get(entry.getValue().getGradeId());

                        // With money 1000 and salaries 300 then 800: the first member is paid and
                        // money drops to 700; the second sees 700 < 800 and gets the shortfall
                        // message.
                        if (entreprise.getMoney() >= grade.getSalary()) {
                            plugin.getEntrepriseCommandManager().giveSalary(entreprise, entry.getValue(), grade);
                            // Logged with given=true, so the given=0 filter in
                            // MoneyHistoricScheduler never returns this row for payout.
                            plugin.getEntrepriseCommandManager().addMoneyHistorique(entreprise.getId(), entry.getKey(), grade.getSalary(), MoneyType.SALARY, TransactionType.OUT, true);

                            MessageDif.newMessage(entry.getKey(), "Vous avez reçu votre salaire d'un montant de " + grade.getSalary());
                            // Lowers the in-memory balance so that later members in this same loop
                            // are checked against what is left.
                            entreprise.setMoney(entreprise.getMoney() - grade.getSalary());
                        } else {
                            MessageDif.newMessage(entry.getKey(), "Votre entreprise n'a pas les moyens de vous payez !");
                        }
                    }
                }
            }
            return null;
        }).execute();
    }
}
