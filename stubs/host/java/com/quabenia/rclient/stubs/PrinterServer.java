// Stands in for the kitchen printers (network ESC/POS printers): accepts connections on 127.0.0.1,
// reads each connection's bytes to EOF as one ticket, keeps it in memory and writes it to target/printer/.
package com.quabenia.rclient.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class PrinterServer {

    private static final List<byte[]> TICKETS = new ArrayList<>();
    private static boolean started;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        start(port);
        System.out.println("printer stand-in listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** Starts listening on the port; a port already taken is taken to be this stand-in running. */
    public static synchronized void start(int port) throws IOException {
        if (started) {
            return;
        }
        ServerSocket server;
        try {
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (BindException e) {
            return;
        }
        started = true;
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                    add(port, in.readAllBytes());
                } catch (IOException e) {
                    System.out.println("printer stand-in: " + e.getMessage());
                }
            }
        }, "printer-" + port);
        thread.setDaemon(true);
        thread.start();
    }

    private static synchronized void add(int port, byte[] ticket) throws IOException {
        TICKETS.add(ticket);
        Path dir = Paths.get("target", "printer");
        Files.createDirectories(dir);
        Files.write(dir.resolve("ticket-" + port + "-" + System.currentTimeMillis() + "-" + TICKETS.size() + ".bin"), ticket);
    }

    public static synchronized List<byte[]> tickets() {
        return new ArrayList<>(TICKETS);
    }

    public static synchronized void clear() {
        TICKETS.clear();
    }
}
