/*
 * Covers invitations from end to end. An owner invites from the member screen by typing a name in
 * chat. The invited player accepts from the main screen's invitation list. The checks read invites
 * and members back from storage. invite and accept each replay the whole click path from the
 * entreprise command, so every call starts from a newly opened screen. Refusals are covered for a
 * repeat invite, an existing member, an unknown name and a company already at its level's member
 * limit. Paging of the invitation list is checked with one invite more than a page holds.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import fr.seldatra.fentreprise.enums.ActionType;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Invite;
import fr.seldatra.fentreprise.objects.Member;

import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** Inviting from the member screen, and accepting from the invitation screen. */
class InvitationTest extends ServerTest {

    /**
     * The invited player's chat notice, fixed to the company Atelier used throughout. notices
     * counts how many times this line arrived.
     */
    private static final String NOTICE = "Vous avez reçu une invitation pour rejoindre l'entreprise Atelier.";

    /** The owner's member list, its invitation button, then the chat line naming the player. */
    private static void invite(String owner, String name) {
        server.command(owner, "entreprise");
        click(owner, config().getMainGuiConfig(), ActionType.MANAGE);
        click(owner, config().getEntrepriseManageGuiConfig(), ActionType.MANAGE_MEMBER);
        click(owner, config().getEntrepriseManageMembreGuiConfig(), ActionType.MANAGE_MEMBER_INVITE);
        server.chat(owner, name);
    }

    /** The main screen's invitations, the company's invitation, then confirm. */
    private static void accept(String name, String company) {
        server.command(name, "entreprise");
        click(name, config().getMainGuiConfig(), ActionType.INVITE);
        server.click(name, slotNamed(name, company), false);
        server.click(name, config().getConfirmConfig().getConfirmBarrier().getIndex(), false);
    }

    private static long notices(String name) {
        return server.messages(name).stream().filter(NOTICE::equals).count();
    }

    private static Set<?> invited(Entreprise entreprise) {
        // The keys of the company's stored invites, which the tests compare with sets of player
        // UUIDs.
        return plugin.getInviteQueries().getInviteWithEntrepriseId(entreprise.getId()).keySet();
    }

    @Test
    void inviteFromTheMemberScreen() {
        Entreprise entreprise = company("Ines", "Atelier", 0);
        join("Basile", 0);
        invite("Ines", "Basile");
        assertEquals(Set.of(uuid("Basile")), invited(entreprise));
        assertEquals("Atelier", plugin.getInviteQueries().getInvitesWithUUID(uuid("Basile")).get(0).getEntrepriseName());
        assertEquals("Vous avez invité le joueur Basile !", lastMessage("Ines"));
        assertEquals(NOTICE, lastMessage("Basile"));
    }

    @Test
    void duplicateOrMemberRefused() {
        Entreprise entreprise = company("Ines", "Atelier", 0);
        hire(entreprise, "Carl");
        join("Basile", 0);
        // Counts are taken before inviting, so notices from earlier setup do not affect the check.
        long basile = notices("Basile");
        long carl = notices("Carl");
        invite("Ines", "Basile");
        invite("Ines", "Basile");
        assertEquals("Vous avez déjà une invitation pour ce joueur !", lastMessage("Ines"));
        invite("Ines", "Carl");
        // Inviting someone already in the company gets the same not-found reply as a misspelled
        // name.
        assertEquals("Impossible de trouver le joueur.", lastMessage("Ines"));
        invite("Ines", "Basil");
        assertEquals("Impossible de trouver le joueur.", lastMessage("Ines"));
        assertEquals(Set.of(uuid("Basile")), invited(entreprise));
        // Only the first invite reached Basile. The repeat and the refused names sent nothing
        // more.
        assertEquals(basile + 1, notices("Basile"));
        assertEquals(carl, notices("Carl"));
    }

    @Test
    void acceptFromTheInvitationScreen() {
        Entreprise entreprise = company("Ines", "Atelier", 0);
        join("Basile", 0);
        // The invite is stored directly, without the owner's screens, so only acceptance is under
        // test.
        plugin.getInviteQueries().addInvite(new Invite(-1, uuid("Basile"), entreprise.getId(), "Atelier", Material.GOLD_BLOCK));
        accept("Basile", "Atelier");
        Member member = plugin.getMemberQueries().getMember(uuid("Basile"));
        assertEquals(entreprise.getId(), member.getEntrepriseId());
        assertEquals(plugin.getGradeQueries().getDefaultGrade(entreprise.getId()).getId(), member.getGradeId());
        assertEquals(0, plugin.getInviteQueries().getInvitesWithUUID(uuid("Basile")).size());
        assertEquals(text(MessageKeys.ACCEPT_INVITATION), lastMessage("Basile"));
    }

    @Test
    void invitationPageShowsOnlyItsInvitations() {
        join("Basile", 0);
        List<Integer> blocks = config().getInviteGuiConfig().getInviteBlocks();
        // Stores one invite more than the page has slots, each with a different company id, so
        // page two must show exactly one.
        for (int i = 0; i <= blocks.size(); i++) {
            plugin.getInviteQueries().addInvite(new Invite(-1, uuid("Basile"), i + 1, "Societe" + i, Material.GOLD_BLOCK));
        }
        server.command("Basile", "entreprise");
        click("Basile", config().getMainGuiConfig(), ActionType.INVITE);
        server.click("Basile", config().getInviteGuiConfig().getNextBlocks().get(0).getIndex(), false);
        assertEquals(1, blocks.stream().filter(i -> server.openInventory("Basile").getItem(i) != null).count());
    }

    @Test
    void fullCompanyRefused() {
        Entreprise entreprise = company("Ines", "Atelier", 0);
        int max = config().getLevelConfig().getLevels().get(entreprise.getLevel()).getMaxMembers();
        // Starts at 1 because the owner already counts as a member, and fills the company up to
        // its level's maximum.
        for (int i = 1; i < max; i++) {
            hire(entreprise, "Membre" + i);
        }
        join("Basile", 0);
        plugin.getInviteQueries().addInvite(new Invite(-1, uuid("Basile"), entreprise.getId(), "Atelier", Material.GOLD_BLOCK));
        accept("Basile", "Atelier");
        assertEquals(text(MessageKeys.TOO_MANY_MEMBER), lastMessage("Basile"));
        assertNull(plugin.getMemberQueries().getMember(uuid("Basile")));
        assertEquals(max, stored("Ines").getMembers().size());
        // A refused acceptance leaves the invite in storage.
        assertEquals(Set.of(uuid("Basile")), invited(entreprise));
    }
}
