package com.ralvafen.android.utils.persistentcookies;

import com.ralvafen.android.utils.LogHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

/**
 * Turns an HttpCookie into a hex string for the preferences and back.
 */
public class SerializableHttpCookie implements Serializable {

	private static final String TAG = SerializableHttpCookie.class.getSimpleName();

	private static final long serialVersionUID = 1L;

	private transient HttpCookie cookie;

	public String encode(HttpCookie cookie) {
		this.cookie = cookie;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			ObjectOutputStream outputStream = new ObjectOutputStream(os);
			outputStream.writeObject(this);
			outputStream.close();
		} catch (IOException e) {
			LogHelper.debugException(TAG, e);
			return null;
		}
		StringBuilder sb = new StringBuilder(os.size() * 2);
		for (byte b : os.toByteArray()) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public HttpCookie decode(String encodedCookie) {
		byte[] bytes = new byte[encodedCookie.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(encodedCookie.substring(i * 2, i * 2 + 2), 16);
		}
		try {
			ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
			return ((SerializableHttpCookie) objectInputStream.readObject()).cookie;
		} catch (IOException | ClassNotFoundException e) {
			LogHelper.debugException(TAG, e);
			return null;
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(cookie.getName());
		out.writeObject(cookie.getValue());
		out.writeObject(cookie.getComment());
		out.writeObject(cookie.getCommentURL());
		out.writeObject(cookie.getDomain());
		out.writeLong(cookie.getMaxAge());
		out.writeObject(cookie.getPath());
		out.writeObject(cookie.getPortlist());
		out.writeInt(cookie.getVersion());
		out.writeBoolean(cookie.getSecure());
		out.writeBoolean(cookie.getDiscard());
		out.writeBoolean(cookie.isHttpOnly());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		cookie = new HttpCookie((String) in.readObject(), (String) in.readObject());
		cookie.setComment((String) in.readObject());
		cookie.setCommentURL((String) in.readObject());
		cookie.setDomain((String) in.readObject());
		cookie.setMaxAge(in.readLong());
		cookie.setPath((String) in.readObject());
		cookie.setPortlist((String) in.readObject());
		cookie.setVersion(in.readInt());
		cookie.setSecure(in.readBoolean());
		cookie.setDiscard(in.readBoolean());
		cookie.setHttpOnly(in.readBoolean());
	}
}
