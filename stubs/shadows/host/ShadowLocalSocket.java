package host;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the device's Unix sockets: Robolectric's LocalSocket can't connect, so this shadow
 * connects a filesystem-namespace address through Java's Unix domain SocketChannel.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {

    private SocketChannel channel;
    private final FileDescriptor descriptor = new FileDescriptor();

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        if (endpoint.getNamespace() != LocalSocketAddress.Namespace.FILESYSTEM) {
            throw new IOException("only filesystem sockets are reachable here: " + endpoint.getName());
        }
        SocketChannel opened = SocketChannel.open(StandardProtocolFamily.UNIX);
        Path path = Paths.get(endpoint.getName());
        // A socket address holds 107 bytes; a longer path (Robolectric's data directory is named
        // after the test) is reached through a short link to its directory.
        if (path.toString().length() > 100) {
            Path link = Paths.get(System.getProperty("java.io.tmpdir"), "sock-" + Integer.toHexString(path.getParent().hashCode()));
            if (!Files.isSymbolicLink(link)) Files.createSymbolicLink(link, path.getParent());
            path = link.resolve(path.getFileName());
        }
        opened.connect(UnixDomainSocketAddress.of(path));
        channel = opened;
    }

    @Implementation
    protected boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    @Implementation
    protected FileDescriptor getFileDescriptor() {
        return channel != null && channel.isOpen() ? descriptor : null;
    }

    @Implementation
    protected InputStream getInputStream() throws IOException {
        return Channels.newInputStream(open());
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        return Channels.newOutputStream(open());
    }

    @Implementation
    protected void close() throws IOException {
        if (channel != null) {
            channel.close();
        }
    }

    private SocketChannel open() throws IOException {
        if (channel == null || !channel.isOpen()) {
            throw new IOException("socket not connected");
        }
        return channel;
    }
}
