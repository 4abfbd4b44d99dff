/*
 * A singleton key-value store whose entries carry a one-byte type tag, converted to and from a
 * byte array with data streams. parse reads records of a UTF key, a tag byte and a typed value
 * until a sentinel key, filling the values and types tables together. toBytes writes every entry
 * back in the same record form, followed by the sentinel. put also fills both tables for a key,
 * while get reads only the value. readValue and the switch in toBytes share the tag set, so both
 * must agree for a round trip.
 */
package app.store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class DataStore
{
	private static DataStore instance;
	private DataStore()
	{
		System.out.println("进入构造");
		values = new Hashtable();
		types = new Hashtable();
		System.out.println("构造完毕！！！！！！");
	}

	public static DataStore getInstance()
	{
		if(instance==null)
			instance = new DataStore();
		return instance;
	}

	/**
	 * Reads one value for a tag: 17 byte, 7 boolean, 9 short, 1 int, 2 UTF string, and 3, 5 and 11
	 * for int, byte and boolean arrays, each prefixed by an int length. An unknown tag consumes
	 * nothing and returns null.
	 */
	public static Object readValue(DataInputStream dataInputStream, byte dataType)
		throws IOException
	{
		switch(dataType)
		{
			case 17:
				 return new Byte(dataInputStream.readByte());
			
			
			case 7:
				return new Boolean(dataInputStream.readBoolean());
			
			
			case 9:
				return new Short(dataInputStream.readShort());
			
			
			case 1:
				return new Integer(dataInputStream.readInt());
			
			case 2:
				return dataInputStream.readUTF();
			
			case 3:
				// A count of 3 followed by three ints gives an int[3], and a count of 0 gives an
				// empty array.
				final int nintDataLen = dataInputStream.readInt();
				final int nintData[] = new int[nintDataLen];
				for(int i = 0; i<nintDataLen; i++)
					nintData[i] = dataInputStream.readInt();
				return nintData;
				
			case 5:
				final int nByteDataLen = dataInputStream.readInt();
				final byte nByteData[] = new byte[nByteDataLen];
				for(int i = 0; i<nByteDataLen; i++)
					nByteData[i] = dataInputStream.readByte();
				return nByteData;
			
			case 11:
				final int nboolDataLen = dataInputStream.readInt();
				final boolean nboolData[] = new boolean[nboolDataLen];
				for(int i = 0; i<nboolDataLen; i++)
					nboolData[i] = dataInputStream.readBoolean();
				return nboolData;
				
			default:
				System.out.println("Unknown data type !!!");
			
		}
		return null;
	}

	private void parseStream(final DataInputStream dataInputStream)
	{
		String dataKey = null;
		try
		{
			// The first UTF read is either the first key or, for an empty store, the sentinel.
			dataKey = dataInputStream.readUTF();
			System.out.println("解析——————"+dataKey);
			
			while(!dataKey.equals("*_E_O_F_*"))
			{
				final byte dataType = dataInputStream.readByte();
				// A duplicate key overwrites both its tag and its value.
				types.put(dataKey, new Byte(dataType));
				// If readValue returns null for an unknown tag, Hashtable.put throws
				// NullPointerException, which ends parsing through the catch below.
				values.put(dataKey, readValue(dataInputStream, dataType));
				dataKey = dataInputStream.readUTF();
				
			}
			dataInputStream.close();
		}catch(Exception exception){ 
			// Any exception, including the end of input before the sentinel, stops parsing, and
			// entries read so far stay in the tables.
			System.out.println("parseData err " + dataKey+exception.toString());
			
		}
	}

	/**
	 * Returns null when the key is absent.
	 */
	public final Object get(final String dataKey){
		return values.get(dataKey);
	}

	
	/**
	 * The value's runtime class must match the tag, for example an Integer for 1 or an int[] for
	 * 3; otherwise toBytes hits a ClassCastException on that key and returns null.
	 */
	public final void put(final String dataKey, final Object dataValue, final byte dataType){
		types.put(dataKey, new Byte(dataType));
		values.put(dataKey, dataValue);
	}
	
	
	/**
	 * Adds to the existing tables instead of replacing them, so keys missing from the buffer keep
	 * their values.
	 */
	public final void parse(final byte buffer[]){
		final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
		final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
		parseStream(dataInputStream);
	}
	
	/**
	 * Entries are written in Hashtable enumeration order, so equal contents can produce different
	 * byte layouts that still parse back to the same entries.
	 */
	public final byte[] toBytes(){
        String key = null;
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            for(Enumeration hashtableKeys = values.keys(); hashtableKeys.hasMoreElements(); )
            {
            	key = (String)hashtableKeys.nextElement();
            	dataOutputStream.writeUTF(key);
            	final Object dataValue = values.get(key);
                switch(((Byte)types.get(key)).byteValue())
                {
                case 17:
                    dataOutputStream.writeByte(17);
                    dataOutputStream.writeByte(((Byte)dataValue).byteValue());
                    break;

                case 7:
                    dataOutputStream.writeByte(7);
                    dataOutputStream.writeBoolean(((Boolean)dataValue).booleanValue());
                    break;

                case 9:
                    dataOutputStream.writeByte(9);
                    dataOutputStream.writeShort(((Short)dataValue).shortValue());
                    break;

                case 1:
                    dataOutputStream.writeByte(1);
                    dataOutputStream.writeInt(((Integer)dataValue).intValue());
                    break;

                case 2:
                    dataOutputStream.writeByte(2);
                    dataOutputStream.writeUTF((String)dataValue);
                    break;

                case 3:
                    dataOutputStream.writeByte(3);
                    final int nintData[] = (int[]) dataValue;
                    dataOutputStream.writeInt(nintData.length);
                    for(int i = 0; i < nintData.length; i++)
                    {
                        dataOutputStream.writeInt(nintData[i]);
                    }

                    break;

                case 5:
                    dataOutputStream.writeByte(5);
                    final byte nByteData[] = (byte[]) dataValue;
                    dataOutputStream.writeInt(nByteData.length);
                    for(int i = 0; i < nByteData.length; i++)
                    {
                        dataOutputStream.writeByte(nByteData[i]);
                    }

                    break;

                case 11:
                    dataOutputStream.writeByte(11);
                    final boolean nboolData[] = (boolean[])dataValue;
                    dataOutputStream.writeInt(nboolData.length);
                    for(int i = 0; i < nboolData.length; i++)
                    {
                        dataOutputStream.writeBoolean(nboolData[i]);
                    }

                    break;

                // An unknown tag aborts the whole conversion with null and discards the bytes
                // already written.
                default:
                    System.out.println("Unknown data type !!!"+key);
                    dataOutputStream.close();
                    byteArrayOutputStream.close();
                    return null;
                }
            }
				// parseStream stops at this key, so a stored entry with the same key would cut off
				// parsing there.
				dataOutputStream.writeUTF("*_E_O_F_*");
				dataOutputStream.close();
				final byte bytesArray[] = byteArrayOutputStream.toByteArray();
				byteArrayOutputStream.close();
				return bytesArray;
            } catch(Exception e)
        {
        	// Any exception, such as a cast mismatch, is reported with the key being written, and
        	// the method then returns null.
        	System.out.println("CHECK____________"+key);
        }
        return null;
    }

	/**
	 * Both tables use the same String keys; types holds Byte tags and values holds the decoded
	 * objects.
	 */
	private Hashtable values;
	private Hashtable types;
}
