/*
 * Tests the HTTP sender against an in-process JDK HttpServer, and the packet checksum helper. The
 * server records each request's headers and raw body in order and answers with a gzipped "ok". The
 * sender's gzip and plain POSTs, a GET with a malformed URL and a GET to a stopped server are then
 * checked. The checksum test works a small packet's numbers out by hand.
 */
package com.htc.studio.software.BDILogger.Loglib;

import android.app.Application;

import com.htc.studio.pomelo.log.DeviceInfo;
import com.htc.studio.pomelo.log.HandsetLogPKT;
import com.htc.studio.pomelo.log.LogPayload;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okio.ByteString;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoglibTest {

    @Test
    public void postIsGzippedWithItsContentHeadersAndAGzippedReplyIsInflated() throws Exception {
        // Filled by the server handler, one entry per request in arrival order, so index 0 is the
        // gzipped POST and index 1 the plain one.
        List<Headers> headers = new ArrayList<>();
        List<byte[]> bodies = new ArrayList<>();
        // Port 0 binds any free port; the URL is built from the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            headers.add(exchange.getRequestHeaders());
            bodies.add(exchange.getRequestBody().readAllBytes());
            // The reply is gzipped with Content-Encoding gzip, so reading "ok" proves the sender
            // inflates replies.
            byte[] reply = ZipUtil.gzipCompress("ok".getBytes());
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        byte[] envelope = "envelope".getBytes();
        try {
            HttpSender.HttpSenderResult result = new HttpSender(url, 0)
                    .connectByPost(envelope, new Header[]{new BasicHeader("packetType", "11001")}, true);
            assertEquals(200, result.statusCode);
            assertEquals("ok", new String(result.resultBytes));
            assertEquals("gzip", headers.get(0).getFirst("Content-Encoding"));
            assertEquals("application/octet-stream", headers.get(0).getFirst("Content-Type"));
            assertEquals("gzip", headers.get(0).getFirst("Accept-Encoding"));
            assertEquals("11001", headers.get(0).getFirst("packetType"));
            assertArrayEquals(envelope, new GZIPInputStream(new ByteArrayInputStream(bodies.get(0))).readAllBytes());
            // uploadedSize counts more than the compressed body bytes the server received.
            assertTrue(result.uploadedSize > bodies.get(0).length);

            // Uncompressed, the body goes as it is and names no encoding.
            new HttpSender(url, 0).connectByPost(envelope, null, false);
            assertNull(headers.get(1).getFirst("Content-Encoding"));
            assertArrayEquals(envelope, bodies.get(1));
        } finally {
            server.stop(0);
        }
        // A URL too short to be one is not tried; a server that is gone is an exception.
        assertEquals(-1, new HttpSender("http:/", 0).connectByGet(null).statusCode);
        // The server was stopped above, so connecting throws and the sender reports -2.
        assertEquals(-2, new HttpSender(url, 0).connectByGet(null).statusCode);
    }

    @Test
    public void checkSumAddsTheDeviceStringsAndThePayloadsFoldedOnACopy() {
        HandsetLogPKT packet = new HandsetLogPKT.Builder()
                .device_info(new DeviceInfo.Builder().device_id("A").device_SN("B").rom_version("C").model_id("not summed").build())
                .payload(Arrays.asList(new LogPayload.Builder().data("AB").attachment(ByteString.of(new byte[]{1, 2, 3, 4})).build()))
                .build();

        // The sum is returned on a new packet; the input keeps a null check_sum, as the assertion
        // below shows.
        HandsetLogPKT summed = PacketUtil.calcLogPacketCheckSum(packet);

        // 'A'+'B'+'C' = 198; "AB" folds to ('A' << 5) ^ 'B' ^ 'B' = 2080; {1,2,3,4} to (((1 << 5) ^ 2 ^ 2) << 5 ^ 3) ^ 4 = 1031.
        assertEquals(Integer.valueOf(198 + 2080 + 1031), summed.check_sum);
        assertNull(packet.check_sum);
        // A negative byte is sign-extended.
        assertEquals(-1, PacketUtil.calcBinary(new byte[]{-1}));
    }
}
