package unnamed;

// One step of a bitsliced network over a CipherState; the byte arrays are passed through.
interface BlockTransform {
	void permute(byte[] in, byte[] out);
}
