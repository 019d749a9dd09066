package com.velrovo.interfacesdk.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public class CharsetDetector {
	/**
	 * The order matters because the first charset that decodes without error wins. ISO-8859-1
	 * accepts any byte sequence, so it comes last.
	 */
	private String[] tryCharsets = {"UTF-8","EUC-KR","MS949","ISO-8859-1"};
	private String prevCharsetName = "";

	public byte[] convert(String toCharset, byte[] data){
		// With the list above, ISO-8859-1 always matches, so the result is not null here for
		// non-null data.
		Charset charset = detectCharset(data, this.tryCharsets);
		this.prevCharsetName = charset.toString();

		if ( toCharset.equalsIgnoreCase( charset.toString() ) ) return data;

		CharBuffer cb = charset.decode( ByteBuffer.wrap( data, 0, data.length ));
		Charset toCharSet = Charset.forName( toCharset );
		// The configured encoder is discarded. encode() below uses the charset's own default
		// replacement behaviour.
		toCharSet.newEncoder().onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
		// Only the encoded bytes are returned: the backing array can be longer than the limit, and
		// the encoded length can differ from the input's (two Hangul characters are 6 bytes of
		// UTF-8 but 4 of EUC-KR).
		ByteBuffer encoded = toCharSet.encode(cb);
        byte[] result = new byte[ encoded.remaining() ];
        encoded.get(result);
        return result;
	}

	public Charset detectCharset(byte[] f, String[] charsets) {
        Charset charset = null;

        for (String charsetName: charsets) {
          charset = detectCharset(f, Charset.forName(charsetName));

          if (charset != null) {
            break;
          }
        }

        return charset;
    }

	/**
	 * Returns null if the bytes fail strict decoding or if any exception occurs.
	 */
	private Charset detectCharset(byte[] f, Charset charset) {
      try {
          CharsetDecoder decoder = charset.newDecoder();
          decoder.reset();

          boolean identified = false;
          identified = identify( f, decoder );

          // bytes could not be decoded with this charset
          if (!identified) return null;

          // bytes are decoded successfully
          return charset;

      } catch (Exception e) {
         return null;
      }
    }

    private boolean identify(byte[] bytes , CharsetDecoder decoder){
        try{
            // A new decoder reports malformed or unmappable input by throwing, which is what
            // rejects a charset here.
            decoder.decode( ByteBuffer.wrap(bytes ) );
        }catch(CharacterCodingException e){
            return false;
        }
        return true;
    }

    public String getPrevCharsetName() {
		return prevCharsetName;
	}

	public void setPrevCharsetName(String prevCharsetName) {
		this.prevCharsetName = prevCharsetName;
	}
}
