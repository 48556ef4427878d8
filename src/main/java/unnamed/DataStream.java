/*
 * Holds a type byte and either an in-memory writer or a reader over a given byte array, depending
 * on the constructor used. Bytes written through dataOut come back from toBytes, and close shuts
 * whichever streams exist.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DataStream {
	public byte type;
	ByteArrayOutputStream byteOut = null;
	public DataOutputStream dataOut = null;
	private ByteArrayInputStream byteIn = null;
	DataInputStream dataIn = null;
	
	public DataStream() {}
	public DataStream(byte type) {
		this.type = type;
		this.byteOut = new ByteArrayOutputStream();
		this.dataOut = new DataOutputStream(this.byteOut);
	}
    public DataStream(byte type, byte[] data) {
		this.type = type;
		this.byteIn = new ByteArrayInputStream(data);
		this.dataIn = new DataInputStream(this.byteIn);
	}
	/**
	 * Only works on an instance built with the type-only constructor; otherwise byteOut is null
	 * and this throws NullPointerException.
	 */
	byte[] toBytes() {
		return this.byteOut.toByteArray();
	}
	public final DataInputStream getInput() {
		return this.dataIn;
	}
	private DataOutputStream getOutput() {
		return this.dataOut;
	}
	/**
	 * Both streams are checked for null because each constructor creates only one of them; an
	 * IOException from closing is swallowed.
	 */
	public final void close() {
		try {
			if (this.dataIn != null) this.dataIn.close();
			if (this.dataOut == null) return;
			this.dataOut.close();
		} catch (IOException ioe) {
		}
	}
}
