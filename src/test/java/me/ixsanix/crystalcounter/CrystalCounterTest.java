/*
 * End-to-end tests that drive the plug-in through the Console in a temporary folder and compare
 * what it prints. Each test gets a fresh console before it runs, and a test restarts the server by
 * running stop and then calling start again on the same folder, so stats.db, config.yml and the
 * list of known players carry over. run() clears the captured output first, so an assertion sees
 * only the lines of that batch. sql() opens its own SQLite connection to the plug-in's stats.db to
 * check what was saved or to change rows behind the plug-in's back.
 */
package me.ixsanix.crystalcounter;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Console;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test drives the plug-in through the stand-in server's console, as a server owner would, and
 * reads what the console prints.
 */
class CrystalCounterTest {

    /**
     * JUnit gives each test a new, empty directory, and every server file lives under it.
     */
    @TempDir
    File folder;

    private Console console;
    private ByteArrayOutputStream out;

    @BeforeEach
    void start() throws Exception {
        start(true);
    }

    private void start(boolean placeholderApi) throws Exception {
        this.out = new ByteArrayOutputStream();
        // Auto-flush is on, so each printed line is in out before run() reads it back.
        this.console = new Console(this.folder, new PrintStream(this.out, true, UTF_8), placeholderApi);
    }

    private String run(String... lines) {
        this.out.reset();
        for (String line : lines) {
            this.console.run(line);
        }
        return this.out.toString(UTF_8);
    }

    /**
     * The first column of the first row, or -1 where there is none.
     */
    private long sql(String query) throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + this.folder + "/plugins/CrystalCounter/stats.db");
                Statement statement = connection.createStatement()) {
            // An UPDATE makes execute return false and gives -1, as does a SELECT with no rows;
            // the save test relies on this to show that nothing was written yet.
            ResultSet result = statement.execute(query) ? statement.getResultSet() : null;
            return result != null && result.next() ? result.getLong(1) : -1;
        }
    }

    @Test
    void startKeepsAnEditedConfigAndRunsWithoutPlaceholderApi() throws Exception {
        // The players table exists right after start, before anyone joins.
        assertEquals(1, sql("SELECT count(*) FROM sqlite_master WHERE name = 'players'"));
        run("join Steve", "place Steve", "stop");
        Path config = this.folder.toPath().resolve("plugins/CrystalCounter/config.yml");
        // Written while the server is down, so the next start has to keep this file rather than
        // write its defaults over it.
        Files.writeString(config, "gui:\n  title: Mine\n");

        start(false);
        // The only line printed is the menu title taken from the edited file.
        assertEquals("Mine\n", run("join Steve", "cmd Steve cstats", "show Steve", "stop"));
        assertEquals("gui:\n  title: Mine\n", Files.readString(config));
        // The placement from before the restart is still in the database.
        assertEquals(1, sql("SELECT crystals_placed FROM players"));
    }

    @Test
    void placementCountsForThePlacingPlayerOnly() {
        // A place with no name has no placer, so Steve shows 1 and not 2; the crystal lines
        // printed before make an exact match impossible, hence endsWith.
        assertTrue(run("join Steve", "place Steve", "place", "papi Steve %crystalcounter_placed% %crystalcounter_session_placed%")
                .endsWith("1 1\n"));
    }

    @Test
    void explosionCountsForTheLastHitterWhileOnline() {
        // Crystal 1 was last hit by Steve, and crystal 2 was shot by Steve's projectile, so both
        // count for him. Crystal 3 was never hit, and crystal 4's hitter Alex left before it went
        // off, so neither counts: Steve 2, Alex 0.
        String out = run("join Steve", "join Alex", "place", "place", "place", "place",
                "hit Alex 1", "hit Steve 1", "explode 1", "shoot Steve 2", "explode 2", "explode 3",
                "hit Alex 4", "quit Alex", "explode 4",
                "papi Steve %crystalcounter_exploded%", "papi Alex %crystalcounter_exploded%");
        assertTrue(out.endsWith("2\n0\n"));
    }

    @Test
    void crystalDeathCreditsTheHitterUnlessSelfInflicted() {
        // Steve's crystal 1 kills Alex, giving Steve a kill and Alex a death. Steve's crystal 2
        // kills Steve himself, giving him a death but no kill: 1/1 gives 1.00, and 0/1 gives 0.00.
        String out = run("join Steve", "join Alex", "place", "place", "hit Steve 1", "explode 1 Alex", "hit Steve 2", "explode 2 Steve",
                "papi Steve %crystalcounter_kills% %crystalcounter_deaths% %crystalcounter_kd%",
                "papi Alex %crystalcounter_kills% %crystalcounter_deaths% %crystalcounter_kd%");
        assertTrue(out.endsWith("1 1 1.00\n0 1 0.00\n"));
    }

    @Test
    void statsCommandOpensMenusReloadsAndCompletes() throws Exception {
        // After this Alex is known only from the database and the player list, not as an online
        // player.
        run("join Alex", "place Alex", "quit Alex", "stop");
        start(true);

        String offline = run("join Steve", "cmd Steve cstats Alex", "show Steve");
        assertTrue(offline.contains("4 PLAYER_HEAD §dAlex") && offline.contains("19 END_CRYSTAL §dCrystals placed [§7Total: §f1]"));
        assertTrue(run("join Alex", "cmd Steve cstats Alex", "show Steve").contains("§dAlex"));
        // Steve has no deaths, so the K/D shows N/A rather than a division by zero.
        assertTrue(run("cmd Steve cstats", "show Steve").contains("4 PLAYER_HEAD §dSteve [§7K/D: §fN/A] head of Steve"));
        // The empty last argument completes to both online names, and reload is left out because
        // Steve is not op yet.
        assertEquals("[Steve] §cNo player named Nobody has played here.\n[console] §cOnly players can open the stats menu.\n"
                + "[Steve] §cYou do not have permission to do that.\ntab: [Alex, Steve]\n",
                run("cmd Steve cstats Nobody", "cmd console cstats", "cmd Steve cstats reload", "tab Steve cstats "));

        Files.writeString(this.folder.toPath().resolve("plugins/CrystalCounter/config.yml"), "messages:\n  reloaded: '&aDone'\n");
        // Once Steve is op, the reload succeeds, and r filters both names out of the completions.
        assertEquals("[Steve] §aDone\ntab: [reload]\n", run("op Steve", "cmd Steve cstats reload", "tab Steve cstats r"));
    }

    @Test
    void menuRefreshesUntilClosedAndCannotBeChanged() {
        // cstats runs twice, so the second menu replaces the first while staying registered.
        String menu = run("join Steve", "place Steve", "cmd Steve cstats", "cmd Steve cstats", "show Steve");
        assertTrue(menu.contains("\n§8» §dCrystal Statistics\n0 GRAY_STAINED_GLASS_PANE  \n"));
        assertTrue(menu.contains("\n25 CLOCK §bThis session [§7Placed: §f1, §7Exploded: §f0, §7Kills: §f0, §7Deaths: §f0, §7K/D: §fN/A]\n"));
        // Clicks and drags in the menu are cancelled, so its items cannot be taken or moved.
        assertEquals("click cancelled: true\ndrag cancelled: true\n", run("click Steve 19", "drag Steve"));

        // A reference kept to the first open inventory shows whether it is still being refreshed.
        Inventory inventory = Bukkit.getServer().getPlayerExact("Steve").getOpenInventory();
        // Nineteen ticks are not enough; the new count appears once the twentieth tick passes.
        run("place Steve", "tick 19");
        assertEquals(List.of("§7Total: §f1"), inventory.getItem(19).getItemMeta().getLore());
        run("tick 1");
        assertEquals(List.of("§7Total: §f2"), inventory.getItem(19).getItemMeta().getLore());
        // Once the menu is closed, even 40 more ticks leave it unchanged.
        run("close Steve", "place Steve", "tick 40");
        assertEquals(List.of("§7Total: §f2"), inventory.getItem(19).getItemMeta().getLore());
    }

    @Test
    void placeholdersServeOnlineAndOfflinePlayers() {
        // An unknown parameter stays as written. The offline total is read from storage, and the
        // session counters start again at 0 after rejoining.
        assertTrue(run("join Steve", "place Steve", "papi Steve %crystalcounter_placed%/%crystalcounter_session_kd%/%crystalcounter_bogus%",
                "quit Steve", "papi Steve %crystalcounter_placed%", "join Steve", "papi Steve %crystalcounter_session_placed%")
                .endsWith("\n1/N/A/%crystalcounter_bogus%\n1\n0\n"));
    }

    @Test
    void statsAreSavedEveryFiveMinutesAndAtStopThenReadBack() throws Exception {
        // At 20 ticks a second, 6000 ticks is five minutes, so the 5999th tick still finds no row.
        run("join Steve", "place Steve", "tick 5999");
        assertEquals(-1, sql("SELECT crystals_placed FROM players"));
        run("tick 1");
        assertEquals(1, sql("SELECT crystals_placed FROM players"));
        // A saved entry is clean, so the next periodic save leaves the row as it is.
        sql("UPDATE players SET crystals_placed = 7");
        run("tick 6000");
        assertEquals(7, sql("SELECT crystals_placed FROM players"));

        // Alex's placement is written only by the save at stop.
        run("join Alex", "place Alex", "stop");

        start(true);
        // After the restart Alex is offline, so the total of 1 comes from the database and the
        // session count is 0.
        assertEquals("1 0\n", run("papi Alex %crystalcounter_placed% %crystalcounter_session_placed%"));
        sql("UPDATE players SET crystals_placed = 5");
        // The row now says 5, but the answer stays 1, so this lookup does not read the row again.
        assertEquals("1\n", run("papi Alex %crystalcounter_placed%"));
    }
}
