/*
 * Runs the plugin twice in the stub server from scripted console input and compares every printed
 * message and kick; the first run locks alice to one IP, the second tests the kick, both unlock
 * passwords and a rejoin.
 */
package tk.lordavo.mc.iplock;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Test;

public class IPLockTest {

    @Test
    public void locksTheUuidToItsIpUntilUnlocked() throws Exception {
        // Alice starts unlocked only if no lock from an earlier run remains.
        new File("plugins/IPLock/config.yml").delete();
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        start("join alice 203.0.113.5\nalice /lock\nalice /lock secret\n");
        // A new server and plugin run this script, so the lock must persist; accepted joins print
        // nothing.
        start("join alice 198.51.100.7\njoin alice 203.0.113.5\nalice /unlock wrong\nalice /unlock secret\njoin alice 198.51.100.7\n");
        System.setOut(console);
        assertEquals("[alice] Please provide a password!\n"
                + "[alice] Your IP has been locked to your UUID!\n"
                + "alice was kicked: Your IP address does not match the stored IP address. Please contact the server admin admin@example.com\n"
                + "[alice] Incorrect password!\n"
                + "[alice] Your IP has been unlocked!\n", out.toString());
    }

    private static void start(String input) throws Exception {
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        Server.main("target/classes");
    }
}
