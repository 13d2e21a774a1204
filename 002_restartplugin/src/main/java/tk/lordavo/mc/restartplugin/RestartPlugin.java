/*
 * Shuts the server down a configured number of hours after the plugin is enabled, 12 if unset. Two
 * repeating tasks read the shared restartTime once a minute. One calls shutdown once that time has
 * passed. The other broadcasts a red warning while five minutes or less remain.
 */
package tk.lordavo.mc.restartplugin;

import java.util.Calendar;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class RestartPlugin extends JavaPlugin {
    private int restartInterval;
    private Calendar restartTime;

    @Override
    public void onEnable() {
        FileConfiguration config = getConfig();
        saveDefaultConfig();

        restartInterval = config.getInt("restart-interval", 12); // Default to 12 hours if not set

        restartTime = Calendar.getInstance();
        restartTime.setTime(new Date());
        restartTime.add(Calendar.HOUR, restartInterval);

        // 20 ticks per second times 60 gives 1200 ticks, one minute at the normal tick rate, with
        // the first run immediate.
        Bukkit.getScheduler().runTaskTimer(this, new RestartTask(), 0L, 20 * 60); // Check every minute

        Bukkit.getScheduler().runTaskTimer(this, new CountdownTask(), 0L, 20 * 60); // Countdown every minute
    }

    private class RestartTask implements Runnable {
        @Override
        public void run() {
            Calendar now = Calendar.getInstance();

            // restartTime is set once in onEnable and never moved, so the shutdown fires on the
            // first check after it.
            if (now.after(restartTime)) {
                Bukkit.shutdown(); // Shut down the server
            }
        }
    }

    private class CountdownTask implements Runnable {

        @Override
        public void run() {
            Calendar now = Calendar.getInstance();
            long timeLeft = restartTime.getTimeInMillis() - now.getTimeInMillis();
            
            if (timeLeft > 0 && timeLeft <= 5 * 60 * 1000) { // Less than or equal to 5 minutes
                // For example, 150000 ms left gives 2 minutes and 30 seconds.
                long minutes = timeLeft / (60 * 1000);
                long seconds = (timeLeft / 1000) % 60;
                Bukkit.broadcastMessage(ChatColor.RED + "The server is about to restart in " + minutes + " minutes and " + seconds + " seconds.");
            }
        }
    }
}
