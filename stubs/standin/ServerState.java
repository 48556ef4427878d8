/*
 * Part of the STAND-IN for the game server (development and tests only; see StandInServer).
 * All of the stand-in's state, in memory: accounts and their characters. Nothing is stored on disk,
 * so every start begins empty. Handlers in StandInServer read and change it through these methods;
 * new state for later handlers goes here too.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerState {

    /** Character slots per account (the client's select screen shows three). */
    public static final int SLOTS = 3;
    /** Body and leg part ids by gender, the ones the client's create screen draws. */
    static final int[] BODY_PARTS = {9, 0};
    static final int[] LEG_PARTS = {10, 1};
    /** The weapon part every new character starts with (the client's Char.resetParts). */
    static final int WEAPON_PART = 15;

    public static class Account {
        public String user;
        public String pass;
        public String email;
        public final List<Player> chars = new ArrayList<Player>();
    }

    public static class Player {
        public int id;
        public String name;
        public int gender;
        public int head;
        public int body;
        public int legs;
        public int weapon;
        public int level = 1;
        public int speed = 4;
        public int maxHp = 100;
        public int maxMp = 50;
        /** The class (school): 0 none yet; 6 has the skill that revives others (Combat.SKILLS), which
         * the healer NPC teaches (Talk). */
        public int classId;
        /** The PK type (the client's Char.cTypePk): 0 none, 3 PK mode (Combat.togglePk). */
        public int pk;
        /** The map it is on (World.MAPS) and its position there. */
        public int map;
        public int x;
        public int y;
        /** Bag, worn items (at the template type), box and mount slots; see Items. */
        public Items.Item[] bag, worn, box, mounts;
    }

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private int nextPlayerId = 1;
    /** The answers to prompts and menus, in arrival order (see Talk). */
    public final List<String> answers = new ArrayList<String>();

    public synchronized void answer(String a) {
        answers.add(a);
        StandInServer.log("answer " + a);
    }

    /** Returns null when the account was made, otherwise why not. */
    public synchronized String register(String user, String pass, String email) {
        if (user.length() == 0 || pass.length() == 0)
            return "Account name and password must not be empty.";
        if (accounts.containsKey(user.toLowerCase()))
            return "The account name " + user + " is taken.";
        Account a = new Account();
        a.user = user;
        a.pass = pass;
        a.email = email;
        accounts.put(user.toLowerCase(), a);
        return null;
    }

    public synchronized Account find(String user) {
        return accounts.get(user.toLowerCase());
    }

    public synchronized Account findByEmail(String email) {
        for (Account a : accounts.values())
            if (email.length() > 0 && email.equalsIgnoreCase(a.email))
                return a;
        return null;
    }

    /** Returns null when the character was made, otherwise why not. */
    public synchronized String create(Account a, String name, int gender, int head) {
        name = name.trim();
        if (name.length() == 0)
            return "Enter a name for the character.";
        if (players.containsKey(name.toLowerCase()))
            return "The name " + name + " is taken.";
        if (a.chars.size() >= SLOTS)
            return "All character slots are in use.";
        Player p = new Player();
        p.id = nextPlayerId++;
        p.name = name;
        p.gender = gender == 1 ? 1 : 0;
        p.head = head;
        p.body = BODY_PARTS[p.gender];
        p.legs = LEG_PARTS[p.gender];
        p.weapon = WEAPON_PART;
        Items.give(p);
        a.chars.add(p);
        players.put(name.toLowerCase(), p);
        return null;
    }

    public synchronized Player findChar(Account a, String name) {
        for (Player p : a.chars)
            if (p.name.equals(name))
                return p;
        return null;
    }
}
