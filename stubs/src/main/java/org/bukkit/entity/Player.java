// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final InetSocketAddress address;
    private final Map<String, Player> online;

    public Player(String name, String ip, Map<String, Player> online) {
        this.name = name;
        // The port is always 0 here, unlike a real connection's remote port.
        this.address = new InetSocketAddress(ip, 0);
        this.online = online;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public void kickPlayer(String reason) {
        System.out.println(name + " was kicked: " + reason);
        online.remove(name, this);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
