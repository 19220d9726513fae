/*
 * Unlike Android's LocalSocket, this shadow connects only filesystem-namespace addresses, and it
 * reaches a long path through a symbolic link in a temporary directory.
 */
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

    private static Path links;
    private SocketChannel channel;
    private final FileDescriptor descriptor = new FileDescriptor();

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        if (endpoint.getNamespace() != LocalSocketAddress.Namespace.FILESYSTEM) {
            throw new IOException("only filesystem sockets are reachable here: " + endpoint.getName());
        }
        SocketChannel opened = SocketChannel.open(StandardProtocolFamily.UNIX);
        opened.connect(UnixDomainSocketAddress.of(reachable(Paths.get(endpoint.getName()))));
        channel = opened;
    }

    @Implementation
    protected boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    /**
     * Android hands back the socket's own descriptor, but here it is one FileDescriptor that is
     * never opened, so it means something only as null or not null.
     */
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

    /**
     * A socket path holds at most 107 bytes, and Robolectric's data directories are longer than a
     * device's: a longer path is reached through a short link to its directory.
     */
    private static synchronized Path reachable(Path socket) throws IOException {
        if (socket.toString().getBytes().length < 100) {
            return socket;
        }
        if (links == null) {
            links = Files.createTempDirectory("sock");
            links.toFile().deleteOnExit();
        }
        Path link = links.resolve(Integer.toHexString(socket.getParent().hashCode()));
        if (!Files.isSymbolicLink(link)) {
            Files.createSymbolicLink(link, socket.getParent());
            link.toFile().deleteOnExit();
        }
        return link.resolve(socket.getFileName());
    }

    private SocketChannel open() throws IOException {
        if (channel == null || !channel.isOpen()) {
            throw new IOException("socket not connected");
        }
        return channel;
    }
}
