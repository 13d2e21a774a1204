/*
 * Binds each player's UUID to an IP address and a SHA-256 password hash stored in the plugin
 * config, and kicks locked players who join from another address. onEnable loads the config and
 * registers the join listener. /lock writes the "ip" and "password" keys under the player's UUID,
 * and /unlock clears them only when both the password and the current IP match. Both commands
 * persist through saveData, and the admin-email shown in messages is read from that same config
 * object.
 */
package tk.lordavo.mc.iplock;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class IPLock extends JavaPlugin implements Listener {

    /**
     * Same object getConfig returns, with keys shaped "<uuid>.ip" and "<uuid>.password".
     */
    private FileConfiguration accounts;

    @Override
    public void onEnable() {
        // Copies the bundled config.yml only when none exists on disk, so the admin-email key is
        // available.
        saveDefaultConfig();
        accounts = getConfig();
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        String ip = player.getAddress().getAddress().getHostAddress();
        String storedIP = accounts.getString(uuid + ".ip");
        // Players with no stored IP, whether never locked or already unlocked, join without a
        // check.
        if (storedIP != null && !storedIP.equals(ip)) {
            player.kickPlayer("Your IP address does not match the stored IP address. Please contact the server admin " + getConfig().getString("admin-email"));
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            UUID uuid = player.getUniqueId();
            String ip = player.getAddress().getAddress().getHostAddress();
            if (command.getName().equalsIgnoreCase("lock")) {
                // Exactly one argument is required, so a password containing spaces arrives as
                // several arguments and is refused.
                if (args.length != 1) {
                    player.sendMessage(ChatColor.RED + "Please provide a password!");
                    return true;
                }
                String password = hashPassword(args[0]);
                // Overwrites any existing lock without asking for the old password.
                accounts.set(uuid + ".ip", ip);
                accounts.set(uuid + ".password", password);
                saveData(uuid);
                player.sendMessage(ChatColor.GREEN + "Your IP has been locked to your UUID!");
                return true;
            } else if (command.getName().equalsIgnoreCase("unlock")) {
                if (args.length != 1) {
                    player.sendMessage(ChatColor.RED + "Please provide a password!");
                    return true;
                }
                String storedPassword = accounts.getString(uuid + ".password");
                if (storedPassword != null && storedPassword.equals(hashPassword(args[0]))) {
                    String storedIP = accounts.getString(uuid + ".ip");
                    if (storedIP != null && storedIP.equals(ip)) {
                        // Setting a key to null removes it from the config.
                        accounts.set(uuid + ".ip", null);
                        accounts.set(uuid + ".password", null);
                        saveData(uuid);
                        player.sendMessage(ChatColor.GREEN + "Your IP has been unlocked!");
                        return true;
                    } else {
                        player.sendMessage(ChatColor.RED + "Your IP does not match the stored IP. Please contact server admin " + getConfig().getString("admin-email"));
                        return true;
                    }
                } else {
                    player.sendMessage(ChatColor.RED + "Incorrect password!");
                    return true;
                }
            }
        }
        // Reached by non-player senders and by unrecognised command names; false makes Bukkit show
        // the command's usage.
        return false;
    }

    /**
     * Reassigns both keys to their current values, then writes the whole config file to disk.
     */
    private void saveData(UUID uuid) {
        accounts.set(uuid + ".ip", accounts.getString(uuid + ".ip"));
        accounts.set(uuid + ".password", accounts.getString(uuid + ".password"));
        saveConfig();
    }

    private String hashPassword(String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(password.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, with negatives wrapped, so -1 gives
                // "ff" and the 32-byte digest gives 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Every Java platform must provide SHA-256, so this branch, which returns the input
            // unchanged, is not normally reached.
            return password;
        }
    }
}
