// Stand-in for Bukkit's chat colours, printed as nothing to keep the console plain.
package org.bukkit;

public class ChatColor {
    public static final String GREEN = "", RED = "";
}
