package unnamed;

/**
 * A member of the player's party (GameScr.partyMembers).
 */
public final class PartyMember {
    public int charId;
}
