// Stand-in for the response hook of the forked Retrofit the code was written for (Retrofit 1.6.1,
// as served, has none): it sees every response of a client wrapped by
// RetrofitUtils.interceptResponses.
package retrofit;

public interface ResponseInterceptor {
    void intercept(ResponseFacade response);

    interface ResponseFacade {
        /** The first value of the named header (any case), or null. */
        String getHeader(String name);

        String getMethod();

        String getUrl();
    }
}
