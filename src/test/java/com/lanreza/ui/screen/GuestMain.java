package com.lanreza.ui.screen;

import android.app.Application;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aiqidi.nemo.R;
import com.valdato.ui.OnboardingActivityTest;

import org.apache.commons.io.IOUtils;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import host.Device;

/**
 * The way to the main screen as a guest, the drawer's items, and the local server's documents.
 */
final class GuestMain {
    private GuestMain() {
    }

    static Device open() {
        return OnboardingActivityTest.enterAsGuest();
    }

    /** Taps drawer item 1 (widgets), 2 (settings) or 3 (about). */
    static void drawer(Device device, int item) {
        ((ViewGroup) device.front().findViewById(R.id.drawer_content)).getChildAt(item).performClick();
        device.settle(1500);
    }

    /** The first view under root that shows the text (a row's title, a dialog's button). */
    static View find(View root, String text) {
        // The whole text must match exactly. The first match is returned in depth-first order, or
        // null when none shows it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list's row that shows the text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows that are laid out as children are searched.
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps the button with the text in the dialog on top. */
    static void tap(Device device, String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        device.settle(500);
    }

    /** One HTTP call to the local server over its Unix socket (files/dsock); gives the reply's body. */
    static String server(Application app, String method, String path, String body) throws IOException {
        LocalSocket socket = new LocalSocket();
        // The socket lives in the app's files directory, in the filesystem namespace.
        socket.connect(new LocalSocketAddress(app.getFilesDir() + "/dsock", LocalSocketAddress.Namespace.FILESYSTEM));
        try {
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            // Content-Length counts UTF-8 bytes, not characters: "é" counts 2.
            socket.getOutputStream().write((method + " " + path + " HTTP/1.1\r\nHost: local\r\nContent-Length: "
                    + data.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            socket.getOutputStream().write(data);
            // Reads until the server ends the stream.
            String reply = new String(IOUtils.toByteArray(socket.getInputStream()), StandardCharsets.UTF_8);
            // The body starts after the first blank line. The 4 skips "\r\n\r\n".
            return reply.substring(reply.indexOf("\r\n\r\n") + 4);
        } finally {
            socket.close();
        }
    }
}
