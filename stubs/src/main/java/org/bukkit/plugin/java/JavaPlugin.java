// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
    private Server server;
    private File configFile;
    private FileConfiguration config;

    public void init(Server server, File dataFolder) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration();
            // Read as Java properties, not YAML, so only flat key: value lines load.
            try (InputStream in = configFile.exists() ? new FileInputStream(configFile) : getClass().getResourceAsStream("/config.yml")) {
                config.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveDefaultConfig() {
        // Writes the loaded config, not Bukkit's verbatim copy of the jar's config.yml.
        if (!configFile.exists()) {
            saveConfig();
        }
    }

    public void saveConfig() {
        FileConfiguration saved = getConfig();
        configFile.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(configFile)) {
            saved.forEach((path, value) -> out.println(path + ": " + value));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
