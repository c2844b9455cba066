/*
 * Stand-in for the projector, a device; not part of the app. Run on its own:
 *   java stubs/projector/ProjectorStandIn.java [port]     (port 2425 by default)
 * It listens on loopback, prints each session that connects and each frame it receives (region,
 * bytes), and keeps the last frame as the file last-frame in the folder it runs in. Each line
 * typed on its input (pause, resume 30 0, stop, status 1920 1080) goes to the connected sessions
 * as an event line.
 */
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectorStandIn {
    static final List<Socket> sessions = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2425;
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("Projector stand-in listening on " + server.getLocalSocketAddress());
        new Thread(new Acceptor(server)).start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null) {
            String event = line.trim().toUpperCase();
            if (event.isEmpty()) {
                continue;
            }
            for (Socket session : sessions) {
                try {
                    session.getOutputStream().write((event + "\n").getBytes(StandardCharsets.UTF_8));
                    session.getOutputStream().flush();
                } catch (IOException e) {
                    sessions.remove(session);
                }
            }
            System.out.println("Sent " + event + " to " + sessions.size() + " session(s)");
        }
    }

    /** Takes each session that connects. */
    static class Acceptor implements Runnable {
        final ServerSocket server;

        Acceptor(ServerSocket server) {
            this.server = server;
        }

        @Override
        public void run() {
            try {
                while (true) {
                    Socket session = server.accept();
                    sessions.add(session);
                    System.out.println("Session connected from " + session.getRemoteSocketAddress());
                    new Thread(new FrameReader(session)).start();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Reads a session's frames: int region, int length and the bytes, big-endian. */
    static class FrameReader implements Runnable {
        final Socket session;

        FrameReader(Socket session) {
            this.session = session;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(session.getInputStream());
                while (true) {
                    int region = in.readInt();
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    try (FileOutputStream out = new FileOutputStream("last-frame")) {
                        out.write(frame);
                    }
                    System.out.println("Frame from " + session.getRemoteSocketAddress() + ": region " + region
                            + ", " + frame.length + " bytes");
                }
            } catch (IOException e) {
                sessions.remove(session);
                System.out.println("Session from " + session.getRemoteSocketAddress() + " ended");
            }
        }
    }
}
