/*
 * Presents an Android LocalSocket as a java.net.Socket, so code written for Socket can use a local
 * socket. Streams, connection state and close all pass through to the wrapped LocalSocket, and
 * connect always uses the address given at construction.
 */
package com.valdato.service.localserver;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

public class UnixDomainSocket extends Socket
{
    private final LocalSocket mLocalSocket;
    private final LocalSocketAddress mAddress;

    public UnixDomainSocket(LocalSocket socket, LocalSocketAddress address)
    {
        mLocalSocket = socket;
        mAddress = address;
    }

    @Override
    public InputStream getInputStream() throws IOException
    {
        return mLocalSocket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException
    {
        return mLocalSocket.getOutputStream();
    }

    @Override
    public boolean isConnected()
    {
        return mLocalSocket.isConnected();
    }

    @Override
    public boolean isClosed()
    {
        // Reports closed whenever the LocalSocket has no file descriptor, which also includes a
        // socket that has not connected yet.
        return mLocalSocket.getFileDescriptor() == null;
    }

    @Override
    public synchronized void setSoTimeout(int timeout) throws SocketException
    {
        //Timeout is ignored
    }

    @Override
    public synchronized int getSoTimeout() throws SocketException
    {
        //Fixed timeout value, not configurable
        return 4102;
    }

    @Override
    public void connect(SocketAddress remoteAddr, int timeout) throws IOException
    {
        // Both arguments are ignored; the constructor's address is used.
        mLocalSocket.connect(mAddress);
    }

    @Override
    public void close() throws IOException
    {
        mLocalSocket.close();
    }
}
