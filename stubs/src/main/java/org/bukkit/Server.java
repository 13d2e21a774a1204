// Stand-in for a Minecraft server, also its plugin manager and scheduler.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    final Map<String, Player> players = new HashMap<>();
    boolean running = true;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Timer> timers = new ArrayList<>();
    private long ticks;

    private record Timer(Runnable task, long start, long period) {
    }

    public Server() {
        Bukkit.server = this;
    }

    public static void main(String... jars) throws Exception {
        Server server = new Server();
        for (String jar : jars) {
            server.load(new File(jar));
        }
        server.run(new Scanner(System.in));
    }

    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()});
        Properties description = new Properties();
        description.load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getProperty("main")).getConstructor().newInstance();
        plugin.init(this, new File("plugins", description.getProperty("name")));
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void run(Scanner in) throws Exception {
        while (running && in.hasNextLine()) {
            String[] words = in.nextLine().split(" ");
            Player player = players.get(words[0]);
            if (words[0].equals("join")) {
                player = new Player(words[1], words[2], players);
                players.put(words[1], player);
                for (Listener listener : listeners) {
                    // Every @EventHandler method of every listener gets a PlayerJoinEvent,
                    // whatever its parameter type; Bukkit dispatches by the event type.
                    for (Method method : listener.getClass().getMethods()) {
                        if (method.isAnnotationPresent(EventHandler.class)) {
                            method.invoke(listener, new PlayerJoinEvent(player));
                        }
                    }
                }
            } else if (words[0].equals("tick")) {
                for (long end = ticks + Long.parseLong(words[1]); running && ticks < end; ticks++) {
                    for (Timer timer : timers) {
                        if (ticks >= timer.start && (ticks - timer.start) % timer.period == 0) {
                            timer.task.run();
                        }
                    }
                }
            } else if (player != null) {
                Command command = new Command(words[1].substring(1));
                // Every plugin receives every command, unlike Bukkit, which routes a command only
                // to the plugin that declares it.
                for (JavaPlugin plugin : plugins) {
                    plugin.onCommand(player, command, command.getName(), Arrays.copyOfRange(words, 2, words.length));
                }
            }
        }
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * The plugin is ignored and no task is returned, unlike Bukkit's scheduler.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        timers.add(new Timer(task, ticks + delay, period));
    }
}
