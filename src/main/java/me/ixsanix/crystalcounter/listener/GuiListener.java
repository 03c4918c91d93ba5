/*
 * Guards stats GUIs and cleans them up. Any inventory held by a StatsGuiHolder has its clicks and
 * drags cancelled, so its items cannot be taken or moved. A static map from viewer UUID to GUI is
 * filled through registerGui and shared by every instance. When a stats GUI closes, the viewer's
 * entry is removed and, if one was there, its refresh task is stopped.
 */
package me.ixsanix.crystalcounter.listener;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.ixsanix.crystalcounter.gui.StatsGui;
import me.ixsanix.crystalcounter.gui.StatsGuiHolder;
import me.ixsanix.crystalcounter.service.StatsService;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

public class GuiListener implements Listener {

    private final StatsService statsService;
    /**
     * Holds one GUI per viewer; registering again for the same UUID replaces the earlier entry.
     */
    private static final Map<UUID, StatsGui> activeGuis = new ConcurrentHashMap<>();

    public GuiListener(StatsService statsService) {
        this.statsService = statsService;
    }

    public static void registerGui(UUID viewerUuid, StatsGui gui) {
        activeGuis.put(viewerUuid, gui);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getInventory().getHolder() instanceof StatsGuiHolder) {
            // getInventory returns the top inventory, so this also cancels clicks in the viewer's
            // own inventory while the GUI is open, including shift-clicks.
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (event.getInventory().getHolder() instanceof StatsGuiHolder) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getInventory().getHolder() instanceof StatsGuiHolder) {
            UUID uuid = event.getPlayer().getUniqueId();
            // Returns null when this viewer's GUI was never registered, and nothing is stopped.
            StatsGui gui = activeGuis.remove(uuid);
            if (gui != null) {
                gui.stopRefresh();
            }
        }
    }
}
