/*
 * Reads the projector's version, address and port from the fragment arguments and sends snapshots
 * of the fragment's view to it. refresh draws the current view into a bitmap, compresses it to
 * JPEG and hands the bytes to a StreamSender thread, so each call opens and releases its own
 * session.
 */
package com.teltetix.ezdisplay.activity;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * A screen whose view is sent to the projector named by its
 * com.teltetix.remote.WifiDisplayFragment.server_* arguments.
 */
public class WifiDisplayFragment extends Fragment {
    public String getServerVersion() {
        return getArguments().getString("com.teltetix.remote.WifiDisplayFragment.server_version");
    }

    public String getServerAddress() {
        return getArguments().getString("com.teltetix.remote.WifiDisplayFragment.server_address");
    }

    public int getServerPort() {
        // A missing port key gives 0.
        return getArguments().getInt("com.teltetix.remote.WifiDisplayFragment.server_port_number");
    }

    /**
     * Draws the view into a JPEG and sends it to the projector on a new thread. Nothing happens
     * before the view is laid out or when no server is known.
     */
    public void refresh() {
        View view = getView();
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0 || getServerAddress() == null) {
            return;
        }
        // An ARGB_8888 pixel takes 4 bytes, so a 1080 by 1920 view needs 8,294,400 bytes before
        // compression.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 on the 0 to 100 scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        new Thread(new StreamSender(getServerVersion(), getServerAddress(), getServerPort(), jpeg.toByteArray())).start();
    }
}
