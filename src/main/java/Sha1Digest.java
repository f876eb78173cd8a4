/** 
 * A Java implementation of the SHA-1 Cryptographic Hash Function
 */
public final class Sha1Digest {

	// 160 bit initial hash value.
	private final int[] initHash = {
		0x67452301, 
		0xEFCDAB89, 
		0x98BADCFE, 
		0x10325476, 
		0xC3D2E1F0
	};

	/**
	 * hash and words are shared across calls, so one instance must not run digest() from two
	 * threads at once.
	 */
	private int[] hash = new int[5];
	
	// 80 word array.
	private int[] words = new int[80];
	
	/**
	 * Called only with shifts 1, 5 and 30.
	 */
	private static int rotateLeft(int value, int leftShift) { 
		return value << leftShift | value >>> (32 - leftShift); 
	}

	/**
	 * Computes the SHA-1 digest of the input.
	 * @param input The byte sequence to compute the digest on.
	 * @return A 160 bit (20-byte) hash.
	 */
	public final byte[] digest(byte[] input) {
		// Set initial hash value.
		System.arraycopy(initHash, 0, this.hash, 0, initHash.length);
		
		// The padded length is a multiple of 64, so the loop covers every byte.
		byte[] padded = pad(input);
		for (int chunk = 0; chunk < padded.length/64; chunk++) {			
			// Break current 64 byte chunk of data into 16 
			//   32-bit big endian words.
			for (int word = 0; word < 16; word++) {
				// A chunk starts at byte chunk × 64 and a word at word × 4 in it; for example, chunk 1,
				// word 2 starts at byte 72.
				words[word] = (padded[(chunk << 6) + (word << 2)] & 0xff) << 24 | 
				(padded[(chunk << 6) + (word << 2) + 1] & 0xff) << 16 | 
				(padded[(chunk << 6) + (word << 2) + 2] & 0xff) << 8 | 
				(padded[(chunk << 6) + (word << 2) + 3] & 0xff);
			}

			// Operate on words 16 through 79.
			for (int i = 16; i <= 79; i++)
				words[i] = rotateLeft(words[i - 3] ^ words[i - 8] ^ words[i - 14] ^ words[i - 16], 1);

			// Initialize the hash value array A, B, C, D, E.
			int[] h = new int[5];
			for (int i = 0; i < h.length; i++) 
				h[i] = hash[i];

			// Main iteration loop. 0-79
			int f = 0;
			int k = 0;
			// Rounds 0–19 use the choose function: bits of h[1] select between h[2] and h[3].
			for (int i = 0; i <= 19; i++) {
				f = h[1] & h[2] | ~h[1] & h[3];
				k = 0x5A827999;

				int temp = rotateLeft(h[0], 5) + f + h[4] + words[i] + k;

				h[4] = h[3];
				h[3] = h[2];
				h[2] = rotateLeft(h[1], 30);
				h[1] = h[0];
				h[0] = temp;
			}

			for (int i = 20; i <= 39; i++) {
				f = h[1] ^ h[2] ^ h[3];
				k = 0x6ED9EBA1;

				int temp = rotateLeft(h[0], 5) + f + h[4] + words[i] + k;

				h[4] = h[3];
				h[3] = h[2];
				h[2] = rotateLeft(h[1], 30);
				h[1] = h[0];
				h[0] = temp;
			}

			for (int i = 40; i <= 59; i++) {
				// Rounds 40–59 use the majority of h[1], h[2] and h[3].
				f = h[1] & h[2] | h[1] & h[3] | h[2] & h[3];
				k = 0x8F1BBCDC;

				int temp = rotateLeft(h[0], 5) + f+ h[4] + words[i] + k;

				h[4] = h[3];
				h[3] = h[2];
				h[2] = rotateLeft(h[1], 30);
				h[1] = h[0];
				h[0] = temp;
			}

			for (int i = 60; i <= 79; i++) {
				f = h[1] ^ h[2] ^ h[3];
				k = 0xCA62C1D6;

				int temp = rotateLeft(h[0], 5) + f+ h[4] + words[i] + k;

				h[4] = h[3];
				h[3] = h[2];
				h[2] = rotateLeft(h[1], 30);
				h[1] = h[0];
				h[0] = temp;
			}

			for (int i = 0; i < h.length; i++) {
				// int addition wraps modulo 2^32, as SHA-1 requires.
				hash[i] = (hash[i] + h[i]);
			}		
			// clear array.
			for (int i = 0; i < words.length; i++) 
				words[i] = 0;			
		}
		// Write the 160-bit hash as big endian bytes.
		byte[] digest =  new byte[20];
		for (int i = 0; i < hash.length; i++) {
			// The byte cast keeps only the low 8 bits, so >> and >>> give the same byte here.
			digest[i<<2] = (byte) (hash[i] >> 24);
			digest[(i<<2) + 1] = (byte) (hash[i] >>> 16);
			digest[(i<<2) + 2] = (byte) (hash[i] >>> 8);
			digest[(i<<2) + 3] = (byte) (hash[i]);
		}		
		return digest;
	}
	
	/**
	 * Pad input to a byte array that is a multiple of 64 bytes (512 bits) 
	 *   per the SHA-1 hash algorithm.
	 * @param input The input bytes to be padded.
	 * @return A byte array containing the padded bytes of the 
	 *   	   input.
	 */
	private byte[] pad(byte[] input) {
		byte[] padded;		
		int paddedLen;
		int k;
		// Bytes already used in the final 64-byte block. One 0x80 byte and 8 length bytes must
		// follow, which needs at most 56 used bytes to fit.
		int blockLen = input.length % 64;
		if (blockLen < 56) {
			// For example, 3 bytes gives 52 zeros, and 3 + 1 + 52 + 8 = 64. Empty input gives one
			// 64-byte block.
			k = (55 - blockLen);
			paddedLen = input.length - blockLen + 64;
		}
		else if (blockLen == 56) {
			k = 63;
			// For example, 56 bytes gives 56 + 1 + 63 + 8 = 128.
			paddedLen = input.length + 8 + 64;
		}
		else {
			// For example, 60 bytes gives 59 zeros, and 60 + 1 + 59 + 8 = 128.
			k = 63 - (blockLen - 56);
			paddedLen = input.length + 64 - blockLen + 64;
		}
		padded = new byte[paddedLen];
		System.arraycopy(input, 0, padded, 0, input.length);
		int pos = input.length;
		padded[pos++] = (byte) 0x80;
		for (int i = 0; i < k; i++){
			padded[pos++] = (byte) 0;
		}
		// Widened to long before shifting, so inputs of 2^28 bytes or more do not overflow the bit
		// count.
		long lenInBits = (long) input.length << 3;
		padded[pos++] = (byte) ((lenInBits >> 56) & 0xFF);
		padded[pos++] = (byte) ((lenInBits >> 48) & 0xFF);
		padded[pos++] = (byte) ((lenInBits >> 40) & 0xFF);
		padded[pos++] = (byte) ((lenInBits >> 32) & 0xFF);
		padded[pos++] = (byte) ((lenInBits >> 24) & 0xFF);
		padded[pos++] = (byte) ((lenInBits >> 16) & 0xFF);
		padded[pos++] = (byte) ((lenInBits >>  8) & 0xFF);
		padded[pos] = (byte) (lenInBits & 0xFF);
		return padded;
	}
}
