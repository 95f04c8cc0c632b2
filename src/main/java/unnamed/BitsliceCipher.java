/*
 * Evaluates a fixed boolean circuit over integer words held in a CipherState, updating those words
 * in place on each call to permute. The constructor only stores the state reference, so every
 * BitsliceCipher built on the same CipherState, and any other code holding that object, reads and
 * writes the same fields. Each step uses only AND, OR, XOR, AND-NOT and complement, with no shifts
 * or arithmetic, so every bit position of the words runs its own copy of the circuit, independent
 * of the others. Many fields are read as inputs and later reused as scratch, so a call's result
 * depends on what earlier calls left in the state. The order of statements inside permute cannot
 * be changed without changing the output.
 */
package unnamed;

/**
 * Keeps no data of its own beyond the CipherState reference; no locking is done, so concurrent
 * permute calls on one CipherState interleave their reads and writes of the same fields.
 */
final class BitsliceCipher implements BlockTransform {
	
	/**
	 * Final, so the instance stays bound to one CipherState for life, but every permute call
	 * mutates the object this field points to.
	 */
	final CipherState state;
	
	/**
	 * Stores the given reference without copying or checking it; a null state is accepted here and
	 * throws NullPointerException only when permute first reads a field.
	 */
	BitsliceCipher(CipherState state) {
		this.state = state;
	}

	/*
	 * Runs the bitsliced boolean circuit over the shared state words in place;
	 * the byte arrays are not read or written.
	 */
	@Override
	public void permute(byte[] in, byte[] out) {
		// Computes t91 = t28 ^ ((t95 ^ t91) & ~t121) in three steps, reusing t91 as the
		// accumulator; in a bit lane where t95=1, t91=0, t121=0 and t28=1 this gives (1&1)^1 = 0.
		// The old t91, t95, t121 and t28 are all read here before any of them is reassigned.
		state.t91 = state.t95 ^ state.t91;
        state.t91 = state.t91 & ~state.t121;
        state.t91 = state.t28 ^ state.t91;

        // Same three-step shape: t66 becomes t177 ^ (t123 & ~(new t91 ^ t66)), so it must follow
        // the t91 update above; t123 and t177 are consumed here before both are reused as
        // temporaries a few steps later.
        state.t66 = state.t91 ^ state.t66;
        state.t66 = state.t123 & ~state.t66;
        state.t66 = state.t177 ^ state.t66;

        // t46 absorbs the fresh t66, and only then is t66 overwritten with t46 & ~t164; swapping
        // these two lines would XOR the wrong value into t46.
        state.t46 = state.t66 ^ state.t46;
        state.t66 = state.t46 & ~state.t164;
		
        // t177, t123 and t91 are free to reuse now, and each gets a different AND of t38 with the
        // new t66 or t46; in a lane with t38=1 and t46=0 this gives t123=1 and t91=0.
        state.t177 = state.t38 & state.t66;

        state.t123 = state.t38 & ~state.t46;

        state.t91 = state.t38 & state.t46;

        // t28 = t46 & t164, and then t95 = t164 & ~t28 reduces to t164 & ~t46: with t46=1, t164=1
        // a lane gives t28=1, t95=0, and with t46=0, t164=1 it gives t28=0, t95=1.
        state.t28 = state.t46 & state.t164;
        state.t95 = state.t164 & ~state.t28;

        // t131 folds in t28 while t91 becomes (t38 & t46) ^ (t46 & t164); both feed the t76-masked
        // terms that follow.
        state.t131 = state.t28 ^ state.t131;
        state.t91 = state.t28 ^ state.t91;

        // t33 captures t76 & t91 before the next line ORs t76 into t91, because the narrower AND
        // is needed much further down, where t33 is XORed with a rebuilt t46.
        state.t33 = state.t76 & state.t91;

        state.t91 = state.t91 | state.t76;
        // t185 = ((t38 & t28) ^ t46) | t76; ORing t76 forces the lane to 1 wherever t76 is set, so
        // t76 acts as an override on these terms.
        state.t185 = state.t38 & state.t28;
        state.t185 = state.t46 ^ state.t185;
        state.t185 = state.t185 | state.t76;

        // t74 and t85 both start from t131, one XORed with t76 & t173 and the other with t173 |
        // t76, so they differ exactly in the lanes where t76 and t173 differ.
        state.t173 = state.t28 ^ state.t173;
        state.t74 = state.t76 & state.t173;
        state.t74 = state.t131 ^ state.t74;
        state.t85 = state.t173 | state.t76;
        state.t85 = state.t131 ^ state.t85;
        // t58 ends as (t173 ^ (t76 & (t46 ^ t58))) & ~t30; the final AND-NOT clears the lane
        // wherever t30 is set, a masking step repeated on several results below.
        state.t58 = state.t46 ^ state.t58;
        state.t58 = state.t76 & state.t58;
        state.t58 = state.t173 ^ state.t58;
        state.t58 = state.t58 & ~state.t30;
        // t173 is reused to hold t46 | t164 and t131 is rebuilt, which works only because the
        // earlier t131 has already been consumed by t74 and t85.
        state.t173 = state.t46 | state.t164;
        state.t131 = state.t38 & ~state.t173;
        state.t131 = state.t164 ^ state.t131;
        state.t131 = state.t76 & state.t131;
        // t187 is computed as t38 & t173 here and again a few lines later; t38 and t173 do not
        // change in between, so the second computation restarts t187 from the same AND after its
        // first value has fed t94 and t131.
        state.t187 = state.t38 & state.t173;
        state.t187 = state.t95 ^ state.t187;
        state.t94 = state.t76 | state.t187;
        state.t94 = state.t119 ^ state.t94;
        state.t131 = state.t187 ^ state.t131;
        state.t131 = state.t131 & ~state.t30;
        state.t187 = state.t38 & state.t173;
        // t173 narrows from t46 | t164 to (t46 | t164) & ~t164, which is t46 & ~t164, the same
        // value t66 received from those two fields earlier: a lane with t46=1, t164=0 gives 1, and
        // any lane with t164=1 gives 0.
        state.t173 = state.t173 & ~state.t164;
        state.t187 = state.t173 ^ state.t187;
        state.t187 = state.t76 | state.t187;
        state.t119 = state.t38 & ~state.t173;
        state.t119 = state.t66 ^ state.t119;
        state.t119 = state.t119 & ~state.t76;
        // t99 = t164 & ~t46, the mirror of the current t173, is folded into t6 so that t6 carries
        // it into the t76- and t30-masked terms.
        state.t99 = state.t164 & ~state.t46;
        state.t6 = state.t99 ^ state.t6;
        state.t73 = state.t6 & ~state.t76;
        state.t73 = state.t123 ^ state.t73;
        state.t73 = state.t30 | state.t73;
        state.t73 = state.t94 ^ state.t73;
        state.t94 = state.t6 & ~state.t76;
        state.t94 = state.t46 ^ state.t94;
        state.t94 = state.t30 | state.t94;
        state.t123 = state.t38 & state.t99;
        state.t123 = state.t173 ^ state.t123;
        state.t119 = state.t123 ^ state.t119;
        state.t119 = state.t30 | state.t119;
        // t173 changes role again, now t46 ^ t164; the next steps fold it through t177, t185, t58,
        // t187 and t119 in a chain, so each XOR depends on the one before it.
        state.t173 = state.t46 ^ state.t164;
        state.t177 = state.t173 ^ state.t177;
        state.t185 = state.t177 ^ state.t185;
        state.t58 = state.t185 ^ state.t58;
        state.t185 = state.t38 & ~state.t173;
        state.t185 = state.t95 ^ state.t185;
        state.t187 = state.t185 ^ state.t187;
        state.t119 = state.t187 ^ state.t119;
        state.t187 = state.t38 & ~state.t173;
        state.t187 = state.t66 ^ state.t187;
        state.t187 = state.t76 & state.t187;
        state.t187 = state.t6 ^ state.t187;
        state.t187 = state.t187 & ~state.t30;
        state.t187 = state.t74 ^ state.t187;
        // t54 gates this result: after the AND-NOT, any lane where t54 is 0 stays 0, and the next
        // chain gates t74 with t54 directly rather than with its complement.
        state.t187 = state.t54 & ~state.t187;
        state.t74 = state.t38 & state.t173;
        state.t74 = state.t66 ^ state.t74;
        state.t74 = state.t74 & ~state.t76;
        state.t74 = state.t28 ^ state.t74;
        state.t74 = state.t74 & ~state.t30;
        state.t74 = state.t85 ^ state.t74;
        state.t74 = state.t74 & state.t54;
        state.t74 = state.t119 ^ state.t74;
        // The first of many steps of the form x = value ^ x on a field this method has not yet
        // written, so the circuit's result is XORed into what the field already held and that
        // prior content affects the outcome.
        state.t129 = state.t74 ^ state.t129;
        // In the next group each term combines t129 with a field and XORs in a partner, so in a
        // lane where t129 is 0, t143 becomes the old t52 and t52 becomes t90.
        state.t143 = state.t143 & state.t129;
        state.t143 = state.t52 ^ state.t143;
        state.t52 = state.t129 & state.t126;
        state.t52 = state.t90 ^ state.t52;
        state.t49 = state.t129 & state.t49;
        state.t49 = state.t8 ^ state.t49;
        // t161 gates the t49 branch, and t60 = t126 ^ (t129 | t60) is XORed in before t38 is
        // added; t38 still holds its input value here, tying the new t49 back to the first block.
        state.t49 = state.t161 & state.t49;
        state.t60 = state.t129 | state.t60;
        state.t60 = state.t126 ^ state.t60;
        state.t49 = state.t60 ^ state.t49;
        state.t49 = state.t49 ^ state.t38;

        // From the new t49 and t64 this group derives their AND, both AND-NOTs, the XOR and the
        // OR; t126 and t85 both come out as t64 & ~t49. In a lane with t49=1, t64=0: t60=0, t8=1,
        // t74=1, t119=1, t85=0.
        state.t60 = state.t49 & state.t64;

        state.t126 = state.t64 & ~state.t60;

        state.t8 = state.t49 & ~state.t64;
        state.t90 = state.t14 & state.t49;
        state.t74 = state.t49 ^ state.t64;

        state.t119 = state.t64 | state.t49;
        state.t85 = state.t64 & ~state.t49;
        // t128 = t143 ^ (t161 & ~(t3 ^ (t129 & ~t128))) uses the t143 just built from t129, and is
        // then folded into t24.
        state.t128 = state.t129 & ~state.t128;
        state.t128 = state.t3 ^ state.t128;
        state.t128 = state.t161 & ~state.t128;
        state.t128 = state.t143 ^ state.t128;
        state.t24 = state.t128 ^ state.t24;
        // t128 is reused: t86 ^ (t24 | t86) reduces to t24 & ~t86, then masked by ~t44; with
        // t24=1, t86=0, t44=0 the lane is 1.
        state.t128 = state.t24 | state.t86;
        state.t128 = state.t86 ^ state.t128;
        state.t128 = state.t128 & ~state.t44;
        // The complement flips every bit of the word, so t143 is the lane-wise inverse of t24 in
        // all positions.
        state.t143 = ~state.t24;
        state.t3 = state.t86 & ~state.t24;
        state.t3 = state.t44 | state.t3;
        state.t66 = state.t86 ^ state.t24;
        state.t6 = state.t66 & state.t44;
        state.t185 = state.t24 | state.t86;
        // Same select pattern with t129 feeding t150 and t65, gated by t161 and folded into t93;
        // t150 and t65 then both receive t93 & ~t122, so they hold equal values.
        state.t150 = state.t150 & state.t129;
        state.t150 = state.t168 ^ state.t150;
        state.t150 = state.t161 & ~state.t150;
        state.t65 = state.t129 & ~state.t65;
        state.t65 = state.t17 ^ state.t65;
        state.t150 = state.t65 ^ state.t150;
        state.t93 = state.t150 ^ state.t93;
        state.t150 = state.t93 & ~state.t122;
        state.t65 = state.t93 & ~state.t122;
        // The t146 result is folded into t42; t146 is then reused as t124 & ~t42 and t52 as the
        // complement of t42.
        state.t146 = state.t146 & state.t129;
        state.t146 = state.t165 ^ state.t146;
        state.t146 = state.t161 & ~state.t146;
        state.t146 = state.t52 ^ state.t146;
        state.t42 = state.t146 ^ state.t42;

        state.t146 = state.t124 & ~state.t42;
        state.t52 = ~state.t42;
        // t165 rebuilds another t38/t173 term, and the chain through t131 and t187 folds it into
        // t121, which becomes the selector for the following block.
        state.t165 = state.t38 & ~state.t173;
        state.t165 = state.t164 ^ state.t165;
        state.t165 = state.t165 | state.t76;
        state.t165 = state.t123 ^ state.t165;
        state.t131 = state.t165 ^ state.t131;
        state.t187 = state.t131 ^ state.t187;
        state.t121 = state.t187 ^ state.t121;
        // Each field paired with t121 here is ANDed with it, AND-NOTed or ORed, and t97 gates
        // several results; in a lane where t121 is 1, t183 = t179 ^ (t183 & 0) = t179.
        state.t183 = state.t183 & ~state.t121;
        state.t183 = state.t179 ^ state.t183;
        state.t179 = state.t121 | state.t88;
        state.t179 = state.t125 ^ state.t179;
        state.t179 = state.t97 & ~state.t179;
        state.t179 = state.t0 ^ state.t179;

        // ORing t83 forces the lane to 1 wherever t83 is set; t48 gets the same override below,
        // while t141 and t19 are masked with ~t83 instead.
        state.t179 = state.t179 | state.t83;
        state.t96 = state.t96 & ~state.t121;
        state.t96 = state.t138 ^ state.t96;
        state.t96 = state.t97 & ~state.t96;
        state.t142 = state.t121 & ~state.t142;
        state.t142 = state.t163 ^ state.t142;
        state.t138 = state.t88 & ~state.t121;
        state.t138 = state.t163 ^ state.t138;
        state.t92 = state.t121 | state.t92;
        state.t92 = state.t180 ^ state.t92;
        state.t92 = state.t97 & ~state.t92;
        state.t92 = state.t142 ^ state.t92;
        state.t48 = state.t121 | state.t48;
        state.t48 = state.t43 ^ state.t48;
        state.t48 = state.t48 & state.t97;
        state.t48 = state.t138 ^ state.t48;
        state.t48 = state.t48 | state.t83;
        state.t48 = state.t92 ^ state.t48;
        // t132 absorbs t48, and t48 is immediately reused as scratch; t132 with t49, t60, t64,
        // t119 and t14 drives the steps that follow.
        state.t132 = state.t48 ^ state.t132;
        // t92 = t49 ^ (t132 & ~t49) equals t49 | t132, and t48 then becomes t92 ^ (t14 & (t85 ^
        // (t132 & ~t49))).
        state.t48 = state.t132 & ~state.t49;
        state.t48 = state.t85 ^ state.t48;
        state.t48 = state.t14 & state.t48;
        state.t92 = state.t132 & ~state.t49;
        state.t92 = state.t49 ^ state.t92;
        state.t48 = state.t92 ^ state.t48;
        state.t138 = state.t132 & state.t60;
        state.t138 = state.t74 ^ state.t138;
        state.t90 = state.t138 ^ state.t90;
        state.t43 = state.t132 & ~state.t60;
        state.t142 = state.t43 & ~state.t14;
        state.t142 = state.t138 ^ state.t142;
        state.t43 = state.t14 | state.t43;
        state.t43 = state.t92 ^ state.t43;
        state.t92 = state.t132 & ~state.t119;
        state.t92 = state.t119 ^ state.t92;
        state.t92 = state.t92 | state.t14;
        state.t138 = state.t132 & state.t119;
        state.t138 = state.t8 ^ state.t138;
        state.t180 = state.t132 & state.t49;
        state.t180 = state.t74 ^ state.t180;
        // t74 = t64 ^ (t132 & ~t64) is t64 | t132, and t163 takes the same AND-NOT masked by ~t14
        // before the XOR; with t132=1, t64=0, t14=0 a lane gives t74=1 and t163 = 1 ^ 1 = 0.
        state.t74 = state.t132 & ~state.t64;
        state.t74 = state.t64 ^ state.t74;
        state.t163 = state.t132 & ~state.t64;
        state.t163 = state.t163 & ~state.t14;
        state.t163 = state.t74 ^ state.t163;
        // t74 is overwritten again, now with t132 & t60, after its t64 | t132 value has been
        // consumed by t163.
        state.t74 = state.t132 & state.t60;
        state.t0 = state.t132 & state.t85;
        state.t0 = state.t64 ^ state.t0;
        state.t125 = state.t132 & ~state.t60;
        state.t125 = state.t85 ^ state.t125;
        state.t187 = state.t132 & state.t8;
        state.t131 = state.t132 & state.t64;
        state.t131 = state.t8 ^ state.t131;
        state.t131 = state.t131 & ~state.t14;
        state.t131 = state.t180 ^ state.t131;
        // t180 = t49 ^ t132 ^ t14: a lane is 1 when an odd number of the three bits are set.
        state.t180 = state.t49 ^ state.t132;
        state.t180 = state.t180 ^ state.t14;
        state.t126 = state.t126 ^ state.t132;
        state.t126 = state.t14 & ~state.t126;
        state.t126 = state.t74 ^ state.t126;
        // This is the last read of t119 before it is replaced, so it must stay after the t92 and
        // t138 steps, which also use the older t119.
        state.t119 = state.t132 & ~state.t119;
        state.t119 = state.t14 | state.t119;
        state.t119 = state.t0 ^ state.t119;
        state.t60 = state.t132 & state.t60;
        state.t60 = state.t64 ^ state.t60;
        state.t60 = state.t14 & state.t60;
        state.t60 = state.t74 ^ state.t60;
        // t88 ^ t121 is folded into t96 to finish the t97-gated term from above, after which t88
        // is reused as scratch.
        state.t88 = state.t88 ^ state.t121;
        state.t96 = state.t88 ^ state.t96;
        state.t88 = state.t121 | state.t181;
        state.t88 = state.t18 ^ state.t88;
        state.t141 = state.t88 ^ state.t141;
        state.t141 = state.t141 & ~state.t83;
        state.t88 = state.t182 & ~state.t121;
        state.t88 = state.t184 ^ state.t88;
        // t164 absorbs t88 and t88 becomes its complement; t164 was an input of the first block,
        // so every later read of t164 sees this updated value.
        state.t164 = state.t88 ^ state.t164;
        state.t88 = ~state.t164;
        state.t18 = state.t87 & state.t121;
        state.t18 = state.t57 ^ state.t18;
        state.t34 = state.t18 ^ state.t34;
        // From t34 and t124: t18 = t34 & ~t124, t0 and t165 both equal t124 & ~t34, t8 = AND, t123
        // = XOR, t95 = OR, and t177 = t95 & ~t124 equals t18. With t34=1, t124=0: t18=1, t0=0,
        // t8=0, t123=1, t95=1, t177=1.
        state.t18 = state.t34 & ~state.t124;
        state.t0 = state.t124 & ~state.t34;
        state.t8 = state.t34 & state.t124;
        state.t165 = state.t124 & ~state.t8;
        state.t123 = state.t34 ^ state.t124;
        state.t17 = state.t123 & state.t42;
        state.t168 = ~state.t34;
        state.t95 = state.t34 | state.t124;
        state.t177 = state.t95 & ~state.t124;
        state.t157 = state.t121 | state.t157;
        state.t157 = state.t114 ^ state.t157;
        state.t157 = state.t157 & state.t97;
        state.t182 = state.t121 & ~state.t182;
        state.t182 = state.t184 ^ state.t182;
        // t108 absorbs t182, and t182 and t184 then become its AND with t122 and its AND-NOT with
        // t93.
        state.t108 = state.t182 ^ state.t108;
        state.t182 = state.t108 & state.t122;
        state.t184 = state.t108 & ~state.t93;
        state.t166 = state.t121 | state.t166;
        state.t166 = state.t162 ^ state.t166;
        state.t144 = state.t166 ^ state.t144;
        state.t141 = state.t144 ^ state.t141;
        state.t20 = state.t141 ^ state.t20;
        state.t19 = state.t19 & state.t121;
        state.t19 = state.t181 ^ state.t19;
        state.t19 = state.t97 & ~state.t19;
        state.t19 = state.t183 ^ state.t19;
        state.t19 = state.t19 & ~state.t83;
        state.t19 = state.t96 ^ state.t19;
        // t135 absorbs t19, and t19 is reused as t135 & t24, where t24 still holds the value it
        // got from t128.
        state.t135 = state.t19 ^ state.t135;
        state.t19 = state.t135 & state.t24;
        state.t162 = state.t162 & ~state.t121;
        state.t162 = state.t70 ^ state.t162;
        state.t157 = state.t162 ^ state.t157;
        state.t179 = state.t157 ^ state.t179;
        // t46 still holds the value it got from t66 at the start, because its reassignment comes
        // later; this XOR must stay before that reassignment.
        state.t179 = state.t179 ^ state.t46;
        state.t157 = state.t179 | state.t44;
        state.t162 = state.t179 & state.t44;
        state.t70 = ~state.t179;
        state.t87 = state.t121 | state.t87;
        state.t87 = state.t57 ^ state.t87;
        state.t149 = state.t87 ^ state.t149;
        state.t87 = ~state.t149;
        state.t173 = state.t38 & state.t173;
        state.t173 = state.t99 ^ state.t173;
        state.t173 = state.t76 & state.t173;
        // t46 becomes (t38 & ~t46) ^ t28 while t38 is still its input value; t38 itself is
        // overwritten shortly below from t9 and t89, so these two updates keep this order.
        state.t46 = state.t38 & ~state.t46;
        state.t46 = state.t28 ^ state.t46;
        state.t173 = state.t46 ^ state.t173;
        state.t173 = state.t30 | state.t173;
        state.t33 = state.t46 ^ state.t33;
        state.t173 = state.t33 ^ state.t173;
        state.t173 = state.t54 & ~state.t173;
        state.t173 = state.t58 ^ state.t173;
        // t9 absorbs t173, and then t9, t89, t115, t112, t134 and t63 drive the next block.
        state.t9 = state.t173 ^ state.t9;
        state.t173 = state.t9 | state.t89;
        state.t58 = state.t115 | state.t173;
        state.t58 = state.t9 ^ state.t58;
        state.t33 = state.t173 & state.t112;
        state.t173 = state.t112 & ~state.t173;
        state.t173 = state.t58 ^ state.t173;
        // t58 = t89 & ~t9 and t28 = t89 & ~t58, which reduces to t89 & t9; a lane with t89=1, t9=1
        // gives t58=0, t28=1.
        state.t58 = state.t89 & ~state.t9;
        state.t28 = state.t89 & ~state.t58;
        state.t133 = state.t58 ^ state.t133;
        state.t133 = state.t133 & ~state.t112;
        state.t133 = state.t158 ^ state.t133;
        state.t118 = state.t58 ^ state.t118;
        // t38 = t9 & ~t89; below, t28 = t89 | t38 reduces to t89 | t9 and t76 = t9 ^ t89, so a
        // lane with t9=1, t89=0 gives t38=1, t28=1, t76=1.
        state.t38 = state.t9 & ~state.t89;
        state.t76 = state.t112 & ~state.t38;
        state.t76 = state.t118 ^ state.t76;
        state.t35 = state.t76 ^ state.t35;
        state.t153 = state.t38 ^ state.t153;
        state.t153 = state.t112 & ~state.t153;
        state.t153 = state.t28 ^ state.t153;
        state.t153 = state.t134 & ~state.t153;
        state.t28 = state.t89 | state.t38;
        state.t76 = state.t9 ^ state.t89;
        state.t118 = state.t76 & ~state.t115;
        state.t118 = state.t76 ^ state.t118;
        state.t118 = state.t118 & state.t112;
        state.t118 = state.t158 ^ state.t118;
        state.t118 = state.t134 & ~state.t118;
        state.t118 = state.t173 ^ state.t118;
        // t63 overrides this result by OR; t8 also gets a t63 OR below, while t58 is gated by t63
        // & and t36 masked by ~t63, so t63 both forces and gates outputs.
        state.t118 = state.t63 | state.t118;
        state.t109 = state.t76 ^ state.t109;
        state.t173 = state.t109 & ~state.t112;
        state.t173 = state.t109 ^ state.t173;
        state.t158 = state.t109 & state.t112;
        state.t109 = state.t112 & ~state.t109;
        state.t109 = state.t58 ^ state.t109;
        state.t58 = state.t115 | state.t76;
        state.t58 = state.t38 ^ state.t58;
        state.t58 = state.t112 & ~state.t58;
        state.t38 = state.t76 ^ state.t115;
        state.t33 = state.t38 ^ state.t33;
        state.t153 = state.t33 ^ state.t153;
        state.t118 = state.t153 ^ state.t118;
        // t26 absorbs t118, t118 becomes t135 & ~t26, and the following block crosses t26 with
        // t34, t124, t42 and t135.
        state.t26 = state.t118 ^ state.t26;
        state.t118 = state.t135 & ~state.t26;
        state.t33 = state.t26 & state.t95;
        state.t38 = state.t26 & state.t18;
        state.t38 = state.t177 ^ state.t38;
        state.t99 = state.t26 & state.t34;
        state.t99 = state.t123 ^ state.t99;
        state.t99 = state.t99 & state.t42;
        state.t57 = state.t26 ^ state.t135;
        state.t96 = state.t26 & state.t124;
        state.t96 = state.t34 ^ state.t96;
        state.t183 = state.t96 & ~state.t42;
        state.t181 = state.t26 & ~state.t34;
        state.t181 = state.t18 ^ state.t181;
        state.t181 = state.t181 & ~state.t42;
        state.t177 = state.t26 & ~state.t177;
        state.t177 = state.t0 ^ state.t177;
        state.t177 = state.t177 & ~state.t42;
        state.t18 = state.t26 & ~state.t8;
        state.t18 = state.t95 ^ state.t18;
        state.t141 = state.t26 & state.t124;
        state.t183 = state.t141 ^ state.t183;
        state.t141 = state.t26 & ~state.t165;
        state.t141 = state.t123 ^ state.t141;
        state.t144 = state.t42 | state.t141;
        state.t166 = state.t26 & ~state.t34;
        state.t166 = state.t124 ^ state.t166;
        // t114 and t166 get the identical value t42 | t166 here; they diverge only when later XORs
        // fold different terms into each.
        state.t114 = state.t42 | state.t166;
        state.t166 = state.t42 | state.t166;
        state.t0 = state.t26 & state.t0;
        state.t0 = state.t42 | state.t0;
        // From t26 and t135: t175 = AND, t71 = t135 & ~t26, t127 = OR, and both t101 and t139
        // equal t26 & ~t135, so t147 and t154 are each t105 & t139. With t26=1, t135=0: t175=0,
        // t71=0, t127=1, t101=1.
        state.t175 = state.t26 & state.t135;
        state.t71 = state.t135 & ~state.t175;
        state.t104 = state.t105 & state.t175;
        state.t127 = state.t26 | state.t135;
        state.t101 = state.t127 & ~state.t135;
        state.t139 = state.t26 & ~state.t135;
        state.t147 = state.t105 & state.t139;
        state.t154 = state.t105 & state.t139;
        state.t156 = state.t26 & ~state.t165;
        state.t156 = state.t95 ^ state.t156;
        state.t0 = state.t156 ^ state.t0;
        state.t144 = state.t156 ^ state.t144;
        state.t156 = state.t26 & ~state.t95;
        state.t156 = state.t95 ^ state.t156;
        state.t156 = state.t42 | state.t156;
        state.t156 = state.t33 ^ state.t156;
        state.t33 = state.t26 & ~state.t165;
        state.t72 = state.t42 | state.t33;
        state.t72 = state.t141 ^ state.t72;
        state.t114 = state.t33 ^ state.t114;
        state.t33 = state.t26 & ~state.t123;
        state.t141 = state.t33 & ~state.t42;
        state.t141 = state.t18 ^ state.t141;
        state.t17 = state.t33 ^ state.t17;
        state.t33 = state.t26 & ~state.t124;
        state.t33 = state.t124 ^ state.t33;
        state.t33 = state.t33 & ~state.t42;
        state.t33 = state.t96 ^ state.t33;
        state.t96 = state.t26 & ~state.t34;
        state.t96 = state.t123 ^ state.t96;
        state.t166 = state.t96 ^ state.t166;
        // t42 is overwritten only now, after every step in this block that used it as a mask.
        state.t42 = state.t96 & ~state.t42;
        state.t42 = state.t38 ^ state.t42;
        state.t177 = state.t96 ^ state.t177;
        state.t95 = state.t26 & state.t95;
        state.t95 = state.t8 ^ state.t95;
        state.t146 = state.t95 ^ state.t146;
        state.t95 = state.t9 & ~state.t115;
        state.t8 = state.t95 & state.t112;
        state.t8 = state.t134 & state.t8;
        state.t8 = state.t173 ^ state.t8;
        state.t8 = state.t63 | state.t8;
        state.t173 = state.t9 & state.t89;
        state.t36 = state.t173 ^ state.t36;
        state.t36 = state.t36 & state.t112;
        state.t173 = state.t9 & ~state.t115;
        state.t173 = state.t76 ^ state.t173;
        state.t58 = state.t173 ^ state.t58;
        state.t58 = state.t134 & ~state.t58;
        state.t58 = state.t109 ^ state.t58;
        state.t58 = state.t63 & state.t58;
        state.t58 = state.t153 ^ state.t58;
        // t30 absorbs t58; t30 has masked many earlier results, and from here on it is paired with
        // t44 and t179.
        state.t30 = state.t58 ^ state.t30;
        // From t44 and t30: t58 = XOR, t153 = AND, t109 = t44 & ~t30, t76 = t30 & ~t44, t96 = t30
        // & ~t76 reducing to t30 & t44, and t18 = OR. With t44=0, t30=1: t58=1, t153=0, t109=0,
        // t76=1, t96=0.
        state.t58 = state.t44 ^ state.t30;
        state.t153 = state.t44 & state.t30;
        state.t109 = state.t44 & ~state.t30;
        state.t173 = state.t30 | state.t109;
        state.t173 = state.t173 & ~state.t179;
        state.t76 = state.t30 & ~state.t44;
        state.t96 = state.t30 & ~state.t76;
        state.t38 = state.t96 & ~state.t179;
        state.t123 = state.t179 | state.t96;
        state.t18 = state.t44 | state.t30;
        state.t111 = ~state.t30;
        state.t69 = state.t115 | state.t9;
        state.t69 = state.t28 ^ state.t69;
        state.t28 = state.t112 | state.t69;
        state.t28 = state.t95 ^ state.t28;
        state.t28 = state.t134 & state.t28;
        state.t28 = state.t133 ^ state.t28;
        state.t8 = state.t28 ^ state.t8;
        // t40 absorbs t8 and t8 becomes its complement, so each lane of t8 is the inverse of t40
        // until t8 is next written.
        state.t40 = state.t8 ^ state.t40;
        state.t8 = ~state.t40;
        state.t36 = state.t69 ^ state.t36;
        state.t36 = state.t134 & state.t36;
        state.t158 = state.t69 ^ state.t158;
        state.t36 = state.t158 ^ state.t36;
        state.t36 = state.t36 & ~state.t63;
        state.t36 = state.t35 ^ state.t36;
        // t12 absorbs t36; then t36 = t20 & ~t12, t158 = XOR, t69 = t12 & ~t20, t28 = t69 | t20
        // reducing to t12 | t20, and t95 = AND. With t12=1, t20=0: t36=0, t158=1, t69=1, t28=1,
        // t95=0.
        state.t12 = state.t36 ^ state.t12;
        state.t36 = state.t20 & ~state.t12;
        state.t35 = state.t36 & ~state.t122;
        state.t158 = state.t12 ^ state.t20;
        state.t69 = state.t12 & ~state.t20;
        state.t28 = state.t69 | state.t20;
        state.t133 = ~state.t12;
        state.t95 = state.t20 & state.t12;
        // The t46 rebuilt from t38 and t28 is folded into t91 and then, through t94 gated by t54
        // and combined with t73, into t61.
        state.t91 = state.t46 ^ state.t91;
        state.t94 = state.t91 ^ state.t94;
        state.t94 = state.t54 & state.t94;
        state.t94 = state.t73 ^ state.t94;
        // t61 absorbs t94 and selects in the next block: terms t61 & x or t61 & ~x are XORed with
        // partners such as t136, t1, t155 and t130, while t15, t31 and t23 mask, override or gate
        // the results.
        state.t61 = state.t94 ^ state.t61;
        state.t94 = state.t61 & ~state.t100;
        state.t94 = state.t136 ^ state.t94;
        state.t73 = state.t61 & ~state.t39;
        state.t73 = state.t1 ^ state.t73;
        state.t73 = state.t73 & ~state.t15;
        state.t73 = state.t81 ^ state.t73;
        state.t91 = state.t61 & ~state.t39;
        state.t91 = state.t39 ^ state.t91;
        state.t91 = state.t31 | state.t91;
        state.t46 = state.t61 & state.t136;
        state.t46 = state.t39 ^ state.t46;
        state.t98 = state.t61 & state.t171;
        state.t98 = state.t155 ^ state.t98;
        state.t113 = state.t98 ^ state.t113;
        state.t98 = state.t61 & ~state.t136;
        state.t98 = state.t1 ^ state.t98;
        state.t68 = state.t61 & state.t171;
        state.t91 = state.t68 ^ state.t91;
        state.t91 = state.t23 & state.t91;
        state.t68 = state.t61 & ~state.t186;
        state.t68 = state.t15 | state.t68;
        state.t68 = state.t46 ^ state.t68;
        state.t46 = state.t61 & ~state.t100;
        state.t46 = state.t155 ^ state.t46;
        state.t13 = state.t61 & state.t171;
        state.t13 = state.t100 ^ state.t13;
        state.t13 = state.t31 | state.t13;
        state.t151 = state.t61 & ~state.t151;
        state.t151 = state.t130 ^ state.t151;
        state.t159 = state.t151 ^ state.t159;
        // t151 = t86 ^ (t159 & t86 & ~t24), which is t86 & ~(t159 & ~t24); a lane with t159=1,
        // t86=1, t24=0 gives 0.
        state.t151 = state.t159 & state.t86;

        state.t151 = state.t151 & ~state.t24;
        state.t151 = state.t86 ^ state.t151;
        state.t6 = state.t151 ^ state.t6;
        state.t130 = state.t86 & ~state.t159;
        state.t130 = state.t130 & ~state.t24;
        state.t130 = state.t86 ^ state.t130;
        state.t137 = state.t159 & ~state.t86;
        state.t116 = state.t137 & ~state.t24;
        state.t116 = state.t137 ^ state.t116;
        state.t128 = state.t116 ^ state.t128;
        state.t116 = state.t24 | state.t137;
        state.t116 = state.t86 ^ state.t116;
        state.t137 = state.t24 | state.t137;
        state.t79 = state.t159 | state.t86;
        state.t79 = state.t79 ^ state.t24;
        state.t79 = state.t79 & state.t44;
        state.t106 = state.t159 & ~state.t24;
        state.t106 = state.t86 ^ state.t106;
        state.t152 = state.t44 | state.t106;
        state.t152 = state.t151 ^ state.t152;
        state.t151 = state.t106 & ~state.t44;
        state.t151 = state.t86 ^ state.t151;
        state.t79 = state.t106 ^ state.t79;
        state.t106 = ~state.t159;
        // t80 = t159 ^ t86 is folded into t185, which last held t24 | t86; a lane with t159=1,
        // t86=0, t24=0 gives 1 ^ 0 = 1.
        state.t80 = state.t159 ^ state.t86;
        state.t185 = state.t80 ^ state.t185;
        state.t59 = state.t44 | state.t185;
        state.t59 = state.t137 ^ state.t59;
        state.t185 = state.t185 & ~state.t44;
        state.t137 = state.t24 | state.t80;
        state.t137 = state.t159 ^ state.t137;
        state.t16 = state.t44 | state.t137;
        state.t16 = state.t86 ^ state.t16;
        state.t137 = state.t44 | state.t137;
        state.t137 = state.t116 ^ state.t137;
        state.t116 = state.t24 | state.t80;
        state.t116 = state.t86 ^ state.t116;
        // t86 is overwritten for the first time: t116 ^ (t116 & ~t44) reduces to t116 & t44. Every
        // earlier read of t86 used its input value, so this line must stay after them.
        state.t86 = state.t116 & ~state.t44;
        state.t86 = state.t116 ^ state.t86;
        state.t116 = state.t80 ^ state.t24;
        state.t3 = state.t116 ^ state.t3;
        state.t116 = state.t80 & ~state.t24;
        state.t116 = state.t159 ^ state.t116;
        state.t185 = state.t116 ^ state.t185;
        state.t80 = state.t80 & state.t44;
        state.t80 = state.t66 ^ state.t80;
        state.t159 = state.t159 & ~state.t44;
        state.t159 = state.t130 ^ state.t159;
        state.t148 = state.t61 & ~state.t148;
        state.t148 = state.t172 ^ state.t148;
        // t2 absorbs t148 and becomes the central selector of the long block that follows, crossed
        // with t135, t24, t127, t149, t105, t10 and t40.
        state.t2 = state.t148 ^ state.t2;
        state.t148 = state.t105 & state.t2;
        state.t148 = state.t57 ^ state.t148;
        state.t172 = state.t135 & state.t2;
        state.t101 = state.t2 | state.t101;
        state.t101 = state.t118 ^ state.t101;
        state.t130 = state.t2 & ~state.t24;
        state.t66 = state.t130 ^ state.t135;
        state.t116 = state.t135 & state.t130;
        state.t116 = state.t130 ^ state.t116;
        state.t116 = state.t116 & state.t149;
        state.t130 = state.t127 & ~state.t2;
        state.t130 = state.t139 ^ state.t130;
        state.t75 = state.t2 | state.t71;
        state.t75 = state.t10 & ~state.t75;
        // t175, which held t26 & t135, has t2 folded in before it feeds t104.
        state.t175 = state.t175 ^ state.t2;
        state.t104 = state.t175 ^ state.t104;
        state.t104 = state.t10 & ~state.t104;
        state.t104 = state.t148 ^ state.t104;
        state.t148 = state.t2 | state.t127;
        state.t148 = state.t127 ^ state.t148;
        state.t147 = state.t148 ^ state.t147;
        state.t147 = state.t10 & state.t147;
        // t175 is reassigned to t2 | t24, read several times, and then narrowed to t175 & ~t24,
        // which reduces to t2 & ~t24.
        state.t175 = state.t2 | state.t24;
        state.t169 = state.t135 & ~state.t175;
        state.t169 = state.t175 ^ state.t169;
        state.t169 = state.t149 | state.t169;
        state.t116 = state.t175 ^ state.t116;
        state.t120 = state.t135 & state.t175;
        state.t103 = state.t149 | state.t175;
        state.t25 = state.t135 & state.t175;
        state.t25 = state.t24 ^ state.t25;
        state.t169 = state.t25 ^ state.t169;
        state.t169 = state.t169 & ~state.t40;
        state.t175 = state.t175 & ~state.t24;
        state.t25 = state.t118 & ~state.t2;
        state.t25 = state.t57 ^ state.t25;
        state.t145 = state.t105 & ~state.t25;
        state.t77 = state.t105 & state.t25;
        state.t107 = ~state.t2;
        state.t188 = state.t2 | state.t127;
        state.t188 = state.t71 ^ state.t188;
        state.t188 = state.t105 & state.t188;
        state.t188 = state.t101 ^ state.t188;
        state.t101 = state.t2 | state.t135;
        state.t101 = state.t127 ^ state.t101;
        state.t170 = state.t105 & ~state.t101;
        state.t62 = state.t24 & ~state.t2;
        state.t189 = state.t135 & state.t62;
        state.t189 = state.t189 & ~state.t149;
        state.t190 = state.t149 | state.t62;
        state.t190 = state.t66 ^ state.t190;
        state.t66 = state.t135 & state.t62;
        state.t62 = state.t62 & state.t149;
        state.t191 = state.t139 & ~state.t2;
        state.t191 = state.t10 & ~state.t191;
        // t192 = t2 ^ t24 is kept for several later XORs; t194 = t24 ^ (t135 & ~t192), so a lane
        // with t2=1, t24=0, t135=1 gives t192=1 and t194=0.
        state.t192 = state.t2 ^ state.t24;
        state.t193 = state.t192 & ~state.t149;
        state.t194 = state.t135 & ~state.t192;

        state.t194 = state.t24 ^ state.t194;
        state.t62 = state.t194 ^ state.t62;
        state.t62 = state.t40 | state.t62;
        state.t62 = state.t116 ^ state.t62;
        state.t66 = state.t192 ^ state.t66;
        state.t193 = state.t66 ^ state.t193;
        state.t193 = state.t193 & ~state.t40;
        state.t66 = state.t127 & ~state.t2;
        state.t66 = state.t57 ^ state.t66;
        state.t66 = state.t105 & state.t66;
        state.t66 = state.t25 ^ state.t66;
        state.t75 = state.t66 ^ state.t75;
        state.t75 = state.t34 | state.t75;
        state.t57 = state.t57 & ~state.t2;
        state.t77 = state.t57 ^ state.t77;
        state.t71 = state.t2 | state.t71;
        state.t71 = state.t135 ^ state.t71;
        state.t66 = state.t71 | state.t105;
        state.t66 = state.t25 ^ state.t66;
        state.t191 = state.t66 ^ state.t191;
        state.t75 = state.t191 ^ state.t75;
        state.t45 = state.t75 ^ state.t45;
        state.t145 = state.t71 ^ state.t145;
        state.t127 = state.t127 & ~state.t2;
        state.t127 = state.t135 ^ state.t127;
        state.t170 = state.t127 ^ state.t170;
        state.t127 = state.t127 & ~state.t105;
        state.t127 = state.t101 ^ state.t127;
        state.t147 = state.t127 ^ state.t147;
        state.t147 = state.t34 | state.t147;
        // t127 restarts as t2 & t24 once its earlier values have been consumed.
        state.t127 = state.t2 & state.t24;
        state.t101 = state.t149 | state.t127;
        state.t101 = state.t19 ^ state.t101;
        state.t101 = state.t40 | state.t101;
        state.t120 = state.t127 ^ state.t120;
        state.t19 = state.t135 & state.t127;
        state.t71 = state.t40 | state.t19;
        state.t101 = state.t19 ^ state.t101;
        state.t19 = state.t135 & ~state.t127;
        state.t19 = state.t2 ^ state.t19;
        state.t19 = state.t19 & ~state.t149;
        state.t19 = state.t120 ^ state.t19;
        state.t120 = state.t135 & ~state.t127;
        state.t120 = state.t149 | state.t120;
        state.t120 = state.t192 ^ state.t120;
        state.t71 = state.t120 ^ state.t71;
        state.t172 = state.t127 ^ state.t172;
        state.t120 = state.t135 & ~state.t127;
        state.t120 = state.t24 ^ state.t120;
        state.t189 = state.t120 ^ state.t189;
        state.t189 = state.t189 & ~state.t40;
        state.t189 = state.t190 ^ state.t189;
        // Builds t127 = t149 & ~(t175 ^ (t135 & ~(t24 & ~t127))) in four steps on the t2 & t24
        // value; the inner t24 & ~t127 reduces to t24 & ~t2.
        state.t127 = state.t24 & ~state.t127;
        state.t127 = state.t135 & ~state.t127;
        state.t127 = state.t175 ^ state.t127;
        state.t127 = state.t149 & ~state.t127;
        state.t175 = state.t135 & state.t2;
        state.t175 = state.t2 ^ state.t175;
        state.t175 = state.t175 & ~state.t149;
        state.t175 = state.t172 ^ state.t175;
        state.t172 = state.t135 & ~state.t2;
        state.t172 = state.t135 ^ state.t172;
        // t24 is overwritten here for the first time since t128 was folded into it, so every
        // earlier read in this block saw that value; the new t24 is folded into t147 along with
        // t39.
        state.t24 = state.t172 & ~state.t105;
        state.t24 = state.t148 ^ state.t24;
        state.t24 = state.t10 & ~state.t24;
        state.t24 = state.t188 ^ state.t24;
        state.t147 = state.t24 ^ state.t147;
        state.t147 = state.t147 ^ state.t39;
        state.t172 = state.t105 & state.t172;
        state.t172 = state.t130 ^ state.t172;
        state.t172 = state.t10 & state.t172;
        state.t172 = state.t170 ^ state.t172;
        state.t172 = state.t172 & ~state.t34;
        state.t172 = state.t104 ^ state.t172;
        // t56 = ~(t172 ^ old t56): in a lane where both are 1 the XOR is 0 and the complement
        // gives 1. t55, t51, t7, t161, t129 and t83 are later updated with the same
        // XOR-then-complement shape.
        state.t56 = state.t172 ^ state.t56;
        state.t56 = ~state.t56;
        state.t118 = state.t118 & ~state.t2;
        state.t118 = state.t26 ^ state.t118;
        state.t154 = state.t118 ^ state.t154;
        state.t154 = state.t10 & ~state.t154;
        state.t154 = state.t145 ^ state.t154;
        state.t145 = state.t135 & state.t2;
        state.t145 = state.t192 ^ state.t145;
        state.t127 = state.t145 ^ state.t127;
        state.t169 = state.t127 ^ state.t169;
        state.t103 = state.t145 ^ state.t103;
        state.t103 = state.t103 & ~state.t40;
        state.t103 = state.t175 ^ state.t103;
        state.t149 = state.t145 & ~state.t149;
        state.t149 = state.t194 ^ state.t149;
        state.t149 = state.t40 | state.t149;
        state.t149 = state.t19 ^ state.t149;
        // This line is the last use of t2 as a selector; afterwards t2 is scratch, first for the
        // t134 update and again for t98 & ~t15.
        state.t2 = state.t139 ^ state.t2;
        state.t2 = state.t105 & ~state.t2;
        state.t2 = state.t57 ^ state.t2;
        state.t2 = state.t10 & state.t2;
        state.t2 = state.t77 ^ state.t2;
        state.t2 = state.t34 | state.t2;
        state.t2 = state.t154 ^ state.t2;
        state.t134 = state.t2 ^ state.t134;
        // t136, t81, t1, t39 and t155 return to the t61 select pattern, using the t61 value set
        // when it absorbed t94, which has not changed since.
        state.t136 = state.t61 & ~state.t136;
        state.t81 = state.t61 & ~state.t81;
        state.t81 = state.t7 ^ state.t81;
        state.t81 = state.t31 | state.t81;
        state.t81 = state.t98 ^ state.t81;
        state.t81 = state.t23 & ~state.t81;
        state.t98 = state.t61 & ~state.t7;
        state.t2 = state.t98 & ~state.t15;
        state.t2 = state.t61 ^ state.t2;
        state.t13 = state.t2 ^ state.t13;
        state.t13 = state.t23 & ~state.t13;
        state.t98 = state.t15 | state.t98;
        state.t1 = state.t61 & state.t1;
        state.t1 = state.t39 ^ state.t1;
        state.t1 = state.t1 & state.t15;
        state.t39 = state.t61 & ~state.t155;
        state.t39 = state.t7 ^ state.t39;
        state.t39 = state.t15 | state.t39;
        state.t39 = state.t94 ^ state.t39;
        state.t39 = state.t31 | state.t39;
        state.t39 = state.t68 ^ state.t39;
        state.t81 = state.t39 ^ state.t81;
        // t50 absorbs t81 and t81 becomes its complement; t50 then overrides t17, t141 and t183 by
        // OR and masks t114 by AND-NOT.
        state.t50 = state.t81 ^ state.t50;
        state.t81 = ~state.t50;
        state.t155 = state.t155 ^ state.t61;
        state.t98 = state.t155 ^ state.t98;
        state.t110 = state.t61 & ~state.t110;
        state.t110 = state.t78 ^ state.t110;
        // t22 absorbs t110 and selects among the t132-derived words (t187, t90, t48, t125, t85,
        // t163, t74, t138), with t30 gating pairs before the results are folded into t55, t29,
        // t112 and t51.
        state.t22 = state.t110 ^ state.t22;
        state.t187 = state.t22 & ~state.t187;
        state.t187 = state.t142 ^ state.t187;
        state.t90 = state.t22 & ~state.t90;
        state.t90 = state.t92 ^ state.t90;
        state.t90 = state.t30 & state.t90;
        state.t48 = state.t22 & state.t48;
        state.t48 = state.t126 ^ state.t48;
        state.t90 = state.t48 ^ state.t90;
        state.t55 = state.t90 ^ state.t55;
        state.t55 = ~state.t55;
        state.t125 = state.t22 & state.t125;
        state.t125 = state.t119 ^ state.t125;
        state.t85 = state.t22 & state.t85;
        state.t85 = state.t43 ^ state.t85;
        state.t85 = state.t30 & ~state.t85;
        state.t85 = state.t187 ^ state.t85;
        state.t29 = state.t85 ^ state.t29;
        state.t163 = state.t22 & ~state.t163;
        state.t163 = state.t180 ^ state.t163;
        state.t74 = state.t22 & ~state.t74;
        state.t74 = state.t60 ^ state.t74;
        state.t74 = state.t74 & state.t30;
        state.t74 = state.t163 ^ state.t74;
        state.t112 = state.t74 ^ state.t112;
        state.t138 = state.t22 & state.t138;
        state.t138 = state.t131 ^ state.t138;
        state.t138 = state.t30 & ~state.t138;
        state.t138 = state.t125 ^ state.t138;
        state.t51 = state.t138 ^ state.t51;
        state.t51 = ~state.t51;
        state.t102 = state.t61 & state.t102;
        state.t102 = state.t27 ^ state.t102;
        // t4 absorbs t102 and selects among the t26- and t42-derived words, with t50 overriding,
        // and the results land in t7, t161, t47 and t21.
        state.t4 = state.t102 ^ state.t4;
        state.t156 = state.t4 & ~state.t156;
        state.t156 = state.t72 ^ state.t156;
        state.t17 = state.t4 & state.t17;
        state.t17 = state.t42 ^ state.t17;
        state.t17 = state.t50 | state.t17;
        state.t114 = state.t4 & ~state.t114;
        state.t114 = state.t146 ^ state.t114;
        state.t114 = state.t114 & ~state.t50;
        state.t144 = state.t4 & ~state.t144;
        state.t144 = state.t177 ^ state.t144;
        state.t17 = state.t144 ^ state.t17;
        state.t7 = state.t17 ^ state.t7;
        state.t7 = ~state.t7;
        state.t99 = state.t4 & ~state.t99;
        state.t99 = state.t33 ^ state.t99;
        state.t141 = state.t4 & state.t141;
        state.t141 = state.t165 ^ state.t141;
        state.t141 = state.t50 | state.t141;
        state.t141 = state.t156 ^ state.t141;
        state.t161 = state.t141 ^ state.t161;
        state.t161 = ~state.t161;
        state.t181 = state.t4 & ~state.t181;
        state.t181 = state.t0 ^ state.t181;
        state.t114 = state.t181 ^ state.t114;
        state.t47 = state.t114 ^ state.t47;
        state.t183 = state.t4 & state.t183;
        state.t183 = state.t166 ^ state.t183;
        state.t183 = state.t50 | state.t183;
        state.t183 = state.t99 ^ state.t183;
        state.t21 = state.t183 ^ state.t21;
        // t183 is recomputed as t100 ^ (t61 & ~t100), which is t100 | t61, and feeds both t176 and
        // t1.
        state.t183 = state.t61 & ~state.t100;
        state.t183 = state.t100 ^ state.t183;
        state.t176 = state.t183 ^ state.t176;
        state.t176 = state.t176 & ~state.t31;
        state.t176 = state.t73 ^ state.t176;
        state.t176 = state.t23 & ~state.t176;
        state.t1 = state.t183 ^ state.t1;
        state.t1 = state.t31 | state.t1;
        state.t1 = state.t113 ^ state.t1;
        state.t176 = state.t1 ^ state.t176;
        // t54 absorbs t176, and t176 is immediately reused as t44 ^ t54; the next block crosses
        // the new t54 with t44, t30, t179, t164 and t49.
        state.t54 = state.t176 ^ state.t54;
        state.t176 = state.t44 ^ state.t54;
        state.t1 = state.t54 | state.t18;
        state.t1 = state.t58 ^ state.t1;
        state.t1 = state.t179 | state.t1;
        state.t113 = state.t54 | state.t30;
        state.t113 = state.t58 ^ state.t113;
        state.t38 = state.t113 ^ state.t38;
        state.t113 = state.t76 & ~state.t54;
        state.t173 = state.t113 ^ state.t173;
        state.t173 = state.t164 | state.t173;
        state.t73 = state.t54 | state.t76;
        state.t73 = state.t30 ^ state.t73;
        state.t100 = state.t58 & ~state.t54;
        state.t18 = state.t54 | state.t18;
        state.t18 = state.t44 ^ state.t18;
        state.t99 = state.t179 | state.t18;
        state.t157 = state.t18 ^ state.t157;
        state.t157 = state.t164 | state.t157;
        state.t50 = state.t153 & ~state.t54;
        state.t50 = state.t50 & ~state.t179;
        state.t50 = state.t164 | state.t50;
        state.t166 = state.t54 | state.t30;
        state.t166 = state.t96 ^ state.t166;
        state.t96 = state.t76 & ~state.t54;
        state.t96 = state.t76 ^ state.t96;
        state.t96 = state.t179 | state.t96;
        state.t114 = state.t30 & ~state.t54;
        state.t96 = state.t114 ^ state.t96;
        state.t114 = state.t54 | state.t30;
        state.t114 = state.t30 ^ state.t114;
        state.t114 = state.t114 & ~state.t179;
        state.t114 = state.t100 ^ state.t114;
        state.t100 = state.t109 & ~state.t54;
        state.t100 = state.t109 ^ state.t100;
        state.t181 = state.t179 | state.t100;
        state.t181 = state.t176 ^ state.t181;
        state.t176 = state.t44 & ~state.t54;
        state.t176 = state.t30 ^ state.t176;
        state.t1 = state.t176 ^ state.t1;
        state.t50 = state.t1 ^ state.t50;
        state.t176 = state.t179 & state.t176;
        state.t176 = state.t113 ^ state.t176;
        state.t157 = state.t176 ^ state.t157;
        state.t157 = state.t157 & ~state.t49;
        // t44 is overwritten inside this block, first as t76 ^ (t54 | t44) and later as the
        // complement of t54, so any step that needs the t44 input must stay above this line.
        state.t44 = state.t54 | state.t44;
        state.t44 = state.t76 ^ state.t44;
        state.t99 = state.t44 ^ state.t99;
        state.t44 = state.t54 | state.t76;
        state.t44 = state.t44 & ~state.t179;
        state.t44 = state.t18 ^ state.t44;
        state.t44 = state.t164 | state.t44;
        state.t44 = state.t114 ^ state.t44;
        state.t157 = state.t44 ^ state.t157;
        state.t157 = state.t157 ^ state.t61;
        state.t157 = ~state.t157;
        state.t44 = ~state.t54;
        state.t114 = state.t76 & ~state.t54;
        state.t114 = state.t153 ^ state.t114;
        state.t153 = state.t179 | state.t114;
        state.t153 = state.t100 ^ state.t153;
        state.t153 = state.t153 & ~state.t164;
        state.t153 = state.t38 ^ state.t153;
        state.t114 = state.t114 & ~state.t179;
        state.t114 = state.t166 ^ state.t114;
        state.t114 = state.t114 & ~state.t164;
        state.t114 = state.t181 ^ state.t114;
        state.t181 = state.t109 & ~state.t54;
        state.t181 = state.t58 ^ state.t181;
        state.t162 = state.t181 ^ state.t162;
        state.t162 = state.t164 | state.t162;
        state.t162 = state.t96 ^ state.t162;
        state.t162 = state.t49 | state.t162;
        state.t162 = state.t153 ^ state.t162;
        // t9 absorbs t162 here and t121 absorbs t173 below; both were already folded once earlier,
        // so these fields take two separate updates per call.
        state.t9 = state.t162 ^ state.t9;
        state.t179 = state.t181 & ~state.t179;
        state.t179 = state.t73 ^ state.t179;
        state.t173 = state.t179 ^ state.t173;
        state.t173 = state.t173 & ~state.t49;
        state.t173 = state.t114 ^ state.t173;
        state.t121 = state.t173 ^ state.t121;
        state.t76 = state.t54 | state.t76;
        state.t76 = state.t109 ^ state.t76;
        state.t123 = state.t76 ^ state.t123;
        state.t123 = state.t123 & ~state.t164;
        state.t123 = state.t99 ^ state.t123;
        state.t123 = state.t49 | state.t123;
        state.t123 = state.t50 ^ state.t123;
        // t129 gets its second update, XOR then complement, so a lane where t123 and the old t129
        // match ends as 1.
        state.t129 = state.t123 ^ state.t129;
        state.t129 = ~state.t129;
        state.t183 = state.t15 | state.t183;
        state.t183 = state.t183 & ~state.t31;
        state.t183 = state.t98 ^ state.t183;
        state.t13 = state.t183 ^ state.t13;
        // t32 absorbs t13 and selects among the t2 and t159/t86 block words, folding the results
        // into t37, t89, t83, t137, t41, t67, t84 and t101.
        state.t32 = state.t13 ^ state.t32;
        state.t193 = state.t32 | state.t193;
        state.t193 = state.t149 ^ state.t193;
        state.t37 = state.t193 ^ state.t37;
        state.t137 = state.t32 & ~state.t137;
        state.t137 = state.t6 ^ state.t137;
        state.t137 = state.t164 & ~state.t137;
        state.t152 = state.t32 & state.t152;
        state.t152 = state.t79 ^ state.t152;
        state.t152 = state.t152 & ~state.t164;
        state.t159 = state.t32 & state.t159;
        state.t159 = state.t164 | state.t159;
        state.t103 = state.t103 | state.t32;
        state.t103 = state.t169 ^ state.t103;
        state.t89 = state.t103 ^ state.t89;
        state.t86 = state.t32 & ~state.t86;
        state.t86 = state.t3 ^ state.t86;
        state.t152 = state.t86 ^ state.t152;
        state.t83 = state.t152 ^ state.t83;
        state.t83 = ~state.t83;
        state.t137 = state.t86 ^ state.t137;
        state.t137 = state.t137 ^ state.t31;
        state.t137 = ~state.t137;
        state.t59 = state.t32 & state.t59;
        state.t59 = state.t185 ^ state.t59;
        state.t159 = state.t59 ^ state.t159;
        state.t41 = state.t159 ^ state.t41;
        state.t62 = state.t62 & ~state.t32;
        state.t62 = state.t189 ^ state.t62;
        state.t67 = state.t62 ^ state.t67;
        state.t16 = state.t32 & ~state.t16;
        state.t16 = state.t128 ^ state.t16;
        // t16 & ~t164 is the last read of the t164 updated from t88; t164 is then XORed with t151
        // and folded into t84.
        state.t164 = state.t16 & ~state.t164;
        state.t151 = state.t32 & ~state.t151;
        state.t151 = state.t80 ^ state.t151;
        state.t164 = state.t151 ^ state.t164;
        state.t84 = state.t164 ^ state.t84;
        state.t101 = state.t101 & ~state.t32;
        state.t101 = state.t71 ^ state.t101;
        state.t101 = state.t101 ^ state.t15;
        state.t101 = ~state.t101;
        state.t171 = state.t61 & state.t171;
        state.t171 = state.t186 ^ state.t171;
        state.t186 = state.t171 & ~state.t15;
        state.t186 = state.t136 ^ state.t186;
        // t31 is read as a mask one last time in t186 & ~t31, then rebuilt and XORed into t91,
        // which t140 absorbs.
        state.t31 = state.t186 & ~state.t31;
        state.t171 = state.t15 | state.t171;
        state.t171 = state.t46 ^ state.t171;
        state.t31 = state.t171 ^ state.t31;
        state.t91 = state.t31 ^ state.t91;
        state.t140 = state.t91 ^ state.t140;
        // The final block crosses t140 with t122, t108, t93, t20, t12 and t4, reusing earlier
        // names as scratch; t186 takes t15 & ~t108 before t15 is widened by t108, so it sees the
        // narrower t122 | t140.
        state.t91 = state.t108 & ~state.t140;
        state.t95 = state.t95 & ~state.t140;
        state.t95 = state.t20 ^ state.t95;
        state.t95 = state.t95 & state.t122;
        state.t31 = state.t93 & state.t140;
        state.t171 = state.t31 & ~state.t122;
        state.t171 = state.t108 & state.t171;
        state.t171 = state.t132 & ~state.t171;
        state.t46 = state.t28 & ~state.t140;
        state.t46 = state.t20 ^ state.t46;
        state.t15 = state.t122 | state.t140;
        state.t186 = state.t15 & ~state.t108;	
        state.t15 = state.t15 | state.t108;
        state.t136 = state.t20 & ~state.t140;
        state.t136 = state.t69 ^ state.t136;
        state.t136 = state.t122 & ~state.t136;
        state.t61 = state.t12 & ~state.t140;
        state.t61 = state.t20 ^ state.t61;
        state.t61 = state.t122 | state.t61;
        state.t61 = state.t158 ^ state.t61;
        state.t61 = state.t4 & ~state.t61;
        state.t71 = state.t140 | state.t20;
        state.t71 = state.t158 ^ state.t71;
        state.t164 = state.t71 & ~state.t122;
        state.t164 = state.t46 ^ state.t164;
        state.t95 = state.t71 ^ state.t95;
        state.t61 = state.t95 ^ state.t61;
        // t95 restarts as t93 & ~t140 and, after feeding t71, t46 and t184, ends as that value
        // XORed with t122 and t108.
        state.t95 = state.t93 & ~state.t140;
        state.t71 = state.t95 & ~state.t122;
        state.t71 = state.t31 ^ state.t71;
        state.t91 = state.t71 ^ state.t91;
        state.t71 = state.t108 & state.t95;
        state.t46 = state.t95 & ~state.t122;
        state.t184 = state.t46 ^ state.t184;
        state.t184 = state.t132 & state.t184;
        state.t184 = state.t186 ^ state.t184;
        // The AND-NOT with t64 clears lanes where t64 is set; with t64=1 the lane is 0 whatever
        // t184 held.
        state.t184 = state.t184 & ~state.t64;
        state.t95 = state.t95 ^ state.t122;
        state.t95 = state.t95 ^ state.t108;
        state.t186 = state.t140 | state.t158;
        state.t186 = state.t20 ^ state.t186;
        state.t46 = state.t140 | state.t20;
        state.t46 = state.t36 ^ state.t46;
        state.t46 = state.t46 & ~state.t122;
        state.t151 = state.t140 | state.t12;
        state.t151 = state.t20 ^ state.t151;
        state.t151 = state.t122 & ~state.t151;
        state.t151 = state.t158 ^ state.t151;
        state.t151 = state.t4 & state.t151;
        state.t80 = state.t140 & ~state.t122;
        state.t80 = state.t31 ^ state.t80;
        state.t36 = state.t36 & ~state.t140;
        state.t36 = state.t122 | state.t36;
        state.t36 = state.t186 ^ state.t36;
        state.t151 = state.t36 ^ state.t151;
        state.t158 = state.t140 | state.t158;
        state.t158 = state.t12 ^ state.t158;
        state.t46 = state.t158 ^ state.t46;
        state.t46 = state.t4 & state.t46;
        state.t46 = state.t164 ^ state.t46;
        // t164 = t61 ^ (t46 & t124) goes into t11 and t46 = t61 ^ (t124 | t46) into t97; the two
        // differ exactly in lanes where t124 and t46 differ.
        state.t164 = state.t46 & state.t124;
        state.t164 = state.t61 ^ state.t164;
        state.t11 = state.t164 ^ state.t11;
        state.t46 = state.t124 | state.t46;
        state.t46 = state.t61 ^ state.t46;
        state.t97 = state.t46 ^ state.t97;
        state.t136 = state.t158 ^ state.t136;
        state.t136 = state.t4 & ~state.t136;
        // t158 is recomputed as t122 | t140, the OR that t15 held before t108 was ORed into it,
        // and t46 ends as the complement of t140.
        state.t158 = state.t122 | state.t140;
        state.t46 = ~state.t140;
	}
	
}
