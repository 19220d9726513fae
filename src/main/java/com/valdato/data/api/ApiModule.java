/*
 * Builds the app's networking objects for Dagger. It reads endpoint URLs from string resources and
 * derives host and port strings by parsing those URLs. It builds two Retrofit stacks: a local
 * server one whose sockets all connect to a filesystem Unix domain socket in the app's files
 * directory, and a social server one over TLS with an injected trust manager. It also builds
 * preference-backed settings, and a KeyStore loaded with a certificate decoded from a bundled
 * resource. Every provider except the local client is @Singleton and runs once per graph.
 * Application, Gson, OkHttpClient, ApiHeaders, ApiErrors, ResponseHeaders, HttpTrustManager and
 * the GlobalPreferences SharedPreferences come from other modules.
 */
package com.valdato.data.api;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.Uri;

import com.aiqidi.nemo.R;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.lanreza.data.OpenWeatherServer;
import com.lanreza.data.SocialServer;
import com.lanreza.data.SocialServerService;
import com.valdato.data.GlobalPreferences;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.service.localserver.UnixDomainSocket;
import com.valdato.util.Devices;
import com.valdato.util.FileUtil;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;

import dagger.Module;
import dagger.Provides;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.List;

import javax.inject.Singleton;
import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.io.IOUtils;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.RestAdapter;
import retrofit.RetrofitUtils;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

import timber.log.Timber;

@Module(
        complete = false,
        library = true
)
public final class ApiModule {

    /**
     * OkHttp 2 pool allowing zero idle connections with a 30 ms keep-alive. It is static so every
     * local client shares it, because provideLocalServerClient builds a new client on each call.
     */
    private static final ConnectionPool sConnectionPool = new ConnectionPool(0, 30L);

    @DeviceId
    @Provides
    @Singleton
    String provideDeviceUniqueId() {
        return Devices.uniqueId();
    }

    @ApplicationId
    @Provides
    @Singleton
    String provideApplicationId() {
        // A constant, so the @Singleton caching changes nothing here.
        return "2";
    }

    @ApiKey
    @Provides
    @Singleton
    String provideApiKey(Application application) {
        // Read from a string resource, so different builds can supply different keys.
        return application.getString(R.string.backend_api_key);
    }

    @AppBackend
    @Provides
    @Singleton
    String provideBackendHost(@AppBackend Endpoint backend) {
        String host;
        try {
            // Uri.getHost keeps only the host part; a URL with scheme, host, port and path yields
            // just the host. It can return null when the URL has no host part.
            host = Uri.parse(backend.getUrl()).getHost();
        } catch (Exception e) {
            // The full URL string is returned only if parsing throws.
            host = backend.getUrl();
        }
        return host;
    }

    @AppBackend
    @Provides
    @Singleton
    Endpoint provideBackendEndpoint(Application application) {
        String link = application.getString(R.string.backend_api_url);
        // The endpoint's name is the annotation's simple name, AppBackend.
        return Endpoints.newFixedEndpoint(link, AppBackend.class.getSimpleName());
    }

    @AppBackendPort
    @Provides
    @Singleton
    String provideBackendPort(Application app, @AppBackend Endpoint host) {
        // The default port comes from an integer resource and is used when the URL names no port.
        return extractEndpointPort(host, app.getResources().getInteger(R.integer.backend_api_port));
    }

    /**
     * Uri.getPort returns -1 when the URL has no explicit port, so the check below keeps the
     * default. A URL ending in :9000 yields "9000"; one with no port yields the default. A parse
     * failure is only logged.
     */
    private static String extractEndpointPort(Endpoint host, int port) {
        int localPort = port;
        try {
            Uri localhostUri = Uri.parse(host.getUrl());
            int uriPort = localhostUri.getPort();
            if (uriPort > 0) {
                localPort = uriPort;
            }
        } catch (Exception e) {
            Timber.w(e, "unable to parse host uri %s, revert to default: %d", host.getUrl(), localPort);
        }

        return Integer.toString(localPort);
    }

    @LocalServer
    @Provides
    @Singleton
    String provideLocalServerHost(@LocalServer Endpoint localHost) {
        String localHostname = "localhost";
        try {
            Uri localhostUri = Uri.parse(localHost.getUrl());
            // A URL without a host makes getHost return null, and that null is returned; the
            // "localhost" default survives only when an exception is thrown.
            localHostname = localhostUri.getHost();
        } catch (Exception e) {
            Timber.w(e, "unable to parse localhost uri %s, revert to localhost", localHost.getUrl());
        }
        return localHostname;
    }

    @LocalPort
    @Provides
    @Singleton
    String provideLocalServerPort(@LocalServer Endpoint localHost) {
        // Same logic as extractEndpointPort, but the default is the constant 8080 instead of a
        // resource.
        int localPort = 8080;
        try {
            Uri localhostUri = Uri.parse(localHost.getUrl());
            int uriPort = localhostUri.getPort();
            if (uriPort > 0) {
                localPort = uriPort;
            }
        } catch (Exception e) {
            Timber.w(e, "unable to parse localhost uri %s, revert to localPort: %d", localHost.getUrl(), localPort);
        }
        return Integer.toString(localPort);
    }

    @LocalServer
    @Provides
    @Singleton
    Endpoint provideLocalServerEndpoint(Application application) {
        String link = application.getString(R.string.loaclserver_api_url);
        // Named LocalServer after the qualifier's simple class name.
        return Endpoints.newFixedEndpoint(link, LocalServer.class.getSimpleName());
    }

    @SessionToken
    @Provides
    @Singleton
    StringLocalSetting provideSessionToken(@GlobalPreferences SharedPreferences preferences) {
        // The session token is persisted under the preference key api_session_token.
        return new StringLocalSetting(preferences, "api_session_token", true);
    }

    @Provides
    @Singleton
    GsonConverter provideGsonConverter(Gson gson) {
        return new GsonConverter(gson);
    }

    @LocalServer
    @Provides
    @Singleton
    RestAdapter provideLocalServerRestAdapter(@LocalServer Endpoint endpoint,
                                              @LocalServer Client client,
                                              ApiHeaders headers,
                                              ApiErrors errors,
                                              ResponseHeaders responseHeaders,
                                              GsonConverter converter) {
        // Only this adapter wraps its client with ResponseHeaders through
        // RetrofitUtils.interceptResponses. ApiHeaders is applied to every request as the
        // interceptor, and ApiErrors handles failed calls.
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setClient(RetrofitUtils.interceptResponses(client, responseHeaders))
                .setEndpoint(endpoint)
                .setRequestInterceptor(headers)
                .setErrorHandler(errors)
                .setConverter(converter);
        return builder.build();
    }


    @Provides
    @Singleton
    LocalServerService provideLocalServerService(@LocalServer RestAdapter restAdapter) {
        // Retrofit builds the service implementation from the interface's annotations.
        return restAdapter.create(LocalServerService.class);
    }

    @SocialServer
    @Provides
    @Singleton
    Endpoint provideSocialServerEndpoint(Application application) {
        String link = application.getString(R.string.socialserver_api_url);
        // Named SocialServer after the qualifier's simple class name.
        return Endpoints.newFixedEndpoint(link, SocialServer.class.getSimpleName());
    }

    @OpenWeatherServer
    @Provides
    @Singleton
    Endpoint provideOpenWeatherServerEndpoint(Application application) {
        String link = application.getString(R.string.openweather_server_api_url);

        return Endpoints.newFixedEndpoint(link, OpenWeatherServer.class.getSimpleName());
    }

    @SocialServer
    @Provides
    @Singleton
    RestAdapter provideSocialServerRestAdapter(@SocialServer Endpoint endpoint,
                                              Client client,
                                              ApiHeaders headers,
                                              ApiErrors errors,
                                              GsonConverter converter) {
        // Same builder chain as the local adapter, but with the unqualified TLS client and no
        // response interception.
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setClient(client)
                .setEndpoint(endpoint)
                .setRequestInterceptor(headers)
                .setErrorHandler(errors)
                .setConverter(converter);
        return builder.build();
    }

    @Provides
    @Singleton
    SocialServerService provideSocialServerService(@SocialServer RestAdapter restAdapter) {
        // Uses the SocialServer adapter, so its requests go through the TLS client.
        return restAdapter.create(SocialServerService.class);
    }

    @Provides
    @Singleton
    IntLocalSetting provideSymbolType(@GlobalPreferences SharedPreferences preferences) {
        // Persisted under the preference key user_symbol_type.
        return new IntLocalSetting(preferences, "user_symbol_type", true);
    }

    @Provides
    @Singleton
    Client provideClient(OkHttpClient client, HttpTrustManager httpTrustManager) {
        try {
            // Null key managers and a null SecureRandom make the TLS context use platform
            // defaults, with httpTrustManager as the only trust manager. The factory is installed
            // on the injected OkHttpClient itself. If any step throws, the client is wrapped
            // without that factory.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{httpTrustManager}, null);
            client.setSslSocketFactory(context.getSocketFactory());
        } catch (Exception ignored) {
            // nothing to do
        }

        return new OkClient(client);
    }

    @LocalServer
    @Provides
    Client provideLocalServerClient(final LocalSocketAddress addr) {
        // A new OkHttpClient is built on every call, because this provider is not @Singleton.
        OkHttpClient client = new OkHttpClient();
        // Every createSocket overload ignores the host and port it is given and opens a
        // UnixDomainSocket to addr, so the endpoint URL's host and port do not choose where bytes
        // are sent.
        client.setSocketFactory(new SocketFactory() {
            @Override
            public Socket createSocket() throws IOException {
                return new UnixDomainSocket(new LocalSocket(), addr);
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                return new UnixDomainSocket(new LocalSocket(), addr);
            }

            @Override
            public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
                return new UnixDomainSocket(new LocalSocket(), addr);
            }

            @Override
            public Socket createSocket(InetAddress host, int port) throws IOException {
                return new UnixDomainSocket(new LocalSocket(), addr);
            }

            @Override
            public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                return new UnixDomainSocket(new LocalSocket(), addr);
            }
        });
        client.setSslSocketFactory(null);
        // The static pool is shared across all clients this method builds.
        client.setConnectionPool(sConnectionPool);

        return new OkClient(client);
    }

    @LocalServerKey
    @Provides
    @Singleton
    String provideLocalServerKey(Application app) {
        return FileUtil.decodeFromPng(app.getResources(), R.raw.ic_gplus_color);
    }

    @LocalServerCert
    @Provides
    @Singleton
    String provideLocalServerCert(Application app) {
        return FileUtil.decodeFromPng(app.getResources(), R.raw.ic_flickr_color);
    }

    @Provides
    @Singleton
    KeyStore provideKeyStore(@LocalServerCert String cert) {
        // A single-element list; the loop gives each certificate an alias equal to its index, so
        // this one is stored as "0".
        List<String> certificates = Lists.newArrayList(Arrays.asList(cert));

        KeyStore keyStore = null;
        try {
            String keyStoreType = KeyStore.getDefaultType();
            keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null arguments initialises an empty keystore; setCertificateEntry
            // throws on a keystore that was never loaded.
            keyStore.load(null, null);

            for (int n = 0; n < certificates.size(); n++) {
                InputStream caInput = null;
                try {
                    // The certificate text is turned into UTF-8 bytes and parsed as X.509.
                    caInput = new BufferedInputStream(IOUtils.toInputStream(certificates.get(n), "UTF-8"));
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    Certificate ca = cf.generateCertificate(caInput);
                    keyStore.setCertificateEntry(Integer.toString(n), ca);
                } finally {
                    // Closes the stream even when parsing throws, before the outer catch runs.
                    IOUtils.closeQuietly(caInput);
                }
            }
        } catch (Exception ignore) {
            // nothing to do
        }

        // If getInstance throws, this is still null; if parsing fails later, it is an empty,
        // loaded keystore.
        return keyStore;
    }

    @Provides
    @Singleton
    LocalSocketAddress provideLocalSocketEndpoint(Application app) {
        // A FILESYSTEM-namespace address, so the socket is a file named dsock in the app's private
        // files directory.
        String socket = app.getFilesDir().getAbsolutePath() + "/dsock";
        return new LocalSocketAddress(socket, LocalSocketAddress.Namespace.FILESYSTEM);
    }
}
