/*
 * Creates the players table: one row per player, keyed by the 36-character text form of a UUID,
 * with four counters that default to 0. IF NOT EXISTS lets this run on every startup without
 * touching an existing table. The statement closes through try-with-resources, and SQL errors go
 * to the caller.
 */
package me.ixsanix.crystalcounter.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class DatabaseMigration {
    
    public static void applyMigrations(Connection connection) throws SQLException {
        try (Statement stmt = connection.createStatement()) {
            stmt.execute("""
                        CREATE TABLE IF NOT EXISTS players (
                            uuid VARCHAR(36) PRIMARY KEY,
                            name VARCHAR(16) NOT NULL,
                            crystals_placed BIGINT DEFAULT 0,
                            crystals_exploded BIGINT DEFAULT 0,
                            crystal_kills BIGINT DEFAULT 0,
                            crystal_deaths BIGINT DEFAULT 0
                        );
                    """);
        }
    }
}
