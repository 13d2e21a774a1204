/*
 * Forces the plugin's restart time to check one countdown broadcast and then the shutdown it
 * triggers.
 */
package tk.lordavo.mc.restartplugin;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Scanner;

import org.bukkit.Server;
import org.junit.Test;

public class RestartPluginTest {

    @Test
    public void countsDownThenStopsTheServerAtTheRestartTime() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        Server server = new Server();
        // The restart time is private, so it is reached by reflection on the loaded plugin
        // instance.
        Field field = RestartPlugin.class.getDeclaredField("restartTime");
        field.setAccessible(true);
        Calendar restartTime = (Calendar) field.get(server.load(new File("target/classes")));
        // 150.5 seconds ahead, announced below as 2 minutes and 30 seconds.
        restartTime.setTimeInMillis(System.currentTimeMillis() + 150500);
        server.run(new Scanner("join bob 203.0.113.9\ntick 1200"));
        // A passed restart time makes the next ticks stop the server.
        restartTime.setTimeInMillis(System.currentTimeMillis() - 1000);
        server.run(new Scanner("tick 1200"));
        System.setOut(console);
        assertEquals("[bob] The server is about to restart in 2 minutes and 30 seconds.\nStopping the server\n", out.toString());
    }
}
