/*
 * Replaces SchemeRegistryFactory.createDefault under Robolectric, so that a registry it builds
 * sends http over plain sockets on port 80 and https through the nested Tls factory on port 443.
 * httpclient calls Tls.createSocket for an unconnected socket and then connectSocket, which
 * connects it and hands it to createLayeredSocket. That step wraps the socket in a JDK TLS socket,
 * turns on host-name checking and finishes the handshake before the socket is returned.
 */
package com.callerex.stusys;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Under Robolectric the few org.apache.http.conn.ssl classes that android-all holds hide
 * httpclient's, and android-all's SSLSocketFactory does not fit httpclient's connection code. This
 * shadow gives DefaultHttpClient's https scheme the JDK's TLS (which trusts the stand-in's
 * certificate through javax.net.ssl.trustStore, and checks the host name). Use it with
 * robolectric.properties (shadows, instrumentedPackages), with -Drobolectric.conscryptMode=OFF.
 */
@Implements(SchemeRegistryFactory.class)
public class ShadowSchemeRegistryFactory {

	@Implementation
	public static SchemeRegistry createDefault() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", 443, new Tls()));
		return registry;
	}

	static class Tls implements SchemeLayeredSocketFactory {
		/**
		 * Builds a new trust manager factory and context on every call. Initialising with a null
		 * KeyStore makes JSSE use its default trust store, which is javax.net.ssl.trustStore when
		 * that is set. Checked provider or algorithm errors become IOException, so they fit the
		 * socket-factory signatures.
		 */
		private static SSLSocketFactory jdk() throws IOException {
			try {
				TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
				trust.init((KeyStore) null);
				SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE"); // not Robolectric's Conscrypt
				tls.init(null, trust.getTrustManagers(), null);
				return tls.getSocketFactory();
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}

		/**
		 * The casts assume that jdk() made the socket. With the "HTTPS" endpoint algorithm, the
		 * handshake fails when the certificate does not match the host passed to createSocket.
		 * Starting the handshake here makes such failures surface while connecting rather than on
		 * the first read.
		 */
		private static Socket verify(Socket socket) throws IOException {
			SSLParameters p = ((SSLSocket) socket).getSSLParameters();
			p.setEndpointIdentificationAlgorithm("HTTPS");
			((SSLSocket) socket).setSSLParameters(p);
			((SSLSocket) socket).startHandshake();
			return socket;
		}

		@Override
		public Socket createSocket(HttpParams params) throws IOException {
			return new Socket();
		}

		@Override
		public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local,
				HttpParams params) throws IOException {
			// Uses the connection timeout from params; under Socket.connect, 0 means wait with no
			// limit.
			socket.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
			// The host name goes on to the TLS layer, where it is used for the handshake and for
			// host-name verification.
			return createLayeredSocket(socket, remote.getHostName(), remote.getPort(), params);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String host, int port, HttpParams params)
				throws IOException {
			// autoClose is true, so closing the TLS socket also closes the plain socket beneath
			// it.
			return verify(jdk().createSocket(socket, host, port, true));
		}

		@Override
		public boolean isSecure(Socket socket) {
			// Every socket this factory returns is a TLS socket, so each one is reported as
			// secure.
			return true;
		}
	}
}
