// Stand-in for the loose Decoder.BASE64Encoder class (sun.misc clone): the members this app calls, over java.util.Base64.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

	/** 57 input bytes make one output line of 76 characters. */
	private static final int BYTES_PER_LINE = 57;

	/**
	 * Standard alphabet with padding; a line break after every full line of 76 characters. A
	 * full last line is followed by a line break too, a shorter one is not.
	 */
	public String encode(byte[] data) {
		StringBuilder sb = new StringBuilder();
		Base64.Encoder encoder = Base64.getEncoder();
		for (int i = 0; i < data.length; i += BYTES_PER_LINE) {
			int n = Math.min(BYTES_PER_LINE, data.length - i);
			byte[] line = new byte[n];
			System.arraycopy(data, i, line, 0, n);
			sb.append(encoder.encodeToString(line));
			if (n < BYTES_PER_LINE) {
				break;
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
