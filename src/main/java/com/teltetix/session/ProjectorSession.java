/*
 * Owns one socket to a projector. The constructor starts a thread that connects and then reads
 * events until the stream ends, while callers send frames from their own threads. send, the
 * connect step in run, and close share socket, output and connecting under the session's monitor,
 * so send always waits until the connect has either succeeded or failed. sendStream remembers the
 * last frame so that reset can send it again on a new thread. ProjectorSessionFactory counts the
 * users and calls close when the last one leaves.
 */
package com.teltetix.session;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.Socket;

/**
 * A connection to the projector at address:port. Its own thread connects, then reads the
 * projector's event lines (PAUSE, RESUME fps count, STOP, STATUS width height), each handed to
 * the pause listener on the main looper. A failed connect or read goes to the error listener,
 * unless the session was released. A frame is sent as int region, int length and the bytes.
 */
public abstract class ProjectorSession implements Runnable {
    final String address;
    final int port;
    /** Counted by ProjectorSessionFactory; the session closes when the last user releases it. */
    int users;
    /**
     * Written into every frame header; it stays 0 unless a subclass sets it.
     */
    volatile int region;
    volatile ProjectorPauseListener pauseListener;
    volatile ProjectorErrorListener errorListener;
    /**
     * Tied to the main looper, so every listener call happens on the main thread whichever thread
     * posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Socket socket;
    private DataOutputStream output;
    /**
     * True until the connect succeeds or fails; send waits while it is true.
     */
    private boolean connecting = true;
    /**
     * Set by close. It makes run close a socket that connects afterwards, and it stops the error
     * that follows from being reported.
     */
    private volatile boolean released;
    /**
     * Only sendStream sets it, so reset sends nothing until a stream has been sent once.
     */
    private volatile byte[] lastFrame;

    ProjectorSession(String address, int port) {
        this.address = address;
        this.port = port;
        // The connect runs on its own thread, so building a session never blocks; the thread is
        // named after address:port.
        new Thread(this, "ProjectorSession " + address + ":" + port).start();
    }

    public void setPauseListener(ProjectorPauseListener listener) {
        pauseListener = listener;
    }

    public void setErrorListener(ProjectorErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void run() {
        try {
            // The blocking connect happens outside the lock, so close can run while the connect is
            // still in progress.
            Socket s = new Socket(address, port);
            synchronized (this) {
                socket = s;
                output = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                connecting = false;
                notifyAll();
                // close may have run during the connect while socket was still null; closing the
                // socket here makes the read below fail, and that failure goes unreported because
                // released is set.
                if (released) {
                    s.close();
                }
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is trimmed and split on runs of whitespace, so "  STATUS 1920   1080"
                // becomes three words; an empty line gives one empty word, which matches no event.
                mainHandler.post(new ProjectorEventRunnable(this, line.trim().split("\\s+"), null));
            }
            // End of stream becomes an exception so that it reaches the error listener the same
            // way as any other loss.
            throw new EOFException("The projector closed the connection");
        } catch (IOException e) {
            synchronized (this) {
                // Clears the flag after a failed connect as well, so a send that is waiting wakes
                // up and finds output null.
                connecting = false;
                notifyAll();
            }
            // After close, the socket error that close itself caused is expected and is not
            // reported.
            if (!released) {
                mainHandler.post(new ProjectorEventRunnable(this, null, e));
            }
        }
    }

    /**
     * Reads the stream whole and sends it as one frame, which reset() can send again.
     */
    public void sendStream(InputStream stream) throws IOException {
        // The whole stream is buffered in memory first, because the frame header needs the length
        // before any bytes are written.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        stream.close();
        // The frame is stored before sending, so reset can send it again even if this send throws.
        lastFrame = bytes.toByteArray();
        send(lastFrame);
    }

    /**
     * Sends the last frame again on a worker thread, as the projector lost it.
     */
    public void reset() {
        if (lastFrame != null) {
            // Each reset uses a new thread, because send may block until the connect ends and must
            // not do so on the caller's thread.
            new Thread(new FrameResender(this, lastFrame)).start();
        }
    }

    synchronized void send(byte[] frame) throws IOException {
        // wait releases the monitor, which lets run take it, finish the connect and call
        // notifyAll.
        while (connecting) {
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupt during the wait is turned into an IOException, which callers
                // already handle.
                throw new InterruptedIOException();
            }
        }
        // output stays null only when the connect failed, because run sets it as soon as it
        // connects.
        if (output == null) {
            throw new IOException("Not connected to " + address + ":" + port);
        }
        // The header is two big-endian ints, region and then length, followed by the bytes: a
        // 2-byte frame for region 3 goes out as 00 00 00 03 00 00 00 02 and then the two bytes.
        output.writeInt(region);
        output.writeInt(frame.length);
        output.write(frame);
        // The output is buffered, so the flush is what pushes the whole frame out now.
        output.flush();
    }

    synchronized void close() {
        // The flag is set before the close, so run finds it set when the close breaks its read.
        released = true;
        // socket is null while the connect is still running; run then closes the socket itself
        // once it sees released.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
