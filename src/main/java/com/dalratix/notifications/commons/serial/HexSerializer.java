package com.dalratix.notifications.commons.serial;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Class that handles item serialization.
 *
 */
public final class HexSerializer {
	
	/**
	 * Deserializes an item.
	 * @param s The serialized item.
	 * @return an Object holding the attached item.
	 * @throws IOException some exception.
	 */
	public static Object deserialize(final String s) throws IOException {

		// Returns null for null or empty input and when the stored class cannot be found.
		Object object = null;

		if(s != null && s.length() != 0) {

			ByteArrayInputStream bais = new ByteArrayInputStream(fromHex(s));
			ObjectInputStream ois = new ObjectInputStream(bais);

			try {
				
				object = ois.readObject();
				
			} catch (ClassNotFoundException e) {
				
				// Nothing to do
				
			}

		}

		return object;

	}	

	/**
	 * Serializes an object.
	 * @param object the object to serialize.
	 * @return the serialized item as a string.
	 * @throws IOException some exception.
	 */
	public static String serialize(final Serializable object) throws IOException {
		
		// A null object gives "", which deserialize maps back to null.
		String serializedString = "";
		
		if(object != null) {
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Closing flushes the stream so that toByteArray holds the whole encoding.
			oos.close();

			serializedString = toHex(baos.toByteArray());
			
		}
	
		return serializedString;
		
    }

	/* 
	 * Convert the byte array to an hexadecimal string i.e. an array of letters ["a", ..., "p"]).
	 */
	private static String toHex(final byte[] buf)
	{
		StringBuffer strbuf = new StringBuffer();
		
		for (int i = 0; i < buf.length; i++)
		{
			// Each byte becomes two letters from 'a' to 'p', high nibble first; 0x3F gives "dp".
			// The & 0xF drops the sign bits that >> copies in from negative bytes.
			strbuf.append((char)(((buf[i] >> 4) & 0xF) + ((int) 'a')));
			strbuf.append((char)(((buf[i]) & 0xF) + ((int) 'a'))); 
		}
		
		return strbuf.toString();
	}

	/*
	 * Construct an array of bytes from an hexadecimal string. 
	 */
	private static byte[] fromHex(final String hex)
	{
		// The input must have even length, otherwise charAt(i + 1) reads past the end.
		byte[] bts = new byte[hex.length() / 2];
		
		for (int i = 0; i < hex.length(); i+= 2)
		{
			// The shift can exceed 127 and wrap when cast to byte, but adding the low nibble still
			// yields the right bits: "dp" gives 3<<4 + 15 = 0x3F.
			bts[i / 2] = (byte) ((hex.charAt(i) - 'a') << 4);
			bts[i / 2] += (byte) ((hex.charAt(i + 1) - 'a'));
		}
	
		return bts;
	}
	
}
