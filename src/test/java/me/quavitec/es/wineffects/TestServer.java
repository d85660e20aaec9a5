package me.quavitec.es.wineffects;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_16_R3.Console;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

/**
 * Starts the stand-in server in a folder, loads Main from the classpath through its plugin.yml and
 * drives it with console lines. HTTPS requests (the update check) are answered with latestVersion
 * instead of reaching the network.
 */
final class TestServer {
    static volatile String latestVersion = "1.0.5";

    static {
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(latestVersion.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
    }

    final List<String> out = new CopyOnWriteArrayList<>();
    final CraftServer server;
    private final Console console;

    /** standIns: "Vault" and/or "PlaceholderAPI". */
    TestServer(File dir, String... standIns) throws Exception {
        server = new CraftServer(dir, out::add);
        for (String standIn : standIns) {
            server.load(standIn);
        }
        server.loadPlugin(TestServer.class.getClassLoader());
        server.enablePlugins();
        console = new Console(server);
    }

    /** Runs the console lines and returns what they printed. */
    List<String> run(String... lines) {
        int from = out.size();
        for (String line : lines) {
            console.handle(line);
        }
        return new ArrayList<>(out.subList(from, out.size()));
    }

    /** Waits up to 5 s for a printed line containing text (asynchronous work prints late). */
    boolean awaits(String text) throws InterruptedException {
        for (int i = 0; i < 50 && !has(out, text); i++) {
            Thread.sleep(100);
        }
        return has(out, text);
    }

    static boolean has(List<String> lines, String text) {
        return lines.stream().anyMatch(l -> l.contains(text));
    }

    /** Sets a value in one of the plug-in's files before the server starts (copied from the jar first). */
    static void set(File dir, String file, String path, Object value) throws IOException {
        File f = new File(dir, "plugins/WinEffects/" + file);
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            Files.copy(TestServer.class.getResourceAsStream("/" + file), f.toPath());
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
        yml.set(path, value);
        yml.save(f);
    }
}
