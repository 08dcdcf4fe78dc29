/*
 * Writes values with Java serialization through save and reads them back with get; put and
 * getAsString are the String forms over the same files.
 */
package com.nortavo.platform.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps each value serialized in its own file, under a folder of the app's files named by the
 * store, so values outlive the process. A missing or unreadable key gives null.
 */
public final class KeyValueStore {
	private final File dir;

	private KeyValueStore(File dir) {
		this.dir = dir;
	}

	public static KeyValueStore create(Context context, String name) {
		// The store name becomes a subfolder of getFilesDir, so two stores created with the same
		// name share the same files.
		File dir = new File(context.getFilesDir(), name);
		dir.mkdirs();
		return new KeyValueStore(dir);
	}

	public void put(String key, String value) {
		save(key, value);
	}

	public String getAsString(String key) {
		// Throws ClassCastException if the key holds a value that is not a String.
		return (String) get(key);
	}

	public void save(String key, Serializable value) {
		try {
			// FileOutputStream truncates the file, so saving again replaces the old value; an
			// IOException is only printed, and the caller sees no failure.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Object get(String key) {
		File file = new File(dir, key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
