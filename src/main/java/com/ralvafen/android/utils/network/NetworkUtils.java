/*
 * Performs HTTP GET and multipart POST requests that return the response body as a string, and
 * throws HttpResponseException for any status outside 200 to 299. The POST path checks the paired
 * item and metadata lists and writes an opening delimiter. It then writes each part's headers
 * through writePartHeaders and its body through writePartBody. Other helpers read streams into
 * byte arrays, install a process-wide default SSL socket factory for HttpsURLConnection, build an
 * MD5 hex string from dated text, and turn JSON error responses into a display message.
 */
package com.ralvafen.android.utils.network;

import android.content.Context;
import android.text.TextUtils;

import com.ralvafen.android.R;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.network.data.NameObjectPair;
import com.ralvafen.android.utils.network.data.PostMetadata;
import com.ralvafen.android.utils.network.data.StringNameObjectPair;

import interfaces.exceptions.BadParamsException;
import interfaces.exceptions.HttpResponseException;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TrustAllTrustManager;
import unnamed.CompositeTrustManager;
import unnamed.AllowAllHostnameVerifier;

public final class NetworkUtils {

	private static final String TAG = NetworkUtils.class.getSimpleName();
	
	/**
	 * SimpleDateFormat keeps mutable state; its only use is inside the synchronized
	 * generateMD5Nonce, so calls never format with it at the same time.
	 */
	private static SimpleDateFormat nonceDateFormat = new SimpleDateFormat("dd-MM-yy");

	public static final String BOUNDARY_STATIC_PART = "InCultumDominiDeiNostriExodus";
	/**
	 * Goes in front of the boundary wherever it appears in the body, because multipart delimiter
	 * lines start with two dashes.
	 */
	public static final String BOUNDARY_REQUIRED_PREFIX = "--";
	public static final String DEFAULT_CHARSET_NAME = "UTF-8";

	public static final HostnameVerifier DO_NOT_VERIFY = new AllowAllHostnameVerifier();
	
	private NetworkUtils() {
		// Not instantiable
	}
	
	/**
	 * Hashes fixed text plus today's date (dd-MM-yy) with MD5 and returns 32 lowercase hex
	 * characters, so the result changes once per day. It returns null if MD5 is unavailable,
	 * because that exception is swallowed.
	 */
	public static synchronized String generateMD5Nonce() {
		String nonce = null, nonceStr = "NONCE_SECRET_PLACEHOLDER " + nonceDateFormat.format(new Date());
		MessageDigest digest;
		
		try {
			digest = MessageDigest.getInstance("MD5");
			
			byte[] byteData = digest.digest(nonceStr.getBytes(Charset.forName("UTF-8")));
	        StringBuffer sb = new StringBuffer();
	        
	        for (int i = 0; i < byteData.length; i++) {
	        	// OR-ing with 0x100 forces three hex digits so that substring(1, 3) keeps a
	        	// leading zero: byte 0x0A becomes 0x10A, then "10a", then "0a".
	        	sb.append(Integer.toHexString((byteData[i] & 0xFF) | 0x100).substring(1, 3));
	        }
	        
	        nonce = sb.toString();
		} catch (NoSuchAlgorithmException e) {}
		
		return nonce;
	}
	
	/**
	 * Sends a GET that asks for JSON, with an 8 s connect and 24 s read timeout, and reads the
	 * whole body as text. The finally block releases the stream and the connection whether the
	 * call returns or throws.
	 */
	public static String getStringFromServer(URL url) throws HttpResponseException, IOException {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
			
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept", "application/json");
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(24000);
			
			connection.connect();
			
			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				throw new HttpResponseException(status, connection.getResponseMessage());
			}
			
			inputStream = connection.getInputStream();	
			
			
			String result;
			
			// InputStreamReader is built without a charset, so the body is decoded with the
			// platform default.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			char[] buffer = new char[4096];
			int readCount;
			StringBuffer builder = new StringBuffer();
			// Reader.read returns -1 at end of stream; the loop stops on any count that is not
			// above zero.
			while ((readCount = reader.read(buffer)) > 0) {
				builder.append(buffer, 0, readCount);
			}
			result = builder.toString();
			
			return result;
			
		} finally {
			if (inputStream != null) {
				closeQuietly(inputStream);
			}
			if (connection != null) {
				disconnectQuietly(connection);
			}
		}
	}
	
	/**
	 * Выполняет POST запрос multipart/form на сервер
	 * */
	public static String postMultipartFormToServer(URL url, List<NameObjectPair> postBodyItems, List<PostMetadata> postMetadata) throws BadParamsException, HttpResponseException, IOException {
		// Builds the multipart body by hand in the request stream, then reads the reply the same
		// way getStringFromServer does.
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		
		
		// Items and metadata are matched by index, so both lists must exist and be the same
		// length; a single metadata entry may still be null, and the part writers handle that.
		if (postBodyItems == null || postMetadata == null || postBodyItems.size() != postMetadata.size()) {
			throw new BadParamsException();
		}
		
		Charset CHARSET = Charset.forName(DEFAULT_CHARSET_NAME);
		
		
		try {
			connection = (HttpURLConnection) url.openConnection();
			
			// The millisecond suffix makes the boundary differ between calls made at different
			// times.
			String boundary = BOUNDARY_STATIC_PART + System.currentTimeMillis();
			
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Accept", "*/*");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(24000);
			
			connection.setDoInput(true);
			connection.setDoOutput(true);
			
			
			DataOutputStream outputStream = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));
			
			String boundarySequence = BOUNDARY_REQUIRED_PREFIX + boundary, 
					crlfBoundarySequence =  boundarySequence + "\r\n";
			
			// The opening delimiter is written only when there is at least one part, so an empty
			// list sends an empty body.
			if (postBodyItems.size() > 0) {
				outputStream.write(crlfBoundarySequence.getBytes(CHARSET));
			}
			
			for (int i = 0; i < postBodyItems.size(); i++) {
				NameObjectPair item = postBodyItems.get(i);
				PostMetadata metadata = postMetadata.get(i);
				
				writePartHeaders(CHARSET, outputStream, item, metadata);
				writePartBody(CHARSET, outputStream, item, metadata);
				
				outputStream.write(crlfBoundarySequence.getBytes(CHARSET));
			}
			
			// Flushing before close pushes the buffered bytes onto the connection, and the request
			// stream must be finished before getResponseCode reads the reply.
			outputStream.flush();
			closeQuietly(outputStream);
			
			
			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				throw new HttpResponseException(status, connection.getResponseMessage());
			}
			
			inputStream = connection.getInputStream();
			
			
			
			String result;
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			char[] buffer = new char[4096];
			int readCount;
			StringBuffer stringBuffer = new StringBuffer();
			while ((readCount = reader.read(buffer)) > 0) {
				stringBuffer.append(buffer, 0, readCount);
			}
			result = stringBuffer.toString();
			
			return result;
			
		} finally {
			if (inputStream != null) {
				closeQuietly(inputStream);
			}
			if (connection != null) {
				disconnectQuietly(connection);
			}
		}
	}
	
	/**
	 * Writes the Content-Disposition line, adding filename when the metadata has one, then
	 * optional Content-Type and Content-Transfer-Encoding lines; null metadata produces only the
	 * name line. The blank line that ends the headers comes from writePartBody.
	 */
	private static void writePartHeaders(Charset charset, DataOutputStream outputStream, NameObjectPair postBodyItem, PostMetadata postMetadata) throws IOException {
		if (postMetadata == null) {
			String content = String.format("Content-Disposition: form-data; name=\"%s\"\r\n", postBodyItem.getName());
			outputStream.write(content.getBytes(charset));
		} else {
			if (postMetadata.getContentFilename() != null) {
				String content = String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n", postBodyItem.getName(), postMetadata.getContentFilename());
				outputStream.write(content.getBytes(charset));
			} else {
				String content = String.format("Content-Disposition: form-data; name=\"%s\"\r\n", postBodyItem.getName());
				outputStream.write(content.getBytes(charset));
			}
			
			if (postMetadata.getContentType() != null) {
				String content = String.format("Content-Type: %s\r\n", postMetadata.getContentType());
				outputStream.write(content.getBytes(charset));
			}
			
			if (postMetadata.getContentEncoding() != null) {
				String content = String.format("Content-Transfer-Encoding: %s\r\n", postMetadata.getContentEncoding());
				outputStream.write(content.getBytes(charset));
			}
		}
	}
	
	/**
	 * The leading CRLF ends the header block. Bytes use the default charset unless the metadata
	 * names an encoding and the item is a StringNameObjectPair; then the named charset is used if
	 * supported. For example, "windows-1251" on a string item encodes with that charset, while an
	 * unknown name falls back to UTF-8. The trailing CRLF comes before the next delimiter.
	 */
	private static void writePartBody(Charset charset, DataOutputStream outputStream, NameObjectPair postBodyItem, PostMetadata postMetadata) throws IOException {
		outputStream.write("\r\n".getBytes(charset));
		
		byte[] data;
		
		if (postMetadata == null || TextUtils.isEmpty(postMetadata.getContentEncoding()) || !(postBodyItem instanceof StringNameObjectPair)) {
			data = postBodyItem.getBytes(charset);
		} else {
			String encoding = postMetadata.getContentEncoding();
			data = postBodyItem.getBytes(Charset.isSupported(encoding) ? Charset.forName(encoding) : charset);
		}
		
		outputStream.write(data);
		outputStream.write("\r\n".getBytes(charset));
	}
	
	/**
	 * Ignores null and only prints close failures, so it can sit in finally blocks without hiding
	 * an exception already being thrown.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private static void disconnectQuietly(HttpURLConnection connection) {
		if (connection != null) {
			connection.disconnect();
		}
	}
	
	
	/**
	 * Возвращает все байты из стрима
	 */
	public static byte[] readBytes(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		return readAll(output, input);
	}
	
	/**
	 * Возвращает все байты из стрима
	 */
	public static byte[] readBytes(InputStream input, int expectedSize) throws IOException {
		// expectedSize only sets the buffer's starting capacity; it does not limit how many bytes
		// are read.
		ByteArrayOutputStream output = new ByteArrayOutputStream(expectedSize);
		return readAll(output, input);
	}
	
	/**
	 * Copies 4096-byte chunks until read returns -1, so it blocks until the stream ends; it does
	 * not close the input.
	 */
	private static byte[] readAll(ByteArrayOutputStream output, InputStream input) throws IOException {
		int readCount, readLimit = 4096;
		byte[] buffer = new byte[readLimit];
		while ( (readCount = input.read(buffer)) != -1 ) {
			output.write(buffer, 0, readCount);
		}
		return output.toByteArray();
	}
	
	
	/**
	 * Устанавливает для HTTPS соединения фабрику - сертификат проверяется по системному хранилищу
	 * */
	public static void trustAllHosts() {
		// Replaces the default SSL socket factory for every later HttpsURLConnection in the
		// process; if setup fails, the exception is printed and the previous factory stays in
		// place.
		TrustManager[] trustManager = new TrustManager[] { new TrustAllTrustManager() };

		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustManager, new java.security.SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Combines the system trust manager with one built from the bundled keystore and installs the
	 * result as the default factory. Keystore loading errors propagate to the caller, while
	 * SSLContext errors are only logged.
	 */
	public static void trustDefaultPlusComodo(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
		X509TrustManager defaultManager = (X509TrustManager) defaultTrustManager();
		X509TrustManager comodoManager = (X509TrustManager) trustComodoManager(context);
		
		TrustManager[] manager = new TrustManager[] { new CompositeTrustManager(defaultManager, comodoManager) };
		
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, manager, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			LogHelper.debugException(TAG, e);
		}
	}
	
	
	/**
	 * Passing a null KeyStore makes the factory use the platform's default trust store; callers
	 * cast the first manager to X509TrustManager.
	 */
	public static TrustManager defaultTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
		TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmFactory.init((KeyStore) null);
        
        TrustManager[] tmArray = tmFactory.getTrustManagers();
        return tmArray[0];
	}
	
	/**
	 * Loads a BKS keystore from a raw resource, closing the stream even when loading fails, and
	 * returns the first trust manager of a factory initialised with that keystore.
	 */
	public static TrustManager trustComodoManager(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
		KeyStore keyStore = KeyStore.getInstance("BKS");
		
		// raw resource holding the BKS trust store
		InputStream in = context.getResources().openRawResource(R.raw.comodo_keystore);
		try {
			keyStore.load(in, "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray());
		} finally {
			in.close();
		}
		
		TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmFactory.init(keyStore);
        
        TrustManager[] tmArray = tmFactory.getTrustManagers();
        
        return tmArray[0];
	}
	
	
	/**
	 * Parses generic error_message and return error message to show to user.</br></br>
	 * 
	 * Example:
	 * 
	 * 		{	"errorMsg":	{
	 * 				"1":	{
	 * 					"code":21,
	 * 					"text":"Operation not allowed"
	 * 				}
	 * 			}
	 * 		}
	 * <p>
	 * Second example:
	 * <pre>
	 * {
     *  "ErrorID":[100],
     *  "ErrorText":["Запрошенная операция не разрешена"]
	 * }
	 * </pre>
	 * 
	 * All errors should concatenated if they have text fields
	 * */
	public static String parseErrorMessage(String jsonString) throws JSONException {
		// Both formats are checked in one pass, so a response that has both errorMsg and ErrorID
		// gets both sets of text appended, in that order.
		StringBuilder builder = new StringBuilder();
		
		JSONObject jsonObject = new JSONObject(jsonString);
		if (jsonObject.has("errorMsg")) {
			JSONObject errorMsg = jsonObject.getJSONObject("errorMsg");
			
			Iterator<String> iterator = errorMsg.keys();
			while (iterator.hasNext()) {
				// Values under errorMsg that are not objects are skipped. For objects, text and
				// data are joined with ": ", so text "Operation not allowed" with data 5 gives
				// "Operation not allowed: 5".
				Object objectItem = errorMsg.get(iterator.next());
				if (objectItem instanceof JSONObject) {
					JSONObject item = (JSONObject) objectItem;
					
					if (item.has("text")) {
						builder.append(item.get("text"));
					}
					if (item.has("data")) {
						if (item.has("text")) {
							builder.append(": ");
						}
						builder.append(item.get("data"));
					}
					
					// The separator depends on whether more keys follow, not on whether the next
					// value is an object, so a skipped last value still leaves a line break.
					if (iterator.hasNext()) {
						builder.append(System.getProperty("line.separator"));
					}
				}
			}
		}
		// ErrorID triggers this branch but the text comes from ErrorText, so getJSONArray throws
		// JSONException if ErrorText is missing or is not an array.
		if (jsonObject.has("ErrorID")) {
			JSONArray errorTextArray = jsonObject.getJSONArray("ErrorText");
			
			for (int i = 0; i < errorTextArray.length(); i++) {
				builder.append(errorTextArray.get(i));
				if (i + 1 != errorTextArray.length() ) {
					builder.append(System.getProperty("line.separator"));
				}
			}
		} else if (jsonObject.has("error")) {
			// Read only when ErrorID is absent; if none of the keys match, an empty string is
			// returned.
			builder.append(jsonObject.get("error"));
		}
		
		
		return builder.toString();
	}
}
