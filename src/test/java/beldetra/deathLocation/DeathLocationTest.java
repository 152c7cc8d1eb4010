/*
 * Runs the DeathLocation plugin on Server by feeding it console lines and checking all printed
 * output, which is plain for the console and tagged with name and channel for players. Each
 * assertPrinted call starts a new Server in the same temporary folder. So the config.yml that one
 * call saves is what the next call loads, while players and their death locations start empty
 * again.
 */
package beldetra.deathLocation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the stand-in server, which loads the plugin from plugin.yml, by console lines. */
class DeathLocationTest {
    /**
     * Kill fires the death event, moves Steve to spawn and fires the respawn event, so each use
     * prints DEATH, then RETURN while back is on.
     */
    private static final String DIES = "join Steve\ntp Steve world_nether 10.7 70.2 -33.4\nkill Steve\n";
    /**
     * Floored, not truncated: 10.7 gives 10, 70.2 gives 70 and -33.4 gives -34.
     */
    private static final String DEATH = "[Steve action bar] Death Coordinates: 10, 70, -34\n";
    private static final String RETURN = "[Steve chat] [Return to Death Location] <click: suggest_command /back> <hover: Click to put /back in your chat>\n";
    private static final String FOUND = "Dimension: Nether | Coordinates: 10 70 -34\n";

    @TempDir
    Path folder;

    /** Runs the lines on a server in the folder, which must print what is expected and then onDisable's line. */
    private void assertPrinted(String expected, String lines) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        new Server(folder, new PrintStream(printed, true)).run(new ByteArrayInputStream(lines.getBytes()));
        // Line separators are normalised so expected strings can use \n on any platform.
        assertEquals(expected + "[DeathLocation]: Awww, you sure?\n", printed.toString().replace(System.lineSeparator(), "\n"));
    }

    private String config() throws Exception {
        return Files.readString(folder.resolve("plugins/DeathLocation/config.yml"));
    }

    @Test
    void enablesWithDefaultSettingsAndDisablesOnStop() throws Exception {
        // Nothing after stop is read, so Steve never joins.
        assertPrinted("", "stop\njoin Steve");
        assertEquals("back-enabled: true\nshowdeathlocation: true\n", config());
    }

    @Test
    void respawnShowsTheDeathLocationAndOffersBackWhileItIsEnabled() throws Exception {
        // Respawning with no death still offers /back.
        assertPrinted(RETURN + DEATH + RETURN, "join Steve\nrespawn Steve\n" + DIES);
        // With back off, the death prints no RETURN offer.
        assertPrinted("Back is now: false\n" + DEATH, "backenabled false\n" + DIES);
    }

    @Test
    void backTeleportsToTheFlooredDeathLocation() throws Exception {
        // Each Server starts with no death stored for Steve.
        assertPrinted("[Steve action bar] You Have no Death Location\n", "join Steve\nas Steve /back");
        // Dying again where /back took him records the same place.
        assertPrinted(DEATH + RETURN + "[Steve action bar] You have been teleported to: 10, 70, -34\n" + DEATH + RETURN, DIES + "as Steve /back\nkill Steve");
    }

    @Test
    void opsSwitchSettingsWhichAreKeptOverARestart() throws Exception {
        // A non-op's command and a value other than true or false both fall through as unknown
        // commands.
        assertPrinted("Back is now: false\n[Alex action bar] Show Death Location is now: false\n[Steve chat] Unknown or incomplete command: backenabled true\n"
                + "Unknown or incomplete command: backenabled maybe\n",
                "backenabled false\njoin Alex\nop Alex\nas Alex /showdeathlocation false\njoin Steve\nas Steve /backenabled true\nbackenabled maybe");
        assertEquals("back-enabled: false\nshowdeathlocation: false\n", config());
        assertPrinted("[Steve action bar] Back is not enabled on this server\n", "join Steve\nas Steve /back");
    }

    @Test
    void playerGetsOwnDeathLocationNamingItsDimension() throws Exception {
        // Back is switched off first so no RETURN line follows each kill.
        String lines = "backenabled false\njoin Steve\nas Steve /getdeathlocation\n";
        String expected = "Back is now: false\n[Steve action bar] Player does not have a death location\n";
        // Vanilla worlds get fixed dimension names; a world made by tp, such as mine, shows its
        // own name.
        for (String[] world : new String[][] {{"world", "Overworld"}, {"world_the_end", "End"}, {"mine", "mine"}}) {
            lines += "tp Steve " + world[0] + " 1 2 3\nkill Steve\nas Steve /getdeathlocation\n";
            expected += "[Steve action bar] Death Coordinates: 1, 2, 3\n[Steve action bar] Dimension: " + world[1] + " | Coordinates: 1 2 3\n";
        }
        assertPrinted(expected, lines);
        assertPrinted("Show Death Location is now: false\n[Steve action bar] Show Death Location is disabled on this server\n"
                + "[Steve chat] Use /getdeathlocation <name> to look up a player\n", "showdeathlocation false\njoin Steve\nas Steve /getdeathlocation\nop Steve\nas Steve /getdeathlocation");
    }

    @Test
    void opsLookUpOnlinePlayersByName() throws Exception {
        // Lookups ignore case, only ops may name others, a never-seen name is invalid, completion
        // lists online names by case-insensitive prefix in joining order, and a player who quit is
        // reported offline.
        assertPrinted(DEATH + RETURN + "[DeathLocation] " + FOUND + "[Steve chat] Unknown or incomplete command: getdeathlocation Steve\n[Alex action bar] " + FOUND
                + "[DeathLocation] Invalid Player\n[Steve, stan]\n[DeathLocation] That player is not online\n", DIES + "getdeathlocation steve\nas Steve /getdeathlocation Steve\n"
                + "join Alex\nop Alex\nas Alex /getdeathlocation Steve\ngetdeathlocation Nobody\njoin stan\ntab getdeathlocation ST\nquit Steve\ngetdeathlocation Steve");
    }
}
