// Stand-in for the loose Decoder.BASE64Decoder class (sun.misc clone): the members this app calls, over java.util.Base64.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	/** Inverse of BASE64Encoder.encode: line breaks are skipped, malformed input throws. */
	public byte[] decodeBuffer(String s) throws IOException {
		String clean = s.replaceAll("[\\r\\n]", "");
		try {
			return Base64.getDecoder().decode(clean);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
