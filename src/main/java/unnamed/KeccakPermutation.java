/*
 * Runs one fixed, straight-line network of AND, OR, XOR and AND-NOT gates over the integer fields
 * of a CipherState, reading and rewriting those fields in place with no branches or loops. The
 * transform keeps the state reference it was built with, and each permute call evaluates the whole
 * network once, from top to bottom. Many fields serve as scratch wires that are overwritten and
 * read again several times. Others take a computed term by XOR and keep the result past the end of
 * the call. Only bitwise operators appear, so every bit position of the fields is computed
 * independently of every other bit position.
 */
package unnamed;

// Bit-sliced boolean circuit that updates the shared cipher state in place.

final class KeccakPermutation implements BlockTransform {

	/**
	 * Fixed at construction. The object behind it is changed by every permute call, so anything
	 * else holding the same CipherState sees the new field values after the call returns. No lock
	 * is taken, so calls that share one state must not overlap.
	 */
	final CipherState state;

	/**
	 * Stores the reference exactly as given. A null argument is accepted here and only fails, with
	 * a NullPointerException, at the first field read inside permute.
	 */
	KeccakPermutation(CipherState state) { super(); this.state = state; }

	/**
	 * Each call starts from whatever the fields currently hold, so two calls apply the network
	 * twice in succession rather than repeating one result. The order of the assignments is the
	 * whole algorithm. A field such as s118, s72 or s155 is read as the value of its most recent
	 * assignment above, so moving, merging or reordering lines changes which value later steps
	 * see.
	 */
	@Override
	public void permute(final byte[] in, final byte[] out) {

	// Every step is a two-input gate on whole fields: AND, OR, XOR, or AND with the complement of
	// the right operand. Example of the last form on four bits: s29 = 1100 and s45 = 1010 give
	// 1100 & 0101 = 0100. Each of the four gate shapes maps two zero bits to zero, so a bit
	// position that is zero in every field stays zero throughout.
	state.s118 = state.s29 & (~state.s45);
	// The shape x = t ^ x folds a freshly computed term into a field that keeps its value past
	// this block. Here the AND-NOT from the line above goes into s149 before s118 is reused as
	// scratch on the next line.
	state.s149 = state.s118 ^ state.s149;
	state.s118 = state.s53 | state.s45;
	state.s118 = state.s103 ^ state.s118;
	state.s88 = state.s45 ^ state.s29;
	state.s141 = state.s88 ^ state.s53;
	state.s77 = state.s88 & (~state.s53);
	state.s139 = state.s45 & state.s29;
	// This pair yields s139 & s53. With s139 = 1 and s53 = 1, the first line gives 0 and the XOR
	// gives 1. With s53 = 0, the first line gives 1 and the XOR gives 1 ^ 1 = 0.
	state.s140 = state.s139 & (~state.s53);
	state.s140 = state.s139 ^ state.s140;
	state.s159 = state.s53 | state.s139;
	state.s159 = state.s103 ^ state.s159;
	state.s112 = state.s53 | state.s139;
	state.s104 = state.s29 & (~state.s139);
	state.s67 = state.s53 | state.s104;
	state.s67 = state.s103 ^ state.s67;
	state.s164 = state.s139 & (~state.s53);
	state.s164 = state.s45 ^ state.s164;
	state.s129 = state.s139 & (~state.s53);
	state.s129 = state.s29 ^ state.s129;
	// The steps in this stretch read s34 as it stood when the call began. The new value that s34
	// receives by XOR much further down is not seen by them.
	state.s82 = state.s82 & (~state.s34);
	state.s82 = state.s99 ^ state.s82;
	state.s72 = state.s34 | state.s72;
	state.s72 = state.s100 ^ state.s72;
	state.s72 = state.s50 & (~state.s72);
	state.s72 = state.s82 ^ state.s72;
	// s7 receives the first of its two updates in this call. The gates below that mask with s7 use
	// this new value until it is changed again near the end.
	state.s7 = state.s72 ^ state.s7;
	state.s72 = state.s26 & state.s34;
	state.s72 = state.s2 ^ state.s72;
	state.s133 = state.s72 ^ state.s133;
	// Each line XORs the previous line's result into the next field, so the term travels through
	// s133, s73 and s85 into s25. The three intermediate fields are overwritten as scratch
	// straight after, which leaves s25 as the lasting holder of this chain.
	state.s73 = state.s133 ^ state.s73;
	state.s85 = state.s73 ^ state.s85;
	state.s25 = state.s85 ^ state.s25;
	state.s85 = state.s17 & (~state.s25);
	// s73 and s133 start from the same OR. XOR with s17 then turns s133 into s25 & ~s17: with s25
	// = 1 and s17 = 0 it gives 1 ^ 0 = 1, and with s17 = 1 it gives 1 ^ 1 = 0. s73 keeps the plain
	// OR for a later XOR with s86.
	state.s73 = state.s25 | state.s17;
	state.s133 = state.s25 | state.s17;
	state.s133 = state.s17 ^ state.s133;
	state.s133 = state.s33 & (~state.s133);
	state.s133 = state.s133 & (~state.s9);
	state.s106 = state.s25 | state.s106;
	state.s117 = state.s117 & (~state.s34);
	state.s117 = state.s155 ^ state.s117;
	// s57 is produced here and then drives most gates down to the fold into s36. s33, s41, s3 and
	// s25 act as masks on it throughout that block.
	state.s132 = state.s117 ^ state.s132;
	state.s57 = state.s132 ^ state.s57;
	state.s132 = state.s57 & state.s41;
	state.s147 = state.s132 ^ state.s147;
	state.s147 = state.s147 | state.s3;
	state.s147 = state.s57 ^ state.s147;
	state.s117 = state.s33 & state.s132;
	state.s117 = state.s132 ^ state.s117;
	state.s102 = state.s117 ^ state.s102;
	state.s102 = state.s25 | state.s102;
	// s155 and s72 receive the same value, s33 & ~s117. They then diverge: s72 is masked by s3
	// immediately, and s155 is consumed later when s66 is XORed into it.
	state.s117 = state.s41 & (~state.s132);
	state.s155 = state.s33 & (~state.s117);
	state.s72 = state.s33 & (~state.s117);
	state.s72 = state.s3 & (~state.s72);
	state.s82 = state.s117 ^ state.s33;
	state.s100 = state.s41 & (~state.s57);
	state.s100 = state.s33 & state.s100;
	state.s99 = state.s3 & (~state.s100);
	state.s119 = state.s57 ^ state.s119;
	state.s74 = state.s119 | state.s3;
	state.s74 = state.s25 | state.s74;
	state.s74 = state.s119 ^ state.s74;
	state.s74 = state.s49 | state.s74;
	state.s119 = state.s33 & state.s57;
	state.s56 = state.s119 & (~state.s3);
	state.s124 = state.s57 & (~state.s41);
	state.s154 = state.s124 ^ state.s154;
	state.s124 = state.s3 & state.s154;
	state.s124 = state.s25 | state.s124;
	state.s138 = state.s57 | state.s41;
	state.s66 = state.s138 ^ state.s66;
	state.s72 = state.s66 ^ state.s72;
	state.s102 = state.s72 ^ state.s102;
	state.s99 = state.s138 ^ state.s99;
	state.s99 = state.s99 & (~state.s25);
	state.s72 = state.s3 & (~state.s57);
	state.s66 = state.s57 ^ state.s41;
	state.s81 = state.s33 & state.s66;
	state.s81 = state.s117 ^ state.s81;
	state.s81 = state.s3 & (~state.s81);
	state.s81 = state.s119 ^ state.s81;
	state.s81 = state.s81 & (~state.s25);
	state.s81 = state.s56 ^ state.s81;
	// The s81 chain alternates masks (s3, s25, s49) with XORs of earlier terms. The finished value
	// is folded into s105, which later serves as a mask for s123, s134, s96, s137 and s141.
	state.s81 = state.s49 | state.s81;
	state.s81 = state.s102 ^ state.s81;
	state.s105 = state.s81 ^ state.s105;
	state.s143 = state.s66 ^ state.s143;
	state.s143 = state.s143 ^ state.s3;
	state.s155 = state.s66 ^ state.s155;
	state.s155 = state.s155 & (~state.s3);
	state.s155 = state.s82 ^ state.s155;
	state.s106 = state.s155 ^ state.s106;
	state.s155 = state.s3 & state.s66;
	state.s155 = state.s82 ^ state.s155;
	state.s99 = state.s155 ^ state.s99;
	state.s155 = state.s33 & state.s66;
	state.s155 = state.s132 ^ state.s155;
	state.s155 = state.s155 | state.s3;
	state.s155 = state.s154 ^ state.s155;
	state.s124 = state.s155 ^ state.s124;
	state.s124 = state.s124 & (~state.s49);
	state.s124 = state.s106 ^ state.s124;
	// s0 is updated here and is read afterwards only as a mask or operand, in the s62/s0 gates and
	// the s32/s24 group. Every step below that reads s0 sees this new value.
	state.s0 = state.s124 ^ state.s0;
	state.s124 = state.s33 & (~state.s66);
	state.s124 = state.s138 ^ state.s124;
	state.s124 = state.s124 | state.s3;
	state.s124 = state.s100 ^ state.s124;
	state.s124 = state.s124 & (~state.s25);
	state.s124 = state.s143 ^ state.s124;
	state.s74 = state.s124 ^ state.s74;
	state.s14 = state.s74 ^ state.s14;
	state.s144 = state.s66 ^ state.s144;
	state.s72 = state.s144 ^ state.s72;
	state.s72 = state.s25 | state.s72;
	state.s72 = state.s147 ^ state.s72;
	state.s72 = state.s72 | state.s49;
	state.s72 = state.s99 ^ state.s72;
	// After s36 is updated, s72 takes s6 | s36. That value is not overwritten until s59 is XORed
	// into s72 much further down, so s72 carries it across all the steps between.
	state.s36 = state.s72 ^ state.s36;
	state.s72 = state.s6 | state.s36;
	state.s59 = state.s130 | state.s59;
	state.s59 = state.s18 ^ state.s59;
	state.s48 = state.s59 ^ state.s48;
	// This is the first write to s70 in the call, so the AND uses the s70 held on entry. The same
	// holds for s150, s131, s93, s107, s111 and s115 in the s48-masked steps nearby.
	state.s70 = state.s70 & state.s48;
	state.s70 = state.s123 ^ state.s70;
	state.s150 = state.s48 & (~state.s150);
	state.s150 = state.s122 ^ state.s150;
	state.s150 = state.s150 & (~state.s86);
	state.s131 = state.s48 & (~state.s131);
	state.s131 = state.s153 ^ state.s131;
	state.s93 = state.s48 & (~state.s93);
	state.s93 = state.s114 ^ state.s93;
	state.s93 = state.s86 | state.s93;
	state.s93 = state.s70 ^ state.s93;
	// s37 receives its first update here. It then feeds most of the gates below until its second
	// update, which uses s40 as a mask.
	state.s37 = state.s93 ^ state.s37;
	state.s93 = state.s37 | state.s103;
	state.s93 = state.s157 ^ state.s93;
	state.s93 = state.s7 & (~state.s93);
	state.s141 = state.s141 ^ state.s37;
	state.s157 = state.s37 & (~state.s146);
	state.s157 = state.s140 ^ state.s157;
	state.s70 = state.s157 & state.s7;
	state.s70 = state.s157 ^ state.s70;
	state.s70 = state.s61 & (~state.s70);
	state.s112 = state.s37 | state.s112;
	state.s112 = state.s77 ^ state.s112;
	state.s112 = state.s7 & state.s112;
	state.s159 = state.s159 & (~state.s37);
	state.s159 = state.s89 ^ state.s159;
	state.s159 = state.s7 & (~state.s159);
	state.s118 = state.s37 & (~state.s118);
	state.s118 = state.s146 ^ state.s118;
	state.s159 = state.s118 ^ state.s159;
	state.s158 = state.s158 & (~state.s37);
	state.s158 = state.s53 ^ state.s158;
	state.s93 = state.s158 ^ state.s93;
	state.s93 = state.s61 & state.s93;
	state.s140 = state.s140 & (~state.s37);
	state.s140 = state.s139 ^ state.s140;
	state.s140 = state.s7 & (~state.s140);
	state.s140 = state.s141 ^ state.s140;
	state.s93 = state.s140 ^ state.s93;
	state.s2 = state.s93 ^ state.s2;
	// s93, s140 and s158 all receive s135 | s2. They are kept as separate fields because each is
	// combined differently later: with s159, with s24, and as a mask on s149.
	state.s93 = state.s135 | state.s2;
	state.s140 = state.s135 | state.s2;
	state.s141 = state.s135 & (~state.s2);
	state.s158 = state.s135 | state.s2;
	// The OR followed by XOR with s135 leaves s2 & ~s135. With s2 = 1 and s135 = 0 the result is 1
	// ^ 0 = 1; with s135 = 1 it is 1 ^ 1 = 0.
	state.s118 = state.s2 | state.s135;
	state.s118 = state.s135 ^ state.s118;
	state.s103 = state.s37 | state.s103;
	state.s103 = state.s149 ^ state.s103;
	state.s67 = state.s37 | state.s67;
	state.s67 = state.s146 ^ state.s67;
	state.s112 = state.s67 ^ state.s112;
	state.s67 = state.s21 & (~state.s37);
	state.s146 = state.s146 & (~state.s37);
	state.s146 = state.s164 ^ state.s146;
	state.s164 = state.s37 | state.s5;
	state.s149 = state.s21 & state.s164;
	state.s89 = state.s21 & state.s164;
	state.s164 = state.s164 & (~state.s5);
	state.s149 = state.s164 ^ state.s149;
	state.s149 = state.s29 & (~state.s149);
	state.s164 = state.s21 & (~state.s37);
	state.s157 = state.s21 & state.s37;
	state.s114 = state.s5 & (~state.s37);
	state.s89 = state.s114 ^ state.s89;
	state.s101 = state.s89 ^ state.s101;
	state.s101 = state.s84 & state.s101;
	state.s114 = state.s21 & state.s114;
	state.s114 = state.s5 ^ state.s114;
	state.s89 = state.s37 & state.s5;
	state.s157 = state.s89 ^ state.s157;
	state.s157 = state.s29 & (~state.s157);
	state.s157 = state.s114 ^ state.s157;
	state.s153 = state.s21 & state.s89;
	state.s153 = state.s29 & (~state.s153);
	state.s153 = state.s120 ^ state.s153;
	state.s101 = state.s153 ^ state.s101;
	// s153 must be computed before s101 is overwritten on the next line. Both read the s101
	// produced just above. Swapping the two lines would make s153 use the already masked value.
	state.s153 = state.s101 | state.s121;
	state.s101 = state.s121 & state.s101;
	state.s120 = state.s21 & (~state.s89);
	state.s120 = state.s29 & (~state.s120);
	state.s122 = state.s21 & (~state.s89);
	state.s122 = state.s37 ^ state.s122;
	state.s96 = state.s122 ^ state.s96;
	state.s96 = state.s84 & (~state.s96);
	state.s164 = state.s89 ^ state.s164;
	state.s122 = state.s29 & state.s164;
	state.s122 = state.s114 ^ state.s122;
	state.s122 = state.s84 & (~state.s122);
	state.s164 = state.s29 & state.s164;
	state.s89 = state.s5 & (~state.s89);
	state.s67 = state.s89 ^ state.s67;
	state.s164 = state.s67 ^ state.s164;
	state.s164 = state.s84 & (~state.s164);
	state.s164 = state.s157 ^ state.s164;
	state.s89 = state.s21 & (~state.s89);
	state.s89 = state.s37 ^ state.s89;
	state.s149 = state.s89 ^ state.s149;
	state.s96 = state.s149 ^ state.s96;
	// As with s153 and s101, s149 reads s96 before s96 is replaced by s121 & s96 a few steps
	// below.
	state.s149 = state.s96 | state.s121;
	state.s149 = state.s164 ^ state.s149;
	state.s149 = state.s149 ^ state.s48;
	state.s158 = state.s149 & (~state.s158);
	state.s96 = state.s121 & state.s96;
	state.s96 = state.s164 ^ state.s96;
	state.s34 = state.s96 ^ state.s34;
	state.s96 = state.s118 & (~state.s34);
	state.s120 = state.s89 ^ state.s120;
	state.s122 = state.s120 ^ state.s122;
	state.s101 = state.s122 ^ state.s101;
	state.s52 = state.s101 ^ state.s52;
	state.s153 = state.s122 ^ state.s153;
	state.s62 = state.s153 ^ state.s62;
	state.s153 = state.s62 & (~state.s0);
	// The pair reduces to s62 | s0. If s0 = 1, the first line gives 0 and the XOR gives 1. If s0 =
	// 0, the first line gives s62 and the XOR returns s62 unchanged.
	state.s153 = state.s0 ^ state.s153;
	state.s122 = state.s62 & state.s0;
	state.s88 = state.s37 | state.s88;
	state.s88 = state.s129 ^ state.s88;
	state.s88 = state.s7 & (~state.s88);
	state.s88 = state.s146 ^ state.s88;
	state.s70 = state.s88 ^ state.s70;
	state.s22 = state.s70 ^ state.s22;
	state.s98 = state.s37 | state.s98;
	state.s98 = state.s77 ^ state.s98;
	state.s98 = state.s7 & (~state.s98);
	state.s98 = state.s104 ^ state.s98;
	state.s98 = state.s61 & (~state.s98);
	state.s98 = state.s112 ^ state.s98;
	state.s4 = state.s98 ^ state.s4;
	state.s98 = state.s4 & state.s20;
	state.s112 = state.s20 & (~state.s98);
	// From s4 and s20 this block builds every two-input combination. s101 ends up equal to s104:
	// (s20 | s4) & ~s20 is s4 & ~s20. Likewise s112 equals s70, since s20 & ~(s4 & s20) is s20 &
	// ~s4.
	state.s104 = state.s4 & (~state.s20);
	state.s77 = state.s104 & (~state.s36);
	state.s70 = state.s20 & (~state.s4);
	state.s88 = state.s36 & state.s70;
	state.s146 = state.s4 ^ state.s20;
	state.s129 = state.s20 | state.s4;
	state.s101 = state.s129 & (~state.s20);
	state.s139 = state.s37 | state.s139;
	state.s139 = state.s113 ^ state.s139;
	state.s139 = state.s139 & state.s7;
	state.s139 = state.s103 ^ state.s139;
	state.s139 = state.s139 & state.s61;
	state.s139 = state.s159 ^ state.s139;
	state.s16 = state.s139 ^ state.s16;
	state.s107 = state.s48 & (~state.s107);
	state.s107 = state.s13 ^ state.s107;
	state.s107 = state.s86 | state.s107;
	state.s111 = state.s48 & state.s111;
	state.s111 = state.s110 ^ state.s111;
	state.s150 = state.s111 ^ state.s150;
	state.s15 = state.s150 ^ state.s15;
	state.s150 = state.s15 ^ state.s39;
	state.s111 = state.s150 & state.s31;
	state.s111 = state.s151 ^ state.s111;
	state.s71 = state.s111 ^ state.s71;
	state.s111 = state.s15 & (~state.s61);
	state.s151 = state.s61 | state.s111;
	state.s151 = state.s151 & (~state.s39);
	state.s110 = state.s111 & (~state.s39);
	// The XOR with s111 turns s111 & ~s39 into s111 & s39. When s39 = 1, the first line gives 0
	// and the XOR returns s111.
	state.s110 = state.s111 ^ state.s110;
	state.s110 = state.s110 & state.s31;
	state.s13 = state.s111 ^ state.s39;
	state.s13 = state.s31 & state.s13;
	state.s111 = state.s39 | state.s111;
	state.s139 = state.s15 ^ state.s61;
	state.s136 = state.s139 ^ state.s136;
	state.s159 = state.s15 & (~state.s39);
	state.s68 = state.s159 ^ state.s68;
	state.s68 = state.s68 & (~state.s23);
	state.s159 = state.s15 & (~state.s39);
	state.s159 = state.s139 ^ state.s159;
	state.s159 = state.s159 & state.s31;
	state.s159 = state.s151 ^ state.s159;
	state.s159 = state.s23 | state.s159;
	state.s151 = state.s15 | state.s61;
	state.s103 = state.s31 & (~state.s151);
	state.s103 = state.s150 ^ state.s103;
	state.s79 = state.s103 ^ state.s79;
	state.s151 = state.s39 | state.s151;
	state.s151 = state.s15 ^ state.s151;
	state.s103 = state.s61 & (~state.s15);
	state.s150 = state.s61 & (~state.s103);
	state.s150 = state.s39 | state.s150;
	state.s150 = state.s103 ^ state.s150;
	state.s150 = state.s31 & state.s150;
	state.s150 = state.s139 ^ state.s150;
	state.s160 = state.s150 ^ state.s160;
	state.s76 = state.s103 ^ state.s76;
	state.s76 = state.s76 & (~state.s23);
	state.s76 = state.s110 ^ state.s76;
	state.s76 = state.s7 & (~state.s76);
	state.s76 = state.s79 ^ state.s76;
	state.s32 = state.s76 ^ state.s32;
	// Several results here coincide. s79 = s32 & ~(s32 & ~s16) is s32 & s16, the same as s150. s89
	// = (s16 & ~s32) | s32 is s16 | s32, the same as s113. Example: s32 = 1 and s16 = 0 give s76 =
	// 1, s79 = 0, s150 = 0.
	state.s76 = state.s32 & (~state.s16);
	state.s79 = state.s32 & (~state.s76);
	state.s110 = state.s0 | state.s32;
	state.s150 = state.s32 & state.s16;
	state.s139 = state.s150 & state.s0;
	state.s113 = state.s16 | state.s32;
	state.s120 = state.s16 & (~state.s32);
	state.s89 = state.s120 | state.s32;
	state.s164 = state.s16 ^ state.s32;
	state.s157 = state.s0 | state.s164;
	state.s103 = state.s39 | state.s103;
	state.s13 = state.s103 ^ state.s13;
	state.s142 = state.s13 ^ state.s142;
	state.s142 = state.s7 & state.s142;
	state.s142 = state.s160 ^ state.s142;
	state.s50 = state.s142 ^ state.s50;
	// s142 is reused as scratch. It holds s15 & s61 until it is masked by ~s39 below, where it
	// feeds s111 and then s103.
	state.s142 = state.s15 & state.s61;
	state.s111 = state.s142 ^ state.s111;
	state.s111 = state.s31 | state.s111;
	state.s111 = state.s128 ^ state.s111;
	state.s94 = state.s111 ^ state.s94;
	state.s94 = state.s94 & state.s7;
	state.s94 = state.s71 ^ state.s94;
	state.s28 = state.s94 ^ state.s28;
	state.s94 = state.s28 | state.s6;
	state.s94 = state.s36 & (~state.s94);
	state.s71 = state.s28 | state.s36;
	state.s111 = state.s28 | state.s6;
	state.s128 = state.s6 & (~state.s28);
	// s160 and s128 are assigned the same value, since s160 is taken from s128 before s128 is
	// masked. s13 then recovers the unmasked s6 & ~s28.
	state.s160 = state.s128 & (~state.s36);
	state.s128 = state.s128 & (~state.s36);
	state.s13 = state.s6 & (~state.s28);
	state.s142 = state.s142 & (~state.s39);
	state.s103 = state.s142 & state.s31;
	state.s103 = state.s136 ^ state.s103;
	state.s68 = state.s103 ^ state.s68;
	state.s68 = state.s7 & (~state.s68);
	state.s142 = state.s31 & (~state.s142);
	state.s142 = state.s151 ^ state.s142;
	state.s159 = state.s142 ^ state.s159;
	state.s68 = state.s159 ^ state.s68;
	state.s54 = state.s68 ^ state.s54;
	state.s68 = state.s54 & (~state.s0);
	state.s115 = state.s48 & (~state.s115);
	state.s115 = state.s95 ^ state.s115;
	state.s107 = state.s115 ^ state.s107;
	state.s19 = state.s107 ^ state.s19;
	state.s107 = state.s3 & (~state.s19);
	// s134 is first written further down, so these reads use the value held on entry. Two lines
	// down the pair on s103 yields s134 & s19: with s19 = 1, s134 & ~s19 is 0 and the XOR returns
	// s134.
	state.s107 = state.s134 ^ state.s107;
	state.s107 = state.s107 & (~state.s11);
	state.s162 = state.s19 | state.s162;
	state.s162 = state.s91 ^ state.s162;
	state.s162 = state.s162 ^ state.s11;
	state.s115 = state.s92 & (~state.s19);
	state.s115 = state.s116 ^ state.s115;
	state.s95 = state.s19 | state.s91;
	state.s95 = state.s3 ^ state.s95;
	state.s108 = state.s95 ^ state.s108;
	state.s95 = state.s35 & (~state.s19);
	state.s95 = state.s92 ^ state.s95;
	state.s95 = state.s95 & state.s11;
	state.s159 = state.s19 | state.s35;
	state.s159 = state.s91 ^ state.s159;
	state.s159 = state.s11 | state.s159;
	state.s142 = state.s19 | state.s35;
	state.s151 = state.s116 ^ state.s19;
	state.s151 = state.s11 & (~state.s151);
	state.s151 = state.s142 ^ state.s151;
	state.s151 = state.s57 | state.s151;
	state.s142 = state.s3 & (~state.s19);
	state.s142 = state.s11 | state.s142;
	state.s103 = state.s134 & (~state.s19);
	state.s103 = state.s134 ^ state.s103;
	state.s126 = state.s103 ^ state.s126;
	state.s126 = state.s57 | state.s126;
	state.s107 = state.s103 ^ state.s107;
	state.s107 = state.s57 | state.s107;
	state.s95 = state.s103 ^ state.s95;
	state.s95 = state.s95 & (~state.s57);
	state.s95 = state.s19 ^ state.s95;
	state.s95 = state.s27 & (~state.s95);
	state.s161 = state.s103 ^ state.s161;
	state.s103 = state.s11 | state.s19;
	state.s151 = state.s103 ^ state.s151;
	state.s151 = state.s27 & (~state.s151);
	state.s103 = state.s116 & (~state.s19);
	state.s103 = state.s35 ^ state.s103;
	state.s103 = state.s103 & state.s11;
	state.s103 = state.s35 ^ state.s103;
	state.s103 = state.s57 | state.s103;
	state.s136 = state.s19 | state.s91;
	// After this rewrite, any read of s134 sees the new value. All reads of the entry value must
	// therefore stay above this line.
	state.s134 = state.s134 & (~state.s19);
	state.s134 = state.s92 ^ state.s134;
	state.s75 = state.s134 ^ state.s75;
	state.s75 = state.s75 & (~state.s57);
	state.s75 = state.s162 ^ state.s75;
	state.s162 = state.s125 & (~state.s19);
	state.s162 = state.s3 ^ state.s162;
	state.s162 = state.s162 & state.s11;
	state.s162 = state.s136 ^ state.s162;
	state.s126 = state.s162 ^ state.s126;
	state.s116 = state.s116 & (~state.s19);
	state.s116 = state.s91 ^ state.s116;
	state.s91 = state.s11 & (~state.s116);
	state.s91 = state.s115 ^ state.s91;
	state.s103 = state.s91 ^ state.s103;
	state.s151 = state.s103 ^ state.s151;
	state.s42 = state.s151 ^ state.s42;
	state.s142 = state.s116 ^ state.s142;
	state.s107 = state.s142 ^ state.s107;
	state.s95 = state.s107 ^ state.s95;
	state.s38 = state.s95 ^ state.s38;
	state.s163 = state.s19 | state.s163;
	state.s163 = state.s125 ^ state.s163;
	state.s159 = state.s163 ^ state.s159;
	state.s159 = state.s159 & (~state.s57);
	state.s159 = state.s161 ^ state.s159;
	state.s159 = state.s27 & (~state.s159);
	state.s159 = state.s126 ^ state.s159;
	state.s24 = state.s159 ^ state.s24;
	// s24 has just been updated and drives the next large block. s2, s135, s149 and s32 are the
	// other main inputs there.
	state.s159 = state.s2 | state.s24;
	state.s93 = state.s159 ^ state.s93;
	state.s158 = state.s93 ^ state.s158;
	state.s158 = state.s32 & (~state.s158);
	state.s159 = state.s135 | state.s159;
	state.s159 = state.s149 | state.s159;
	state.s89 = state.s24 & state.s89;
	state.s89 = state.s32 ^ state.s89;
	state.s126 = state.s135 | state.s24;
	state.s161 = state.s24 & state.s120;
	state.s125 = state.s2 ^ state.s24;
	state.s95 = state.s149 | state.s125;
	state.s107 = state.s125 & (~state.s135);
	state.s107 = state.s2 ^ state.s107;
	state.s142 = state.s125 ^ state.s135;
	state.s116 = state.s125 & (~state.s135);
	state.s151 = state.s24 & state.s32;
	state.s151 = state.s0 | state.s151;
	state.s151 = state.s89 ^ state.s151;
	state.s89 = state.s2 & (~state.s24);
	state.s103 = state.s89 & (~state.s135);
	state.s103 = state.s103 & (~state.s149);
	state.s159 = state.s89 ^ state.s159;
	state.s159 = state.s32 & (~state.s159);
	state.s91 = state.s89 | state.s24;
	state.s115 = state.s91 ^ state.s135;
	state.s103 = state.s115 ^ state.s103;
	state.s89 = state.s89 & (~state.s149);
	state.s89 = state.s93 ^ state.s89;
	state.s89 = state.s32 & state.s89;
	state.s89 = state.s103 ^ state.s89;
	state.s103 = state.s24 & state.s2;
	state.s93 = state.s103 & (~state.s149);
	state.s93 = state.s107 ^ state.s93;
	state.s93 = state.s32 & (~state.s93);
	// The XOR undoes the AND-NOT and leaves s103 & s135, where s103 is s24 & s2 at this point.
	state.s115 = state.s103 & (~state.s135);
	state.s115 = state.s103 ^ state.s115;
	state.s95 = state.s115 ^ state.s95;
	state.s95 = state.s32 & (~state.s95);
	state.s115 = state.s115 & (~state.s149);
	state.s115 = state.s126 ^ state.s115;
	state.s93 = state.s115 ^ state.s93;
	state.s103 = state.s149 | state.s103;
	state.s103 = state.s142 ^ state.s103;
	state.s159 = state.s103 ^ state.s159;
	state.s103 = state.s164 ^ state.s24;
	state.s142 = state.s24 & (~state.s120);
	state.s142 = state.s150 ^ state.s142;
	state.s115 = state.s24 & state.s150;
	state.s157 = state.s115 ^ state.s157;
	state.s115 = state.s24 & (~state.s135);
	state.s140 = state.s24 ^ state.s140;
	state.s126 = state.s149 & (~state.s140);
	state.s126 = state.s107 ^ state.s126;
	state.s95 = state.s126 ^ state.s95;
	// The pair gives s24 | s164. With s164 = 1 the first line is 0 and the XOR gives 1. With s164
	// = 0 the result is s24.
	state.s126 = state.s24 & (~state.s164);
	state.s126 = state.s164 ^ state.s126;
	state.s113 = state.s24 & (~state.s113);
	state.s113 = state.s120 ^ state.s113;
	state.s107 = state.s24 & (~state.s2);
	state.s162 = state.s24 & (~state.s107);
	state.s136 = state.s135 | state.s162;
	state.s136 = state.s125 ^ state.s136;
	state.s136 = state.s136 & (~state.s149);
	state.s136 = state.s140 ^ state.s136;
	state.s158 = state.s136 ^ state.s158;
	state.s116 = state.s162 ^ state.s116;
	state.s115 = state.s162 ^ state.s115;
	// s162 becomes s107 & s135, and s140 two lines later becomes s135 & ~s107. Here s107 holds s24
	// & ~s2, so both are three-input ANDs written as AND-NOT plus XOR.
	state.s162 = state.s107 & (~state.s135);
	state.s162 = state.s107 ^ state.s162;
	state.s136 = state.s32 & (~state.s162);
	state.s140 = state.s135 | state.s107;
	state.s140 = state.s107 ^ state.s140;
	state.s140 = state.s149 & (~state.s140);
	state.s140 = state.s125 ^ state.s140;
	state.s136 = state.s140 ^ state.s136;
	state.s140 = state.s149 | state.s107;
	state.s140 = state.s115 ^ state.s140;
	state.s140 = state.s32 & state.s140;
	state.s140 = state.s162 ^ state.s140;
	state.s107 = state.s135 | state.s107;
	state.s107 = state.s91 ^ state.s107;
	state.s107 = state.s149 | state.s107;
	state.s107 = state.s116 ^ state.s107;
	state.s107 = state.s107 ^ state.s32;
	state.s116 = state.s24 & (~state.s76);
	state.s116 = state.s79 ^ state.s116;
	state.s91 = state.s0 | state.s116;
	state.s91 = state.s113 ^ state.s91;
	state.s116 = state.s0 | state.s116;
	state.s116 = state.s76 ^ state.s116;
	state.s113 = state.s24 & (~state.s32);
	state.s113 = state.s120 ^ state.s113;
	state.s113 = state.s0 | state.s113;
	state.s113 = state.s142 ^ state.s113;
	state.s79 = state.s24 & (~state.s79);
	state.s79 = state.s164 ^ state.s79;
	state.s79 = state.s0 | state.s79;
	state.s79 = state.s161 ^ state.s79;
	// The XOR makes s161 equal to s24 | s32. s164 then combines that with ~s0 and s24.
	state.s161 = state.s24 & (~state.s32);
	state.s161 = state.s32 ^ state.s161;
	state.s164 = state.s161 & (~state.s0);
	state.s164 = state.s24 ^ state.s164;
	state.s161 = state.s0 | state.s161;
	state.s76 = state.s24 & state.s76;
	state.s76 = state.s32 ^ state.s76;
	state.s161 = state.s76 ^ state.s161;
	state.s142 = state.s0 | state.s76;
	state.s142 = state.s103 ^ state.s142;
	state.s120 = state.s24 & (~state.s32);
	state.s120 = state.s0 | state.s120;
	state.s120 = state.s126 ^ state.s120;
	state.s150 = state.s24 & state.s150;
	state.s150 = state.s16 ^ state.s150;
	state.s150 = state.s0 & state.s150;
	state.s150 = state.s103 ^ state.s150;
	state.s87 = state.s163 ^ state.s87;
	state.s87 = state.s57 | state.s87;
	state.s87 = state.s108 ^ state.s87;
	state.s87 = state.s87 & state.s27;
	state.s87 = state.s75 ^ state.s87;
	state.s44 = state.s87 ^ state.s44;
	state.s87 = state.s44 & (~state.s6);
	state.s75 = state.s6 & (~state.s44);
	// The pair gives s75 & s28, where s75 is s6 & ~s44. The result is then masked by ~s36 before
	// being used against s60.
	state.s108 = state.s75 & (~state.s28);
	state.s108 = state.s75 ^ state.s108;
	state.s108 = state.s108 & (~state.s36);
	state.s75 = state.s75 & (~state.s28);
	state.s75 = state.s87 ^ state.s75;
	state.s163 = state.s75 & (~state.s36);
	state.s75 = state.s75 & (~state.s36);
	state.s103 = state.s44 ^ state.s6;
	state.s126 = state.s103 & (~state.s28);
	// s115 comes out as s6 & ~(s44 & s6), which equals s6 & ~s44. That is the same value s75 held
	// before its own updates above.
	state.s162 = state.s44 & state.s6;
	state.s115 = state.s6 & (~state.s162);
	state.s71 = state.s115 ^ state.s71;
	state.s125 = state.s28 | state.s115;
	state.s125 = state.s87 ^ state.s125;
	state.s125 = state.s125 ^ state.s36;
	state.s111 = state.s115 ^ state.s111;
	state.s134 = state.s111 & (~state.s36);
	state.s75 = state.s111 ^ state.s75;
	state.s13 = state.s162 ^ state.s13;
	state.s160 = state.s13 ^ state.s160;
	state.s92 = state.s162 & (~state.s28);
	state.s92 = state.s92 & (~state.s36);
	state.s92 = state.s115 ^ state.s92;
	state.s115 = state.s28 | state.s162;
	state.s67 = state.s6 | state.s44;
	state.s114 = state.s67 & (~state.s28);
	// The OR and XOR leave s28 & ~s67, with s67 = s6 | s44. The result is then folded with s36.
	state.s123 = state.s28 | state.s67;
	state.s123 = state.s67 ^ state.s123;
	state.s123 = state.s123 ^ state.s36;
	state.s59 = state.s28 | state.s67;
	state.s59 = state.s87 ^ state.s59;
	state.s72 = state.s59 ^ state.s72;
	state.s59 = state.s67 & (~state.s28);
	state.s59 = state.s162 ^ state.s59;
	state.s59 = state.s59 & (~state.s36);
	state.s87 = state.s67 & (~state.s6);
	state.s163 = state.s87 ^ state.s163;
	state.s126 = state.s87 ^ state.s126;
	state.s128 = state.s126 ^ state.s128;
	state.s126 = state.s36 & (~state.s126);
	state.s126 = state.s111 ^ state.s126;
	state.s111 = state.s28 | state.s87;
	state.s111 = state.s162 ^ state.s111;
	state.s134 = state.s111 ^ state.s134;
	state.s114 = state.s87 ^ state.s114;
	state.s114 = state.s36 | state.s114;
	state.s114 = state.s13 ^ state.s114;
	state.s67 = state.s28 | state.s67;
	state.s67 = state.s103 ^ state.s67;
	state.s59 = state.s67 ^ state.s59;
	// s78 and s69 are first assigned just below, so these two steps use their values from entry.
	// The combined term then goes into s1 through s86.
	state.s48 = state.s78 & state.s48;
	state.s48 = state.s69 ^ state.s48;
	state.s86 = state.s48 | state.s86;
	state.s86 = state.s131 ^ state.s86;
	// s1 is updated here. It drives the following block, in which s17, s25, s33, s9 and s63 act as
	// the other inputs and masks.
	state.s1 = state.s86 ^ state.s1;
	state.s86 = state.s17 & state.s1;
	state.s131 = state.s17 & (~state.s86);
	state.s131 = state.s25 | state.s131;
	state.s131 = state.s33 & state.s131;
	state.s73 = state.s86 ^ state.s73;
	state.s73 = state.s33 & (~state.s73);
	state.s133 = state.s73 ^ state.s133;
	state.s133 = state.s63 | state.s133;
	// Three AND-NOT/XOR pairs in this block simplify. s73 becomes s86 & s25. s78 becomes s25 &
	// ~s48, with s48 = s1 ^ s17. s67 becomes s48 & s25. s69 keeps the plain s25 | s48 that s78
	// started from.
	state.s73 = state.s86 & (~state.s25);
	state.s73 = state.s86 ^ state.s73;
	state.s86 = state.s33 & state.s73;
	state.s73 = state.s33 & (~state.s73);
	state.s48 = state.s1 ^ state.s17;
	state.s69 = state.s25 | state.s48;
	state.s78 = state.s25 | state.s48;
	state.s78 = state.s48 ^ state.s78;
	state.s78 = state.s33 & (~state.s78);
	state.s67 = state.s48 & (~state.s25);
	state.s67 = state.s48 ^ state.s67;
	state.s86 = state.s67 ^ state.s86;
	state.s131 = state.s67 ^ state.s131;
	state.s85 = state.s48 ^ state.s85;
	state.s78 = state.s85 ^ state.s78;
	state.s78 = state.s9 | state.s78;
	state.s78 = state.s131 ^ state.s78;
	state.s78 = state.s63 | state.s78;
	state.s131 = state.s33 & state.s85;
	state.s85 = state.s85 & (~state.s33);
	state.s48 = state.s25 | state.s48;
	state.s48 = state.s1 ^ state.s48;
	state.s67 = state.s1 & (~state.s17);
	state.s67 = state.s67 ^ state.s25;
	state.s85 = state.s67 ^ state.s85;
	state.s103 = state.s25 | state.s1;
	state.s103 = state.s33 & (~state.s103);
	state.s103 = state.s48 ^ state.s103;
	state.s103 = state.s103 & (~state.s9);
	state.s48 = state.s1 | state.s17;
	state.s13 = state.s33 & state.s48;
	state.s13 = state.s67 ^ state.s13;
	state.s103 = state.s13 ^ state.s103;
	state.s48 = state.s48 & (~state.s17);
	state.s131 = state.s48 ^ state.s131;
	state.s131 = state.s9 | state.s131;
	state.s131 = state.s86 ^ state.s131;
	state.s131 = state.s63 & state.s131;
	// s65 is first combined with s1 and s97, and the result is folded into s60. s65 is then reused
	// for s38 | s60.
	state.s65 = state.s1 | state.s65;
	state.s65 = state.s97 ^ state.s65;
	state.s60 = state.s65 ^ state.s60;
	state.s65 = state.s38 | state.s60;
	state.s128 = state.s60 & (~state.s128);
	state.s128 = state.s75 ^ state.s128;
	state.s71 = state.s60 & state.s71;
	state.s71 = state.s108 ^ state.s71;
	state.s71 = state.s71 | state.s52;
	state.s108 = state.s60 & (~state.s22);
	state.s75 = state.s22 | state.s108;
	state.s94 = state.s60 & (~state.s94);
	state.s94 = state.s134 ^ state.s94;
	state.s115 = state.s60 & (~state.s115);
	state.s115 = state.s163 ^ state.s115;
	state.s115 = state.s52 | state.s115;
	state.s163 = state.s22 | state.s60;
	state.s92 = state.s60 & state.s92;
	state.s92 = state.s125 ^ state.s92;
	state.s71 = state.s92 ^ state.s71;
	// Earlier steps used s3 as a mask on the value it held on entry. From here on, reads of s3 see
	// this update.
	state.s3 = state.s71 ^ state.s3;
	state.s59 = state.s60 & (~state.s59);
	state.s59 = state.s126 ^ state.s59;
	state.s115 = state.s59 ^ state.s115;
	state.s115 = state.s115 ^ state.s17;
	state.s59 = state.s60 & state.s22;
	state.s126 = state.s22 & (~state.s60);
	state.s71 = state.s38 & (~state.s126);
	state.s92 = state.s22 & (~state.s126);
	state.s72 = state.s60 & state.s72;
	state.s72 = state.s123 ^ state.s72;
	state.s72 = state.s52 | state.s72;
	state.s72 = state.s94 ^ state.s72;
	state.s23 = state.s72 ^ state.s23;
	state.s160 = state.s60 & state.s160;
	state.s160 = state.s114 ^ state.s160;
	state.s160 = state.s160 & (~state.s52);
	state.s160 = state.s128 ^ state.s160;
	state.s5 = state.s160 ^ state.s5;
	state.s160 = state.s60 ^ state.s22;
	state.s127 = state.s1 | state.s127;
	state.s127 = state.s80 ^ state.s127;
	state.s10 = state.s127 ^ state.s10;
	state.s127 = state.s1 & (~state.s25);
	state.s127 = state.s17 ^ state.s127;
	state.s73 = state.s127 ^ state.s73;
	// The OR then XOR with s1 yields s25 & ~s1. s80 is built from it after masking by ~s33.
	state.s127 = state.s25 | state.s1;
	state.s127 = state.s1 ^ state.s127;
	state.s80 = state.s33 & (~state.s127);
	state.s80 = state.s69 ^ state.s80;
	state.s80 = state.s9 | state.s80;
	state.s137 = state.s1 | state.s137;
	state.s137 = state.s152 ^ state.s137;
	// s8 is updated and then gates six earlier terms (s151, s157, s76, s120, s161, s164). Each of
	// those is then combined with s62 before being folded into s41, s27, s31 or s84.
	state.s8 = state.s137 ^ state.s8;
	state.s151 = state.s8 & state.s151;
	state.s151 = state.s116 ^ state.s151;
	state.s151 = state.s62 & state.s151;
	state.s157 = state.s8 & state.s157;
	state.s157 = state.s79 ^ state.s157;
	state.s157 = state.s157 | state.s62;
	state.s76 = state.s8 & state.s76;
	state.s76 = state.s139 ^ state.s76;
	state.s76 = state.s62 | state.s76;
	state.s120 = state.s8 & state.s120;
	state.s120 = state.s91 ^ state.s120;
	state.s120 = state.s120 & (~state.s62);
	state.s161 = state.s8 & state.s161;
	state.s161 = state.s113 ^ state.s161;
	state.s76 = state.s161 ^ state.s76;
	state.s41 = state.s76 ^ state.s41;
	state.s164 = state.s8 & (~state.s164);
	state.s164 = state.s142 ^ state.s164;
	state.s157 = state.s164 ^ state.s157;
	state.s27 = state.s157 ^ state.s27;
	// The pair gives s5 & s27, while s161 a few lines down keeps the intermediate s5 & ~s27.
	state.s157 = state.s5 & (~state.s27);
	state.s157 = state.s5 ^ state.s157;
	state.s142 = state.s27 | state.s5;
	state.s76 = state.s5 ^ state.s27;
	state.s161 = state.s5 & (~state.s27);
	state.s151 = state.s164 ^ state.s151;
	state.s31 = state.s151 ^ state.s31;
	state.s110 = state.s8 & state.s110;
	state.s110 = state.s150 ^ state.s110;
	state.s120 = state.s110 ^ state.s120;
	state.s84 = state.s120 ^ state.s84;
	state.s120 = state.s5 | state.s84;
	state.s110 = state.s5 & (~state.s84);
	state.s64 = state.s64 & (~state.s1);
	state.s64 = state.s145 ^ state.s64;
	state.s58 = state.s64 ^ state.s58;
	state.s64 = state.s42 & state.s58;
	// s145 becomes s34 ^ s58 and stays unchanged through the s26 block until it is reassigned from
	// s42 & s150. s139 comes out as s58 & ~(s58 & ~s34), which is s58 & s34.
	state.s145 = state.s34 ^ state.s58;
	state.s150 = state.s42 & state.s145;
	state.s151 = state.s34 & (~state.s58);
	state.s164 = state.s58 | state.s151;
	state.s113 = state.s34 | state.s58;
	state.s91 = state.s58 & (~state.s34);
	state.s139 = state.s58 & (~state.s91);
	state.s79 = state.s50 & (~state.s91);
	state.s116 = state.s1 & (~state.s25);
	state.s137 = state.s116 & (~state.s33);
	state.s137 = state.s9 | state.s137;
	state.s137 = state.s85 ^ state.s137;
	state.s133 = state.s137 ^ state.s133;
	// s40 is updated here and serves as the mask for four folds: into s15, s89, s37 and s19. That
	// gives s15, s37 and s19 their second update in the call.
	state.s40 = state.s133 ^ state.s40;
	state.s140 = state.s40 & (~state.s140);
	state.s140 = state.s136 ^ state.s140;
	state.s15 = state.s140 ^ state.s15;
	state.s140 = state.s15 & (~state.s23);
	state.s136 = state.s31 | state.s15;
	state.s133 = state.s15 & state.s23;
	state.s89 = state.s40 & (~state.s89);
	state.s89 = state.s158 ^ state.s89;
	// s1 is XORed into s89 directly, without a mask, before s89 is ANDed with s115.
	state.s89 = state.s89 ^ state.s1;
	state.s158 = state.s89 & state.s115;
	state.s95 = state.s40 & (~state.s95);
	state.s95 = state.s107 ^ state.s95;
	state.s37 = state.s95 ^ state.s37;
	state.s95 = state.s37 & (~state.s5);
	state.s107 = state.s5 | state.s37;
	state.s93 = state.s40 & state.s93;
	state.s93 = state.s159 ^ state.s93;
	state.s19 = state.s93 ^ state.s19;
	state.s93 = state.s19 & (~state.s27);
	state.s159 = state.s27 | state.s19;
	state.s116 = state.s33 & state.s116;
	state.s116 = state.s127 ^ state.s116;
	state.s116 = state.s9 | state.s116;
	state.s116 = state.s73 ^ state.s116;
	state.s131 = state.s116 ^ state.s131;
	// s26 is updated and drives most of the remaining gates, together with s34, s42, s58, s50,
	// s135 and s2.
	state.s26 = state.s131 ^ state.s26;
	state.s131 = state.s26 & (~state.s113);
	state.s131 = state.s42 & state.s131;
	state.s73 = state.s26 & (~state.s58);
	state.s73 = state.s42 | state.s73;
	state.s113 = state.s113 ^ state.s26;
	state.s131 = state.s113 ^ state.s131;
	state.s127 = state.s26 & state.s34;
	state.s127 = state.s58 ^ state.s127;
	state.s127 = state.s42 & state.s127;
	state.s137 = state.s26 & (~state.s91);
	state.s137 = state.s151 ^ state.s137;
	state.s85 = state.s42 & state.s137;
	state.s85 = state.s139 ^ state.s85;
	state.s152 = state.s26 & state.s164;
	state.s152 = state.s34 ^ state.s152;
	state.s64 = state.s152 ^ state.s64;
	state.s64 = state.s50 & state.s64;
	// s69 and s152 start from the same value, s2 | s135 | s26. XOR with s26 then turns s152 into
	// (s2 | s135) & ~s26.
	state.s152 = state.s135 | state.s26;
	state.s69 = state.s2 | state.s152;
	state.s152 = state.s2 | state.s152;
	state.s152 = state.s26 ^ state.s152;
	state.s128 = state.s26 & (~state.s34);
	state.s128 = state.s145 ^ state.s128;
	state.s114 = state.s42 & state.s128;
	state.s128 = state.s128 & (~state.s42);
	state.s72 = state.s26 & (~state.s139);
	state.s72 = state.s58 ^ state.s72;
	state.s94 = state.s26 & state.s135;
	state.s123 = state.s94 & (~state.s34);
	state.s123 = state.s118 ^ state.s123;
	state.s123 = state.s123 & (~state.s105);
	state.s125 = state.s94 & (~state.s2);
	state.s134 = state.s94 ^ state.s2;
	state.s134 = state.s134 | state.s34;
	state.s134 = state.s94 ^ state.s134;
	state.s134 = state.s105 | state.s134;
	// Two more pairs simplify: s97 becomes s26 | s91, and s13 becomes s91 & ~s26. Further down,
	// s72 likewise becomes s26 | s145, with s145 still holding s34 ^ s58.
	state.s97 = state.s26 & (~state.s91);
	state.s97 = state.s91 ^ state.s97;
	state.s97 = state.s97 & (~state.s42);
	state.s97 = state.s137 ^ state.s97;
	state.s79 = state.s97 ^ state.s79;
	state.s97 = state.s135 ^ state.s26;
	state.s69 = state.s97 ^ state.s69;
	state.s137 = state.s34 & state.s69;
	state.s137 = state.s105 | state.s137;
	state.s69 = state.s34 & (~state.s69);
	state.s86 = state.s2 | state.s97;
	state.s48 = state.s86 | state.s34;
	state.s48 = state.s152 ^ state.s48;
	state.s134 = state.s48 ^ state.s134;
	state.s134 = state.s10 & state.s134;
	state.s86 = state.s86 & (~state.s34);
	state.s48 = state.s26 & (~state.s135);
	state.s96 = state.s48 ^ state.s96;
	state.s96 = state.s96 & (~state.s105);
	state.s152 = state.s48 ^ state.s2;
	state.s48 = state.s26 & (~state.s48);
	state.s48 = state.s2 | state.s48;
	state.s48 = state.s94 ^ state.s48;
	state.s48 = state.s34 & (~state.s48);
	state.s48 = state.s97 ^ state.s48;
	state.s13 = state.s26 & state.s91;
	state.s13 = state.s91 ^ state.s13;
	state.s13 = state.s42 & (~state.s13);
	state.s13 = state.s113 ^ state.s13;
	state.s64 = state.s13 ^ state.s64;
	state.s13 = state.s26 & (~state.s34);
	state.s13 = state.s58 ^ state.s13;
	state.s128 = state.s13 ^ state.s128;
	state.s128 = state.s50 & (~state.s128);
	state.s113 = state.s42 & (~state.s13);
	state.s113 = state.s72 ^ state.s113;
	state.s113 = state.s50 & state.s113;
	state.s72 = state.s26 & (~state.s145);
	state.s72 = state.s145 ^ state.s72;
	state.s150 = state.s72 ^ state.s150;
	state.s150 = state.s50 & (~state.s150);
	state.s150 = state.s85 ^ state.s150;
	state.s150 = state.s4 | state.s150;
	state.s72 = state.s42 & (~state.s72);
	state.s85 = state.s26 & (~state.s151);
	state.s85 = state.s145 ^ state.s85;
	state.s85 = state.s42 | state.s85;
	state.s85 = state.s13 ^ state.s85;
	state.s113 = state.s85 ^ state.s113;
	state.s150 = state.s113 ^ state.s150;
	// s7 receives its second update. It then masks s136 straight away, so the first value of s7 is
	// no longer used after this point.
	state.s7 = state.s150 ^ state.s7;
	state.s136 = state.s7 & state.s136;
	state.s150 = state.s26 & (~state.s34);
	state.s150 = state.s139 ^ state.s150;
	state.s139 = state.s42 & (~state.s150);
	state.s139 = state.s150 ^ state.s139;
	state.s150 = state.s26 & state.s58;
	state.s150 = state.s145 ^ state.s150;
	state.s145 = state.s42 & state.s150;
	state.s145 = state.s34 ^ state.s145;
	state.s145 = state.s50 & state.s145;
	state.s145 = state.s127 ^ state.s145;
	state.s145 = state.s4 | state.s145;
	state.s73 = state.s150 ^ state.s73;
	state.s128 = state.s73 ^ state.s128;
	state.s145 = state.s128 ^ state.s145;
	state.s21 = state.s145 ^ state.s21;
	// s128 = s37 & ~(s37 & ~s21) reduces to s37 & s21. Example: s37 = 1 and s21 = 1 give s145 = 0
	// and s128 = 1.
	state.s145 = state.s37 & (~state.s21);
	state.s128 = state.s37 & (~state.s145);
	state.s107 = state.s145 ^ state.s107;
	state.s107 = state.s107 & (~state.s84);
	state.s107 = state.s21 ^ state.s107;
	state.s73 = state.s5 | state.s145;
	state.s73 = state.s37 ^ state.s73;
	state.s73 = state.s84 | state.s73;
	state.s150 = state.s5 | state.s145;
	state.s127 = state.s145 & (~state.s5);
	state.s113 = state.s21 & (~state.s37);
	state.s85 = state.s5 | state.s113;
	state.s13 = state.s5 | state.s113;
	state.s13 = state.s128 ^ state.s13;
	state.s128 = state.s37 | state.s113;
	state.s85 = state.s128 ^ state.s85;
	state.s85 = state.s84 | state.s85;
	state.s128 = state.s128 & (~state.s5);
	state.s128 = state.s21 ^ state.s128;
	state.s85 = state.s128 ^ state.s85;
	state.s113 = state.s113 & (~state.s5);
	state.s113 = state.s145 ^ state.s113;
	state.s110 = state.s113 ^ state.s110;
	state.s113 = state.s37 | state.s21;
	state.s95 = state.s113 ^ state.s95;
	state.s113 = state.s84 & (~state.s95);
	state.s113 = state.s21 ^ state.s113;
	state.s73 = state.s95 ^ state.s73;
	state.s95 = state.s21 ^ state.s5;
	state.s145 = state.s95 | state.s84;
	state.s145 = state.s127 ^ state.s145;
	state.s95 = state.s95 | state.s84;
	state.s95 = state.s13 ^ state.s95;
	state.s13 = state.s21 ^ state.s37;
	state.s150 = state.s13 ^ state.s150;
	state.s120 = state.s150 ^ state.s120;
	state.s150 = state.s26 & state.s164;
	state.s72 = state.s150 ^ state.s72;
	state.s72 = state.s50 & state.s72;
	state.s72 = state.s131 ^ state.s72;
	state.s72 = state.s72 & (~state.s4);
	state.s72 = state.s79 ^ state.s72;
	state.s57 = state.s72 ^ state.s57;
	// Duplicate results appear again. s72 and s79 both get s57 & ~s41. s131, s150 and s128 all get
	// s57 & s41, so that each can be overwritten independently later.
	state.s72 = state.s57 & (~state.s41);
	state.s79 = state.s57 & (~state.s41);
	state.s131 = state.s57 & state.s41;
	state.s150 = state.s57 & state.s41;
	state.s13 = state.s57 & state.s3;
	state.s127 = state.s41 ^ state.s57;
	state.s127 = state.s3 & state.s127;
	state.s128 = state.s57 & state.s41;
	state.s164 = state.s26 & state.s164;
	state.s164 = state.s151 ^ state.s164;
	state.s114 = state.s164 ^ state.s114;
	state.s114 = state.s50 & (~state.s114);
	state.s114 = state.s139 ^ state.s114;
	state.s114 = state.s114 & (~state.s4);
	state.s114 = state.s64 ^ state.s114;
	state.s47 = state.s114 ^ state.s47;
	// s64 works out to s135 | s26, because s114 is s135 & ~s26 and OR-ing s26 back in restores
	// every bit of s135.
	state.s114 = state.s135 & (~state.s26);
	state.s64 = state.s114 | state.s26;
	state.s139 = state.s64 & (~state.s2);
	state.s139 = state.s135 ^ state.s139;
	state.s86 = state.s139 ^ state.s86;
	state.s137 = state.s86 ^ state.s137;
	state.s134 = state.s137 ^ state.s134;
	state.s134 = state.s134 ^ state.s25;
	// s137 and s164 hold the same OR, and s86 and s151 the same AND-NOT, of s115 and the new s134.
	state.s137 = state.s115 | state.s134;
	state.s86 = state.s134 & (~state.s115);
	state.s164 = state.s115 | state.s134;
	state.s151 = state.s134 & (~state.s115);
	state.s69 = state.s139 ^ state.s69;
	state.s64 = state.s64 & (~state.s2);
	state.s64 = state.s64 & (~state.s34);
	state.s64 = state.s125 ^ state.s64;
	state.s64 = state.s10 & (~state.s64);
	state.s141 = state.s114 ^ state.s141;
	state.s141 = state.s141 | state.s34;
	state.s141 = state.s2 ^ state.s141;
	state.s141 = state.s105 | state.s141;
	state.s125 = state.s2 | state.s114;
	state.s125 = state.s135 ^ state.s125;
	state.s91 = state.s34 & state.s125;
	state.s91 = state.s152 ^ state.s91;
	state.s91 = state.s91 & (~state.s105);
	state.s91 = state.s48 ^ state.s91;
	state.s125 = state.s125 & (~state.s34);
	state.s125 = state.s97 ^ state.s125;
	state.s141 = state.s125 ^ state.s141;
	// The XOR leaves s114 & s2. Since s114 is s135 & ~s26, the result is s135 & s2 & ~s26.
	state.s125 = state.s114 & (~state.s2);
	state.s125 = state.s114 ^ state.s125;
	state.s125 = state.s34 & state.s125;
	state.s125 = state.s118 ^ state.s125;
	state.s123 = state.s125 ^ state.s123;
	state.s123 = state.s10 & (~state.s123);
	state.s123 = state.s91 ^ state.s123;
	// s39 receives its update, and the final gates build its combinations with s31. s123 and s125
	// both get s39 & ~s31, and s118 and s48 both get s39 & s31.
	state.s39 = state.s123 ^ state.s39;
	state.s123 = state.s39 & (~state.s31);
	state.s91 = state.s31 ^ state.s39;
	state.s125 = state.s39 & (~state.s31);
	state.s118 = state.s39 & state.s31;
	state.s48 = state.s39 & state.s31;
	// This last step ends the call. Whatever the scratch fields hold now is what the next permute
	// call, or any other reader of this CipherState, will see.
	state.s67 = state.s2 | state.s114;
	state.s67 = state.s97 ^ state.s67;
	}
}
