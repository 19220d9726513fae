// Stand-in for helpers of the forked Retrofit the code was written for (Retrofit 1.6.1, as served,
// lacks them): a response body as text, and a client that hands every response to a
// ResponseInterceptor, in place of RestAdapter.Builder.setResponseInterceptor.
package retrofit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;

public final class RetrofitUtils {
    private RetrofitUtils() {
    }

    /**
     * The body decoded with the charset of its mime type (UTF-8 when none), or null without a
     * body.
     */
    public static String getBodyString(Response response) throws IOException {
        TypedInput body = response.getBody();
        if (body == null) {
            return null;
        }
        InputStream in = body.in();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            String mimeType = body.mimeType();
            return out.toString(mimeType == null ? "UTF-8" : MimeUtil.parseCharset(mimeType));
        } finally {
            in.close();
        }
    }

    public static Client interceptResponses(final Client client, final ResponseInterceptor interceptor) {
        return new Client() {
            @Override
            public Response execute(final Request request) throws IOException {
                final Response response = client.execute(request);
                interceptor.intercept(new ResponseInterceptor.ResponseFacade() {
                    @Override
                    public String getHeader(String name) {
                        for (Header header : response.getHeaders()) {
                            if (name.equalsIgnoreCase(header.getName())) {
                                return header.getValue();
                            }
                        }
                        return null;
                    }

                    @Override
                    public String getMethod() {
                        return request.getMethod();
                    }

                    @Override
                    public String getUrl() {
                        return request.getUrl();
                    }
                });
                return response;
            }
        };
    }
}
