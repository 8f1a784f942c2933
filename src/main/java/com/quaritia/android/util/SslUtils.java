/*
 * Builds TLS socket factories and trust managers. Certificate streams are parsed as X.509 into a
 * fresh in-memory key store under aliases "0", "1" and so on. A TrustManagerFactory turns that
 * store into trust managers, and a "TLS" SSLContext is initialized with them, while
 * loadKeyManagers supplies optional client keys from a password-protected BKS store.
 * createSingleSslSocketFactory applies this to a certificate file kept in the application's
 * private storage. Failures are logged or printed and end in a null result or, in
 * loadTrustManagers, in the platform's default trust managers, which the two delegating trust
 * managers also consult on every server check.
 */
package com.quaritia.android.util;

import android.util.Log;

import com.quaritia.android.MiutripApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

	/***
	 * Logs each server certificate and checks it against the platform's trusted certificates
	 */
	public static class LoggingTrustManager implements X509TrustManager {

		@Override
		public void checkClientTrusted(X509Certificate[] cert, String authType) {
		}

		/**
		 * Prints the first certificate of the presented chain and the auth type to standard
		 * output, then lets the platform's default trust manager decide. Its CertificateException
		 * propagates and aborts the handshake, and a new default trust manager is built on each
		 * call.
		 */
		@Override
		public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
			System.out.println("cert: " + chain[0].toString() + ", authType: " + authType);
			((X509TrustManager) loadDefaultTrustManagers()[0]).checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	}

	/**
	 * Single-certificate form that passes no key managers, so the context is set up only to verify
	 * the server.
	 */
	public static SSLSocketFactory createSslSocketFactory(final InputStream certificate) {
		return createSslSocketFactory(null, certificate);
	}

	/**
	 * Each stream contributes one trusted certificate, and only these certificates form the trust
	 * store, so a server is accepted only if it chains to one of them. Any exception during
	 * parsing or setup is printed and null is returned.
	 */
	public static SSLSocketFactory createSslSocketFactory(final KeyManager[] keyManagers, final InputStream...certificates) {
		SSLSocketFactory sslSocketFactory = null;
		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			
			// Create an empty key store
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream initializes an empty store; setCertificateEntry throws on
			// a key store that was never loaded.
			trustStore.load(null);
			
			int index = 0;
			for (InputStream certificate : certificates) {
				// Add certificate to trust store
				trustStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
				// Streams are closed after parsing, and errors on close are ignored.
				if (certificate != null) {
					try {
						certificate.close();
					} catch (IOException e) {
					}
				}
			}
			
			
			// Initialize SSLSocketFactory to use the certificate
			SSLContext sslContext = SSLContext.getInstance("TLS");
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
					.getDefaultAlgorithm());
			trustManagerFactory.init(trustStore);
			// A null keyManagers array leaves the choice of client keys to the installed provider.
			sslContext.init(keyManagers, trustManagerFactory.getTrustManagers(), new SecureRandom());
			sslSocketFactory = sslContext.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sslSocketFactory;
	}

	/**
	 * Opens a BKS key store and uses the same password both to read the store and to recover its
	 * private keys. Any listed exception is printed and null is returned, which
	 * createSslSocketFactory accepts as no key managers.
	 */
	public static KeyManager[] loadKeyManagers(final InputStream keyStoreStream, final String password) {
		try {
			KeyStore keyStore = KeyStore.getInstance("BKS");
			keyStore.load(keyStoreStream, password.toCharArray());
			KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagerFactory.init(keyStore, password.toCharArray());
			return keyManagerFactory.getKeyManagers();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Creates a ssl socket factory with just one server certificate in the trust store
	 * 
	 * @return
	 */
	public static SSLSocketFactory createSingleSslSocketFactory() {
		SSLSocketFactory factory = null;
		// Locks on the class so concurrent callers read the certificate file and build the context
		// one at a time.
		synchronized(SslUtils.class){
			//read local server.cer
			FileInputStream trustStream = null;
			SSLContext sslContext;
			try {
				// Reads server.cer from the app's private files directory; if the file is absent
				// the exception is printed and trustStream stays null.
				trustStream = MiutripApplication.getInstance().openFileInput("server.cer");
				Log.e("trustStream====", trustStream.toString());
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			
			try {
				sslContext = SSLContext.getInstance("TLS");
			} catch (NoSuchAlgorithmException e) {
				Log.e("httpDebug", "createSingleSSLSocketFactory", e);
				// Without a TLS implementation the method returns null.
				return factory;
			}
			try {
				// loadTrustManagers skips a null trustStream, and if building trust managers fails
				// it falls back to the platform defaults.
				sslContext.init(null, loadTrustManagers(trustStream), new SecureRandom());
			} catch (KeyManagementException e) {
				Log.e("httpDebug", "createSingleSSLSocketFactory", e);
			}
			factory = sslContext.getSocketFactory();
		}
		
		return factory;
	}

	/**
	 * Loads the TrustManagers for the given certificate files.
	 * 
	 * @param cerStreams
	 * 
	 * @return
	 */
	public static TrustManager[] loadTrustManagers(InputStream... cerStreams) {
		TrustManager[] tmArray = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

			keyStore.load(null, null);

			int index = 0;

			for (InputStream cerStream : cerStreams) {

				if (cerStream == null) {
					continue;
				}

				Certificate cert = null;
				try {
					cert = cf.generateCertificate(cerStream);
				} finally {
					cerStream.close();
				}

				keyStore.setCertificateEntry(Integer.toString(index++), cert);

			}

			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

			tmf.init(keyStore);

			tmArray = tmf.getTrustManagers();
		} catch (Exception e) {
			Log.e("httpDebug", "SSLSocketFactoryUtils", e);

			tmArray = loadDefaultTrustManagers();
		}

		return tmArray;
	}

	/**
	 * Loads the TrustManagers of the platform's default trust store.
	 * 
	 * @return
	 */
	private static TrustManager[] loadDefaultTrustManagers() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			return tmf.getTrustManagers();
		} catch (Exception e) {
			Log.e("httpDebug", "SSLSocketFactoryUtils", e);
			return null;
		}
	}

	/**
	 * Trust managers that log every ssl certificate and trust those the platform trusts.
	 * 
	 * @return
	 */
	public static TrustManager[] createLoggingTrustManagers() {

		// Wraps one LoggingTrustManager in an array so it can be handed to SSLContext.init.
		return new X509TrustManager[] { new LoggingTrustManager() };
	}

	/**
	 * Returns a trust manager that defers each server check to the platform default trust manager
	 * and reports an empty list of accepted issuers.
	 */
	public static X509TrustManager createPlatformTrustManager() {
		X509TrustManager tm = null;
		try {
			tm = new X509TrustManager() {
				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					((X509TrustManager) loadDefaultTrustManagers()[0]).checkServerTrusted(chain, authType);
				}

				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[] {};
				}

			};
		} catch (Exception e) {
		}
		return tm;
	}

}
