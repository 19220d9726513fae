/*
 * Sends one HTTP POST or GET to the URL given at construction and returns the body, status,
 * headers and estimated byte counts in an HttpSenderResult. Both public entry points build a
 * request and hand it to connect, which creates a new HttpClient for each call. A request
 * interceptor adds the caller's headers plus Accept-Encoding gzip, and a response interceptor
 * wraps gzip-encoded bodies so they are inflated when read. The interceptors and connect share the
 * requestPacketSize and responsePacketSize fields, which connect resets at the start and copies
 * into the result at the end.
 */
package com.htc.studio.software.BDILogger.Loglib;

import com.htc.studio.software.BDILogger.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.RequestLine;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

class HttpSender {
	
	/**
	 * statusCode is -1 when the URL is missing or shorter than 7 characters, -2 when the exchange
	 * throws, and otherwise the HTTP status; the two sizes are estimates of bytes on the wire.
	 */
	public class HttpSenderResult {
		public byte[] resultBytes;
		public int statusCode;
		public Header[] responseHeaders;
		public int uploadedSize; // bytes
		public int downloadedSize; // bytes
	}
	
	// Constructor
	private HttpSender() { }
	
	/**
	 * serverAndPort is used as the full request URI, query included; a timeout of zero or less
	 * keeps the 10000 ms default.
	 */
	public HttpSender(String serverAndPort, int timeoutMsec) {
		hostPort = serverAndPort;
		if (timeoutMsec > 0) {
			timeout = timeoutMsec;
		}
	}
	
	/**
	 * With doCompress the body is gzipped and the entity is labelled application/octet-stream with
	 * gzip content encoding; without it the bytes are sent as given, with no content type set
	 * here.
	 */
	public HttpSenderResult connectByPost(byte[] binaryBits, Header[] headers, boolean doCompress) {
		byte[] sentbytearray = binaryBits;
		if (doCompress) {
			Log.vDebug("[HttpSender] gzip compress the data in connectByPost().");
			sentbytearray = ZipUtil.gzipCompress(binaryBits);
		} else {
			Log.vDebug("[HttpSender] Didn't gzip compress the data in connectByPost().");
		}
		
		HttpPost postMethod = new HttpPost(hostPort);
		ByteArrayEntity byteArrayEntity = new ByteArrayEntity(sentbytearray);
		if (doCompress) {
			byteArrayEntity.setContentType("application/octet-stream");
			byteArrayEntity.setContentEncoding("gzip");
		}
		postMethod.setEntity(byteArrayEntity);
		
		return connect(postMethod, headers);
	}
	
	public HttpSenderResult connectByGet(Header[] headers) {
		HttpGet getMethod= new HttpGet(hostPort);
		
		return connect(getMethod, headers);
	}
	
	private HttpSenderResult connect(final HttpRequestBase method, final Header[] headers) {
		DefaultHttpClient httpClient = null;
		
		// The size fields belong to the instance, so they are cleared here to keep a failed call
		// from reporting the previous call's sizes.
		requestPacketSize = 0;
		responsePacketSize = 0;
		
		HttpSenderResult hsr = new HttpSenderResult();
		hsr.statusCode = -1;
		
		// Skip a missing or too short URL.
		if (hostPort == null || hostPort.length() < 7) {
			return hsr;
		}

		// Set parameters
		HttpParams connParams = new BasicHttpParams();

		try {
			// The same value bounds both connection setup and each socket read.
			HttpConnectionParams.setConnectionTimeout(connParams, timeout);
			HttpConnectionParams.setSoTimeout(connParams, timeout);
			httpClient = new DefaultHttpClient(connParams);
			// A retry count of 0 means a failed request is not resent, so the sizes reflect a
			// single attempt.
			httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			
			// Pre-process before sending HTTP request
			httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
			            public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
			            	// Caller headers are added first; the Accept-Encoding step below then
			            	// replaces any caller value with gzip.
			            	if (headers != null) {
			            		for (int i = 0; i < headers.length; i++) {
			            			request.addHeader(headers[i]);
			            		}
			            	}
			            	// Add a HTTP header field in the request allows gzip compressed reply
			            	if (request.containsHeader("Accept-Encoding")) {
			            		request.setHeader("Accept-Encoding", "gzip");
							} else {
								request.addHeader("Accept-Encoding", "gzip");
							}
			            	
			            	// The estimate counts the headers present at this point plus the
			            	// request line; the body is added after execute.
			            	requestPacketSize = getRequestHeaderSize(request) + getPacketHeaderSize(request);
			            }
				}
			);
			
			// Post-process after recieving HTTP response
			httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
					public void process(HttpResponse response, HttpContext context) {
						final HttpEntity entity = response.getEntity();
						final Header ceHeader = entity.getContentEncoding();
						if (ceHeader != null) {
							HeaderElement[] codecs = ceHeader.getElements();
							for (HeaderElement codec : codecs) {
								if (codec.getName().equalsIgnoreCase("gzip")) {
									// Only the first gzip element triggers wrapping, and the
									// interceptor returns right after so the entity is not wrapped
									// twice.
									response.setEntity(new InflatingEntity(response.getEntity()));
									return;
								}
							}
						}
					}
				}
			);

			// Send HTTP request
			Log.vDebug("[HttpSender] Before HttpClient.execute()");
			HttpResponse response = httpClient.execute(method);
			
			// For a POST the entity length is known after execute; for a 100-byte compressed body
			// this adds 103 to requestPacketSize.
			if (method.getMethod() == "POST") {
				long count =  ((HttpPost)(method)).getEntity().getContentLength();
				requestPacketSize += count + 3;
			}
			
			Log.vDebug("[HttpSender] After HttpClient.execute()");

			// This reads through InflatingEntity when the reply was gzipped, so resultBytes and
			// downloadedSize count the inflated body.
			hsr.resultBytes= EntityUtils.toByteArray(response.getEntity());
			hsr.responseHeaders = response.getAllHeaders();
			hsr.statusCode = response.getStatusLine().getStatusCode();
			String description = response.getStatusLine().getReasonPhrase();
						
			Log.vDebug("[HttpSender] statusCode=["+hsr.statusCode+","+description+"], responseBody=["+new String(hsr.resultBytes)+"]");
			
			// Example: a 2-byte body, 20 bytes of headers and the status line "HTTP/1.1 200 OK"
			// (16 by getPacketHeaderSize) give 2 + 20 + 16 + 3 = 41.
			responsePacketSize = hsr.resultBytes.length + getResponseHeaderSize(response) + getPacketHeaderSize(response) + 3;
		}
		catch(Exception ex) {
			String dbgMsg = "Exception:" + ex.getMessage();
			Log.dDebug("[HttpSender] " + dbgMsg);
			
			ex.printStackTrace();
			
			// The value -2 matches LogLib.SendResult.INNEREXCEPTION, while -1 from the early
			// return matches CONNECTFAILED.
			hsr.statusCode = -2; // use a negative status code to represent exception error
		}
		finally {
			if (!reuseConnection && null != httpClient) {
				httpClient.getConnectionManager().shutdown();
			}
			
			// Done in finally so the result carries whatever sizes were counted before an
			// exception.
			hsr.uploadedSize = requestPacketSize;
			hsr.downloadedSize = responsePacketSize;
		}
		
		Log.vDebug("[HttpSender] HttpStatus=" + hsr.statusCode);
		return hsr;
	}

	// Important data members.
	protected String hostPort = null;
	protected int timeout = 10000;
	
	// Packet size
	protected int requestPacketSize = 0; //bytes
	protected int responsePacketSize = 0;
	
	private boolean reuseConnection = true;
	
	/**
	 * getContent wraps the underlying stream in a GZIPInputStream; getContentLength returns -1
	 * because the inflated length is not known in advance.
	 */
	private static class InflatingEntity extends HttpEntityWrapper {
		public InflatingEntity(final HttpEntity wrapped) {
			super(wrapped);
		}
		
		@Override
		public InputStream getContent() throws IOException {
			return new GZIPInputStream(this.wrappedEntity.getContent());
		}
		
		@Override
		public long getContentLength() {
			return -1;
		}
	}
	
	/**
	 * Example: "HTTP/1.1", "200" and "OK" give 8 + 3 + 2 + 1 + 2 = 16.
	 */
	private int getPacketHeaderSize(HttpResponse response) {
		final String VP = " "; // 1
		final String BR = "\r\n"; // 2
		String ver = response.getProtocolVersion().toString();
		StatusLine statusLine = response.getStatusLine();
		String status = "" + statusLine.getStatusCode();
		String s = statusLine.getReasonPhrase();
		return ver.length() + status.length() + s.length() + VP.length() + BR.length();
	}
	
	/**
	 * Example: "POST", a 20-character URI and "HTTP/1.1" give 4 + 20 + 8 + 1 + 1 + 1 = 35.
	 */
	private int getPacketHeaderSize(HttpRequest request) {
		final String VP = " "; // 1
		String ver = request.getProtocolVersion().toString();
		RequestLine requestLine = request.getRequestLine();
		String method = requestLine.getMethod();
		String uri = requestLine.getUri();		
		return ver.length() + method.length() + uri.length() + VP.length() + VP.length() + 1;
	}
	
	private int getRequestHeaderSize(HttpRequest request) {
		Header[] headers = request.getAllHeaders();
		return getHeaderSize(headers);
	}
	
	private int getResponseHeaderSize(HttpResponse response) {
		Header[] headers = response.getAllHeaders();
		return getHeaderSize(headers);
	}
	
	/**
	 * Each non-null header counts name, ": ", value and CRLF; for example "Accept-Encoding: gzip"
	 * counts 15 + 2 + 4 + 2 = 23.
	 */
	private int getHeaderSize(Header[] headers) {
		final String VP = ": ";	// 2
		final String BR = "\r\n"; 	// 2
		
		int headerLength = 0;
		for(int i = 0; i < headers.length; i++) {
			if(headers[i] != null) {	
				headerLength += headers[i].getName().length() + VP.length() + headers[i].getValue().length() + BR.length();
			}
		}
		return headerLength;
	}
}
