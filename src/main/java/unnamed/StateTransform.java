/*
 * Applies one fixed, branch-free boolean circuit to the integer fields of a shared CipherState and
 * updates them in place. The transform keeps the CipherState given to its constructor, and each
 * permute call runs a long straight-line sequence of AND, OR, XOR and AND-NOT assignments over
 * that object's numbered fields. Only bitwise operators appear, with no shifts or arithmetic, so
 * bit i of every result depends only on bit i of the fields it reads; each bit lane therefore
 * evaluates the same function on its own. There are no loops or branches, so every call runs the
 * same statements in the same order. Many fields act as both input and scratch: a field is
 * overwritten once its earlier value has been read, so the order of the statements determines the
 * result.
 */
package unnamed;

/**
 * Implements BlockTransform, but takes every operand from the referenced CipherState and writes
 * every result back into it, not into the arguments. Two transforms built over one CipherState
 * therefore act on the same fields.
 */
final class StateTransform implements BlockTransform {
    /**
     * Final fixes only the reference. Each permute call writes many fields of the referenced
     * object, so any other holder of the same CipherState sees those fields change after the call.
     */
    final CipherState state;

    /**
     * There is no null check here. A null cipherState only fails, with a NullPointerException, on
     * the first call to permute.
     */
    StateTransform(CipherState cipherState) {
        // Stores the caller's reference as it is, without a copy, so the caller and this transform
        // share one mutable state.
        this.state = cipherState;
    }

    // Mixes the state words in place; neither buffer is read or written.
    @Override
    public void permute(byte[] input, byte[] output) {
        // The first three statements leave w83 = w140 ^ (w164 & ~(w81 ^ w83)). On one bit, w81=1,
        // w83=1, w164=1, w140=0 gives 0, then 1 & ~0 = 1, then 0 ^ 1 = 1. With w81=1 and w83=0 the
        // AND-NOT gives 0 whatever w164 is, so w83 becomes w140. Here "entry value" below means a
        // field's value when permute was called.
        state.w83 = state.w81 ^ state.w83;
        state.w83 = state.w164 & ~state.w83;
        state.w83 = state.w140 ^ state.w83;

        // w31 takes in the new w83 by XOR, so each set bit of w83 flips the matching bit of w31.
        // This must run before the next statement, which overwrites w83 with w15 | w31 using the
        // updated w31.
        state.w31 = state.w83 ^ state.w31;
        state.w83 = state.w15 | state.w31;

        // w140 and w81 can be reused as scratch because the first three statements already read
        // their entry values. From here, w140 holds w63 | w31 and w81 holds w31 & w63.
        state.w140 = state.w63 | state.w31;
        state.w81 = state.w31 & state.w63;

        state.w18 = state.w39 & state.w81;
        // w155 = w63 ^ w31 is read by the next statements and by the w181 update below. It is
        // recomputed only after all of those reads.
        state.w155 = state.w63 ^ state.w31;

        // w153 ends as w140 ^ (w39 & ~w155), with w140 still w63 | w31. For example, w63=1, w31=0,
        // w39=1 gives w155=1 and an AND-NOT of 0, so w153 = 1.
        state.w153 = state.w39 & ~state.w155;
        state.w153 = state.w140 ^ state.w153;

        // The pair reduces to w155 & ~w39, because x ^ (y & x) clears x exactly where y is set.
        // w155=1, w39=1 gives 1 ^ 1 = 0, while w39=0 gives 1 ^ 0 = 1.
        state.w48 = state.w39 & state.w155;
        state.w48 = state.w155 ^ state.w48;

        // w160 gets the same w39 & ~w155 that w153 held before w153 was XORed with w140. w95 =
        // w155 ^ w39 is held until the block that follows w55's update.
        state.w160 = state.w39 & ~state.w155;
        state.w95 = state.w155 ^ state.w39;

        state.w58 = state.w39 & ~state.w31;
        state.w178 = state.w39 & state.w31;

        state.w178 = state.w140 ^ state.w178;
        // w178 has just been built from w63 | w31, so w140 is free again. It becomes (w31 & w63) ^
        // (w39 & w31), which equals w31 & (w63 ^ w39): w31=1, w63=1, w39=0 gives 1 ^ 0 = 1.
        state.w140 = state.w39 & state.w31;
        state.w140 = state.w81 ^ state.w140;

        // The previous statement consumed w81's w31 & w63 value. w81 now holds w31 & w15 until w7
        // is known, when it becomes w7 & ~w81.
        state.w81 = state.w31 & state.w15;
        state.w179 = state.w63 & ~state.w31;
        // w180 = w39 & ~(w63 & ~w31). The w179 recomputation a few statements down yields this
        // same value again, after w179 has served as an operand for w181.
        state.w180 = state.w39 & ~state.w179;

        // w181 = (w63 & ~w31) | w31, which is w63 | w31. w182 and the XOR into w147 must read it
        // before it is replaced by w155 ^ (w39 & w181).
        state.w181 = state.w179 | state.w31;
        state.w182 = state.w39 & state.w181;
        state.w182 = state.w179 ^ state.w182;

        // w147 keeps its entry value, flipped only where w63 | w31 is set.
        state.w147 = state.w181 ^ state.w147;
        state.w181 = state.w39 & state.w181;
        state.w181 = state.w155 ^ state.w181;

        state.w179 = state.w39 & ~state.w179;
        // w155 is recomputed only here, after every reader of w63 ^ w31 has run. From here it is
        // w63 ^ (w39 & w31).
        state.w155 = state.w39 & state.w31;
        state.w155 = state.w63 ^ state.w155;

        state.w183 = state.w39 & ~state.w31;

        // w184 = w31 & ~w63, and w185 = w31 & ~w184 then reduces to w31 & w63. With w31=1, w63=1,
        // w184 is 0 and w185 is 1. With w31=1, w63=0, w184 is 1 and w185 is 0.
        state.w184 = state.w31 & ~state.w63;
        state.w185 = state.w31 & ~state.w184;
        state.w180 = state.w185 ^ state.w180;
        // w85 takes in w185 here and is rewritten as w47 & ~w85 once w47 is known, so this XOR has
        // to come first.
        state.w85 = state.w185 ^ state.w85;
        // The pair gives w184 ^ (w39 & ~w184), which equals w184 | w39. The earlier w31 & w63 in
        // w185 has already been read by w180 and w85.
        state.w185 = state.w39 & ~state.w184;
        state.w185 = state.w184 ^ state.w185;
        state.w183 = state.w184 ^ state.w183;
        state.w186 = state.w39 & ~state.w184;
        state.w186 = state.w31 ^ state.w186;
        state.w187 = state.w184 ^ state.w39;

        // w145 takes in w24's entry value, because w24 is updated only near the end. Moving this
        // below that update would change every value derived from w145.
        state.w145 = state.w24 ^ state.w145;
        // Builds w188 = w170 ^ (w40 & ~(w62 ^ (w145 & w149))), folds it into w107 and then w107
        // into w37. w37 is not written again, and later it is split against w7 into masks.
        state.w188 = state.w145 & state.w149;
        state.w188 = state.w62 ^ state.w188;
        state.w188 = state.w40 & ~state.w188;
        state.w188 = state.w170 ^ state.w188;
        state.w107 = state.w188 ^ state.w107;
        state.w37 = state.w107 ^ state.w37;

        // w120's entry value is read through the XOR with w145 before w120 is overwritten. The &
        // ~w32 step clears bits where w32 is set. w32 is updated only much further down, so this
        // uses its entry value.
        state.w120 = state.w145 ^ state.w120;
        state.w120 = state.w40 & ~state.w120;
        state.w120 = state.w77 ^ state.w120;
        state.w120 = state.w120 & ~state.w32;
        state.w25 = state.w145 ^ state.w25;
        state.w103 = state.w25 ^ state.w103;
        state.w120 = state.w103 ^ state.w120;
        state.w89 = state.w120 ^ state.w89;

        // Clears the w0 bits where w129 is set. w129 is XORed with a new value later, so this
        // reads its entry value. w0 then feeds w169, w19 and w71 before being reused as scratch.
        state.w0 = state.w0 & ~state.w129;
        state.w169 = state.w0 ^ state.w169;
        state.w109 = state.w169 ^ state.w109;
        state.w109 = state.w75 & ~state.w109;
        state.w109 = state.w16 ^ state.w109;
        // w42 gets its first new value and masks most of the statements that follow. It is XORed
        // again with w74 much later, after these masks have been formed.
        state.w42 = state.w109 ^ state.w42;
        // w109's value has been folded into w42, so w109 is reused for w152 ^ w42 in the w166
        // chain.
        state.w109 = state.w152 ^ state.w42;

        // Each w42 & x keeps x, and each w42 & ~x keeps the complement of x, only where w42 is
        // set. Every bit of these results is 0 wherever w42 is 0.
        state.w80 = state.w42 & ~state.w80;
        state.w141 = state.w42 & state.w141;
        state.w141 = state.w151 ^ state.w141;
        state.w141 = state.w26 & ~state.w141;
        // w151 reads w13's entry value here; w13 is reassigned only two statements later.
        state.w151 = state.w42 & ~state.w34;
        state.w151 = state.w13 ^ state.w151;
        state.w151 = state.w26 & state.w151;

        state.w13 = state.w42 & state.w50;
        state.w13 = state.w59 ^ state.w13;
        state.w144 = state.w42 & state.w144;
        state.w144 = state.w26 & state.w144;
        state.w144 = state.w80 ^ state.w144;
        // OR with w124 forces the bit to 1 wherever w124 is set. The same holds for w165 and w151
        // below. w124 is XORed with w183 further down, so these ORs use its entry value.
        state.w144 = state.w124 | state.w144;
        state.w78 = state.w42 & state.w78;
        state.w78 = state.w138 ^ state.w78;
        state.w27 = state.w42 & state.w27;
        state.w27 = state.w26 & ~state.w27;

        state.w165 = state.w42 & ~state.w165;
        state.w165 = state.w152 ^ state.w165;
        state.w165 = state.w26 & ~state.w165;
        state.w165 = state.w78 ^ state.w165;
        state.w165 = state.w124 | state.w165;
        state.w52 = state.w42 & ~state.w52;
        state.w52 = state.w137 ^ state.w52;
        state.w141 = state.w52 ^ state.w141;
        state.w165 = state.w141 ^ state.w165;
        // w7 gets its new value. The statements that follow split w7 and w37 into masks: w165 = w7
        // & ~w37, w141 = w37 | w7, w52 = w141 & ~w37 (again w7 & ~w37), w137 = w7 & w37 and w78 =
        // w37 & ~w7. For w7=1, w37=0, w165, w141 and w52 are set and w137 and w78 are clear.
        state.w7 = state.w165 ^ state.w7;
        // w81 still holds w31 & w15, so it becomes w7 & ~(w31 & w15).
        state.w81 = state.w7 & ~state.w81;
        state.w165 = state.w7 & ~state.w37;
        state.w141 = state.w37 | state.w7;
        state.w52 = state.w141 & ~state.w37;
        state.w137 = state.w7 & state.w37;
        state.w78 = state.w37 & ~state.w7;

        state.w79 = state.w42 & state.w79;
        state.w79 = state.w106 ^ state.w79;
        state.w151 = state.w79 ^ state.w151;
        state.w151 = state.w124 | state.w151;
        state.w110 = state.w42 & ~state.w110;
        state.w110 = state.w116 ^ state.w110;
        state.w110 = state.w26 & state.w110;
        state.w110 = state.w13 ^ state.w110;
        state.w151 = state.w110 ^ state.w151;
        // w47 gets its new value, and w85 (its earlier value XOR w185) becomes w47 & ~w85. w47
        // also gates the block that follows w55's update.
        state.w47 = state.w151 ^ state.w47;
        state.w85 = state.w47 & ~state.w85;

        state.w166 = state.w42 & state.w166;

        state.w166 = state.w35 ^ state.w166;
        state.w166 = state.w26 & state.w166;
        state.w166 = state.w109 ^ state.w166;

        state.w142 = state.w42 & ~state.w142;
        state.w142 = state.w118 ^ state.w142;
        state.w73 = state.w42 & ~state.w73;
        state.w73 = state.w69 ^ state.w73;
        state.w73 = state.w26 & ~state.w73;
        state.w73 = state.w142 ^ state.w73;
        state.w73 = state.w73 & ~state.w124;

        state.w73 = state.w166 ^ state.w73;
        // w161 takes in w73 and is later an OR or AND-NOT operand many times. w73 is reused at
        // once as w161 | w134.
        state.w161 = state.w73 ^ state.w161;
        state.w73 = state.w161 | state.w134;
        // w3 loses its bits where w42 is set and is then combined with w138. w138 is still its
        // entry value here, because it is first assigned only in the block driven by w38.
        state.w3 = state.w3 & ~state.w42;
        state.w3 = state.w138 ^ state.w3;
        state.w27 = state.w3 ^ state.w27;
        state.w144 = state.w27 ^ state.w144;
        // w21 takes in w144. Later in this method it is read only through w21 & ~w29.
        state.w21 = state.w144 ^ state.w21;

        // Builds a new w38 through w19 and w128, reading w117's entry value and w0 as masked by
        // w129 above.
        state.w19 = state.w19 & ~state.w0;
        state.w19 = state.w117 & ~state.w19;
        state.w19 = state.w131 ^ state.w19;
        state.w128 = state.w19 ^ state.w128;
        // w38 drives most statements down to w55's update, as a mask (w38 & x), an inverse mask (x
        // & ~w38) or a forced one (x | w38). Results such as w3, w142, w100 and w57 are recomputed
        // from w38 several times, each time after the previous value has been read.
        state.w38 = state.w128 ^ state.w38;
        state.w128 = state.w38 & ~state.w66;
        state.w128 = state.w43 ^ state.w128;
        // w19 = w128 & ~w54 must read w128 before the next statement widens it to w54 | w128.
        state.w19 = state.w128 & ~state.w54;

        state.w128 = state.w54 | state.w128;
        state.w131 = state.w157 ^ state.w38;

        state.w144 = state.w131 & ~state.w54;
        state.w111 = state.w131 ^ state.w111;

        state.w27 = state.w125 ^ state.w38;
        state.w27 = state.w27 & ~state.w54;

        state.w3 = state.w38 & state.w164;
        state.w3 = state.w43 ^ state.w3;
        // x = x | w38 sets x's bits where w38 is set and keeps its other bits. w88, w143, w90,
        // w150 and w57 are each treated this way.
        state.w88 = state.w88 | state.w38;
        state.w88 = state.w17 ^ state.w88;
        state.w143 = state.w38 | state.w143;
        state.w143 = state.w104 ^ state.w143;
        state.w143 = state.w132 | state.w143;

        state.w104 = state.w57 ^ state.w38;
        state.w100 = state.w104 ^ state.w100;
        // w104's value was consumed by the XOR into w100, so w104 is reused for w157 ^ (w38 &
        // ~w164). The same AND-NOT w38 & ~w164 is formed again later for w3 and w131.
        state.w104 = state.w38 & ~state.w164;
        state.w104 = state.w157 ^ state.w104;
        state.w90 = state.w90 | state.w38;
        state.w90 = state.w96 ^ state.w90;
        state.w17 = state.w68 | state.w38;
        state.w17 = state.w132 | state.w17;
        state.w138 = state.w38 & state.w43;
        state.w166 = state.w138 & ~state.w54;

        state.w142 = state.w38 & state.w30;
        state.w142 = state.w30 ^ state.w142;
        state.w144 = state.w142 ^ state.w144;
        state.w142 = state.w38 & ~state.w91;
        state.w142 = state.w43 ^ state.w142;
        state.w19 = state.w142 ^ state.w19;
        state.w19 = state.w76 | state.w19;
        // w146 reads its own entry value through the w38 mask before being XORed with w126. The
        // result is held until the w133 chain just before w55's update.
        state.w146 = state.w38 & state.w146;

        state.w146 = state.w126 ^ state.w146;
        state.w142 = state.w133 & ~state.w38;
        state.w142 = state.w92 ^ state.w142;
        state.w142 = state.w142 & ~state.w132;
        state.w142 = state.w113 ^ state.w142;
        state.w142 = state.w56 & ~state.w142;
        state.w142 = state.w100 ^ state.w142;
        // w112 takes in w142. Later it gates w73, w56, w182 and w173 as a mask, and w142, w95 and
        // w148 through AND-NOT or OR.
        state.w112 = state.w142 ^ state.w112;

        state.w142 = state.w38 & state.w30;
        state.w142 = state.w142 & ~state.w54;
        state.w100 = state.w38 & ~state.w30;
        state.w100 = state.w43 ^ state.w100;
        state.w100 = state.w100 & ~state.w54;
        state.w100 = state.w104 ^ state.w100;
        // & ~w76 clears bits where w76 is set. w76 gets a new value only after w117's update, so
        // every & ~w76 and w76 | x before that uses its entry value.
        state.w100 = state.w100 & ~state.w76;

        state.w100 = state.w3 ^ state.w100;
        state.w100 = state.w46 | state.w100;
        state.w3 = state.w38 & state.w126;
        state.w17 = state.w3 ^ state.w17;
        state.w17 = state.w56 & state.w17;
        state.w3 = state.w38 & ~state.w164;
        state.w3 = state.w139 ^ state.w3;
        state.w104 = state.w54 | state.w3;
        state.w142 = state.w3 ^ state.w142;

        state.w150 = state.w150 | state.w38;
        state.w150 = state.w87 ^ state.w150;
        state.w150 = state.w150 & ~state.w132;
        state.w150 = state.w88 ^ state.w150;
        state.w88 = state.w38 & state.w164;
        state.w88 = state.w139 ^ state.w88;
        state.w27 = state.w88 ^ state.w27;
        state.w27 = state.w76 | state.w27;
        state.w27 = state.w144 ^ state.w27;

        // OR with w46 forces bits to 1 here, as it does for w100 and w91, while & ~w46 on w57
        // clears them instead.
        state.w27 = state.w27 | state.w46;
        state.w144 = state.w38 & state.w157;
        state.w144 = state.w139 ^ state.w144;
        state.w65 = state.w38 & state.w65;
        state.w65 = state.w70 ^ state.w65;
        state.w143 = state.w65 ^ state.w143;
        state.w65 = state.w38 & ~state.w139;
        state.w65 = state.w157 ^ state.w65;
        state.w148 = state.w65 ^ state.w148;
        state.w166 = state.w65 ^ state.w166;
        state.w166 = state.w166 & ~state.w76;
        state.w57 = state.w57 | state.w38;
        state.w57 = state.w70 ^ state.w57;
        state.w57 = state.w132 | state.w57;
        state.w57 = state.w90 ^ state.w57;

        state.w57 = state.w56 & state.w57;
        state.w57 = state.w143 ^ state.w57;
        // w51 takes in w57 and is not read again in this method.
        state.w51 = state.w57 ^ state.w51;
        state.w57 = state.w38 & state.w30;
        state.w57 = state.w91 ^ state.w57;
        state.w91 = state.w54 & ~state.w57;
        state.w91 = state.w65 ^ state.w91;
        state.w91 = state.w91 & ~state.w76;
        state.w91 = state.w142 ^ state.w91;
        state.w91 = state.w46 | state.w91;
        state.w57 = state.w54 | state.w57;
        state.w57 = state.w138 ^ state.w57;
        state.w57 = state.w76 | state.w57;
        state.w57 = state.w148 ^ state.w57;
        state.w57 = state.w57 & ~state.w46;
        // w148 (w65 ^ w148) was consumed by w57 just above, so it is reused for w144 ^ (w54 | (w38
        // & ~w66)).
        state.w148 = state.w38 & ~state.w66;
        state.w148 = state.w54 | state.w148;
        state.w148 = state.w144 ^ state.w148;
        state.w19 = state.w148 ^ state.w19;
        state.w100 = state.w19 ^ state.w100;
        // w9 gets its new value, and w100 is reused for w9 ^ w134. w148 and w138 both take w134 &
        // ~w9. w142 = w9 ^ (w134 & w9) reduces to w9 & ~w134: w9=1, w134=1 gives 1 ^ 1 = 0.
        state.w9 = state.w100 ^ state.w9;
        state.w100 = state.w9 ^ state.w134;
        state.w19 = state.w100 & ~state.w63;
        state.w148 = state.w134 & ~state.w9;
        state.w144 = state.w148 & state.w63;
        state.w138 = state.w134 & ~state.w9;
        state.w142 = state.w134 & state.w9;
        state.w142 = state.w9 ^ state.w142;
        state.w19 = state.w142 ^ state.w19;
        // w89 is assigned only once, from w120 near the top, so every w89 mask in this method uses
        // that one value.
        state.w19 = state.w89 & ~state.w19;
        state.w133 = state.w38 & ~state.w133;
        state.w133 = state.w126 ^ state.w133;
        state.w133 = state.w132 | state.w133;
        state.w133 = state.w146 ^ state.w133;
        state.w133 = state.w56 & ~state.w133;
        state.w133 = state.w150 ^ state.w133;
        // w55 gets its new value. The statements that follow mix it and w47 into the w39/w31/w63
        // terms built at the top (w140, w179, w58, w180, w184, w185, w182, w186, w178, w18, w183,
        // w187), each of which has held its value unchanged since then.
        state.w55 = state.w133 ^ state.w55;

        state.w140 = state.w140 & state.w55;
        state.w140 = state.w153 ^ state.w140;
        state.w140 = state.w47 & ~state.w140;
        // w179 is w39 & ~(w63 & ~w31) here. (w55 | w179) ^ w153 is ~w153 where w55 is set and w179
        // ^ w153 elsewhere.
        state.w179 = state.w55 | state.w179;
        state.w179 = state.w153 ^ state.w179;
        state.w85 = state.w179 ^ state.w85;
        state.w58 = state.w58 & ~state.w55;
        state.w58 = state.w147 ^ state.w58;
        state.w58 = state.w47 & state.w58;
        state.w179 = state.w180 & state.w55;
        state.w179 = state.w160 ^ state.w179;
        state.w140 = state.w179 ^ state.w140;
        // w89 & ~x keeps x's complement only where w89 is set. The XOR with w85 that follows makes
        // w140 equal to w85 wherever w89 is 0.
        state.w140 = state.w89 & ~state.w140;

        state.w140 = state.w85 ^ state.w140;
        // w86 takes in w140, and w140 is reused at once for w63 ^ (w55 & w147).
        state.w86 = state.w140 ^ state.w86;
        state.w140 = state.w55 & state.w147;
        state.w140 = state.w63 ^ state.w140;
        state.w187 = state.w55 & ~state.w187;
        state.w187 = state.w8 ^ state.w187;
        state.w187 = state.w47 & ~state.w187;

        state.w184 = state.w184 & state.w55;
        state.w184 = state.w182 ^ state.w184;
        state.w184 = state.w47 & ~state.w184;
        state.w184 = state.w140 ^ state.w184;
        state.w140 = state.w183 & state.w55;
        state.w140 = state.w185 ^ state.w140;
        state.w140 = state.w47 & state.w140;
        // w185 is reassigned only after its top value has been read into w140 just above.
        state.w185 = state.w55 | state.w63;
        state.w185 = state.w95 ^ state.w185;
        state.w182 = state.w55 & ~state.w95;
        state.w182 = state.w155 ^ state.w182;
        state.w182 = state.w47 & state.w182;
        state.w182 = state.w185 ^ state.w182;

        state.w186 = state.w186 & ~state.w55;
        state.w186 = state.w147 ^ state.w186;
        state.w180 = state.w55 & ~state.w180;
        state.w180 = state.w63 ^ state.w180;
        state.w187 = state.w180 ^ state.w187;
        state.w187 = state.w89 & ~state.w187;
        state.w187 = state.w182 ^ state.w187;

        // w187 ends this chain XORed with w56's entry value; w56 is first written only in the
        // block driven by w117. w187 is later tabulated against w22 and w14.
        state.w187 = state.w187 ^ state.w56;
        state.w178 = state.w55 & ~state.w178;
        state.w178 = state.w95 ^ state.w178;
        state.w58 = state.w178 ^ state.w58;
        state.w18 = state.w18 & state.w55;
        state.w18 = state.w48 ^ state.w18;

        state.w140 = state.w18 ^ state.w140;
        state.w140 = state.w89 & ~state.w140;
        state.w140 = state.w184 ^ state.w140;
        // w10 takes in w140 and is not read again in this method.
        state.w10 = state.w140 ^ state.w10;
        state.w183 = state.w183 & state.w55;
        state.w183 = state.w181 ^ state.w183;
        state.w183 = state.w47 & ~state.w183;
        state.w183 = state.w186 ^ state.w183;
        state.w183 = state.w89 & state.w183;
        state.w183 = state.w58 ^ state.w183;
        // w124 takes in w183. The w124 ORs and AND-NOTs above used its entry value, while those
        // after w26's update use this new value.
        state.w124 = state.w183 ^ state.w124;

        // w96 and w68 are still their entry values here. w68 is read once more, for w96, before it
        // is reassigned.
        state.w96 = state.w38 & ~state.w96;
        state.w96 = state.w68 ^ state.w96;
        state.w96 = state.w96 & ~state.w132;

        state.w68 = state.w38 & ~state.w30;
        state.w68 = state.w139 ^ state.w68;
        state.w68 = state.w68 & state.w54;
        state.w68 = state.w131 ^ state.w68;
        state.w131 = state.w38 & ~state.w164;
        state.w131 = state.w125 ^ state.w131;
        state.w104 = state.w131 ^ state.w104;
        state.w166 = state.w104 ^ state.w166;
        state.w57 = state.w166 ^ state.w57;
        // w129 takes in w57 after the w0 mask at the top has read its entry value. The block
        // driven by w117 masks with this new value.
        state.w129 = state.w57 ^ state.w129;
        state.w125 = state.w38 & state.w125;
        state.w125 = state.w30 ^ state.w125;
        state.w125 = state.w54 | state.w125;
        state.w125 = state.w3 ^ state.w125;
        state.w125 = state.w125 & ~state.w76;
        state.w125 = state.w68 ^ state.w125;
        state.w91 = state.w125 ^ state.w91;
        // w121 takes in w91. Then w91 and w125 are reused for w121 | w33 and w154 & ~w121, since
        // the statement before has already read w125.
        state.w121 = state.w91 ^ state.w121;
        state.w91 = state.w121 | state.w33;
        state.w125 = state.w154 & ~state.w121;
        state.w66 = state.w38 & ~state.w66;
        state.w66 = state.w127 ^ state.w66;
        state.w128 = state.w66 ^ state.w128;
        state.w128 = state.w76 | state.w128;
        state.w128 = state.w111 ^ state.w128;
        state.w27 = state.w128 ^ state.w27;
        // w61 gets its new value. The block that follows crosses w61 with w7, w31, w15 and the
        // w7/w37 masks. For example, w186 = w61 & w31 and w181 = w31 & ~w186, which reduces to w31
        // & ~w61, the same value as w127.
        state.w61 = state.w27 ^ state.w61;
        state.w27 = state.w61 & ~state.w7;
        state.w128 = state.w61 & state.w7;
        state.w128 = state.w37 ^ state.w128;
        state.w111 = state.w61 & state.w137;
        state.w66 = state.w61 & state.w7;
        state.w66 = state.w141 ^ state.w66;
        state.w127 = state.w31 & ~state.w61;
        state.w68 = state.w61 & ~state.w15;
        state.w3 = state.w61 & state.w78;
        state.w3 = state.w137 ^ state.w3;
        state.w57 = state.w61 & ~state.w7;
        state.w57 = state.w137 ^ state.w57;
        state.w166 = state.w61 & ~state.w37;
        state.w166 = state.w141 ^ state.w166;

        state.w104 = state.w52 ^ state.w61;
        // w131 = w61 | w31, so w139 = w131 & ~w31 is w61 & ~w31. w58 = w131 & ~w15 and w183 = w15
        // | w131. These feed the block that follows w23's update.
        state.w131 = state.w61 | state.w31;
        state.w139 = state.w131 & ~state.w31;
        state.w183 = state.w15 | state.w131;
        state.w58 = state.w131 & ~state.w15;
        state.w186 = state.w61 & state.w31;
        state.w181 = state.w31 & ~state.w186;
        state.w140 = state.w181 & ~state.w15;
        state.w184 = state.w15 | state.w181;

        state.w18 = state.w141 ^ state.w61;
        state.w48 = state.w61 & state.w7;

        state.w178 = state.w61 ^ state.w31;

        state.w95 = state.w61 & ~state.w137;
        state.w95 = state.w7 ^ state.w95;
        state.w52 = state.w61 & ~state.w52;
        state.w52 = state.w37 ^ state.w52;
        state.w182 = state.w61 & state.w78;
        state.w182 = state.w7 ^ state.w182;
        state.w180 = state.w61 & ~state.w31;
        state.w180 = state.w180 & ~state.w15;
        state.w147 = state.w61 & state.w165;
        state.w147 = state.w137 ^ state.w147;
        state.w185 = state.w61 & state.w7;
        state.w185 = state.w137 ^ state.w185;

        state.w137 = state.w38 & ~state.w30;
        state.w137 = state.w113 ^ state.w137;
        state.w96 = state.w137 ^ state.w96;
        state.w17 = state.w96 ^ state.w17;
        // w29 gets its new value. Many results below are x & ~w29 or x | w29: x is kept where w29
        // is clear, or the bit is forced where w29 is set. w53 and w45 then gate these results in
        // the same way.
        state.w29 = state.w17 ^ state.w29;
        state.w17 = state.w29 & ~state.w7;
        state.w17 = state.w128 ^ state.w17;

        state.w182 = state.w182 & ~state.w29;
        state.w182 = state.w18 ^ state.w182;
        state.w18 = state.w111 & ~state.w29;
        state.w18 = state.w37 ^ state.w18;

        state.w18 = state.w18 & ~state.w53;

        state.w147 = state.w147 & ~state.w29;
        state.w147 = state.w48 ^ state.w147;

        state.w141 = state.w141 | state.w29;
        state.w141 = state.w66 ^ state.w141;
        state.w141 = state.w141 & ~state.w53;
        state.w66 = state.w185 & ~state.w29;
        state.w66 = state.w78 ^ state.w66;
        state.w66 = state.w66 & ~state.w53;

        state.w78 = state.w165 & ~state.w29;
        state.w78 = state.w185 ^ state.w78;
        state.w78 = state.w78 & ~state.w53;
        state.w78 = state.w147 ^ state.w78;
        state.w78 = state.w45 & ~state.w78;
        state.w147 = state.w29 & ~state.w7;
        state.w147 = state.w165 ^ state.w147;

        state.w165 = state.w3 & ~state.w29;
        state.w165 = state.w52 ^ state.w165;
        state.w66 = state.w165 ^ state.w66;
        state.w66 = state.w45 & ~state.w66;
        state.w165 = state.w21 & ~state.w29;
        state.w52 = state.w29 | state.w104;
        state.w52 = state.w52 & ~state.w53;

        state.w166 = state.w166 | state.w29;
        state.w166 = state.w57 ^ state.w166;

        state.w166 = state.w53 | state.w166;
        state.w166 = state.w17 ^ state.w166;
        state.w78 = state.w166 ^ state.w78;
        // w2 takes in w78 and is not read again in this method. w78 is then reused for the w29 &
        // w27 chain.
        state.w2 = state.w78 ^ state.w2;

        state.w78 = state.w29 & state.w27;
        state.w78 = state.w78 & ~state.w53;

        state.w78 = state.w147 ^ state.w78;
        state.w78 = state.w45 & ~state.w78;

        state.w147 = state.w95 & ~state.w29;
        state.w147 = state.w128 ^ state.w147;

        state.w52 = state.w147 ^ state.w52;
        state.w66 = state.w52 ^ state.w66;
        // w159 gets its new value. After w32's update it gates as x & ~w159 and w159 | x.
        state.w159 = state.w66 ^ state.w159;

        state.w111 = state.w29 & ~state.w111;
        state.w111 = state.w95 ^ state.w111;

        state.w18 = state.w111 ^ state.w18;

        state.w104 = state.w29 & ~state.w104;
        state.w104 = state.w128 ^ state.w104;

        state.w141 = state.w104 ^ state.w141;
        state.w141 = state.w45 & ~state.w141;
        state.w141 = state.w18 ^ state.w141;

        // w4 gets its new value and is paired with w50 and then w26 further down.
        state.w4 = state.w141 ^ state.w4;

        state.w27 = state.w29 & state.w27;
        state.w27 = state.w3 ^ state.w27;
        state.w27 = state.w53 | state.w27;
        state.w27 = state.w182 ^ state.w27;

        state.w78 = state.w27 ^ state.w78;

        // w22 gets its new value, and the next statements tabulate w187 against it: w78 = w187 |
        // w22, w27 = w187 ^ w22, w182 = w187 & ~w22, w141 = w22 & ~w187. w3 reduces to w187 | w22
        // and w18 to w187 & w22, matching w78 and w104. For w187=1, w22=0, w78, w27, w182 and w3
        // are set and w141, w18 and w104 are clear.
        state.w22 = state.w78 ^ state.w22;

        state.w78 = state.w187 | state.w22;
        state.w27 = state.w187 ^ state.w22;
        state.w182 = state.w187 & ~state.w22;
        state.w3 = state.w182 | state.w22;
        state.w141 = state.w22 & ~state.w187;
        state.w18 = state.w22 & ~state.w141;
        state.w104 = state.w22 & state.w187;

        // w71, w114 and w102 each read their entry values here before w102 is folded into w44.
        state.w71 = state.w0 ^ state.w71;
        state.w114 = state.w71 ^ state.w114;
        state.w114 = state.w117 & ~state.w114;
        state.w114 = state.w94 ^ state.w114;
        state.w102 = state.w114 ^ state.w102;
        // w44 gets its new value. The block that follows forms masks of w44, w132 and w122, gated
        // by w56 and w36 and finally by w108.
        state.w44 = state.w102 ^ state.w44;
        state.w102 = state.w44 & ~state.w132;
        // w114 and w102 both take (w44 & ~w132) & ~w122. w114 keeps this value until it is XORed
        // with w44 ^ w132 further down.
        state.w114 = state.w102 & ~state.w122;

        state.w102 = state.w102 & ~state.w122;

        // w94 = w132 | w44, so w71 = w94 ^ (w122 | w94) reduces to w122 & ~w94. It is set only
        // where w122 is set and both w132 and w44 are clear.
        state.w94 = state.w132 | state.w44;
        state.w71 = state.w122 | state.w94;
        state.w71 = state.w94 ^ state.w71;
        state.w82 = state.w71 ^ state.w82;
        state.w82 = state.w36 | state.w82;
        state.w71 = state.w94 & ~state.w132;
        state.w71 = state.w122 | state.w71;

        state.w102 = state.w94 ^ state.w102;

        state.w102 = state.w56 & ~state.w102;
        state.w102 = state.w132 ^ state.w102;
        state.w162 = state.w102 ^ state.w162;
        // w108 is not written in this method, so every w108 OR and AND-NOT uses its entry value.
        state.w162 = state.w108 | state.w162;
        state.w102 = state.w132 & ~state.w44;

        state.w99 = state.w102 ^ state.w99;
        state.w99 = state.w56 & state.w99;
        state.w82 = state.w99 ^ state.w82;
        state.w82 = state.w82 & ~state.w108;
        state.w99 = state.w102 & ~state.w122;
        state.w99 = state.w99 & ~state.w56;
        state.w99 = state.w36 | state.w99;

        state.w102 = state.w102 & ~state.w122;
        state.w102 = state.w94 ^ state.w102;
        state.w101 = state.w102 ^ state.w101;
        state.w101 = state.w36 | state.w101;

        // w102 now holds w44 ^ w132 and keeps it until it is read again for the new w122 in the
        // block driven by w115.
        state.w102 = state.w44 ^ state.w132;

        state.w0 = state.w122 | state.w102;
        state.w0 = state.w94 ^ state.w0;
        state.w128 = state.w56 & ~state.w0;
        state.w114 = state.w102 ^ state.w114;
        state.w114 = state.w56 | state.w114;
        state.w111 = state.w44 & state.w132;
        state.w72 = state.w111 ^ state.w72;
        state.w72 = state.w36 | state.w72;

        state.w95 = state.w111 & ~state.w122;
        state.w95 = state.w94 ^ state.w95;
        state.w95 = state.w36 | state.w95;
        // w66 = w111 ^ (w122 | w111) reduces to w122 & ~w111, that is, w122 & ~(w44 & w132).
        state.w66 = state.w122 | state.w111;
        state.w66 = state.w111 ^ state.w66;
        state.w163 = state.w66 ^ state.w163;
        state.w163 = state.w36 | state.w163;
        state.w66 = state.w111 & state.w56;

        state.w52 = state.w122 | state.w111;
        state.w52 = state.w102 ^ state.w52;

        state.w66 = state.w52 ^ state.w66;
        state.w99 = state.w66 ^ state.w99;

        state.w66 = state.w132 & ~state.w111;
        state.w52 = state.w122 | state.w66;
        state.w52 = state.w56 & ~state.w52;

        state.w147 = state.w122 | state.w66;
        state.w147 = state.w94 ^ state.w147;
        state.w52 = state.w147 ^ state.w52;
        state.w95 = state.w52 ^ state.w95;
        state.w95 = state.w95 & ~state.w108;

        state.w71 = state.w66 ^ state.w71;
        // w156 takes in w71, w72 and w162 fold in w156 and w72 in turn, and w23 takes the result.
        // w162 is then reused for w139 ^ w23, with w139 still w61 & ~w31.
        state.w156 = state.w71 ^ state.w156;

        state.w72 = state.w156 ^ state.w72;

        state.w162 = state.w72 ^ state.w162;
        state.w23 = state.w162 ^ state.w23;
        state.w162 = state.w139 ^ state.w23;

        state.w72 = state.w15 | state.w162;

        // w156 = w162 ^ (w162 & w15) is w162 & ~w15. Then w7 & ~w156 keeps w7 where that value is
        // clear.
        state.w156 = state.w162 & state.w15;
        state.w156 = state.w162 ^ state.w156;
        state.w156 = state.w7 & ~state.w156;
        state.w162 = state.w23 & ~state.w186;
        state.w162 = state.w131 ^ state.w162;

        state.w68 = state.w162 ^ state.w68;
        state.w68 = state.w7 & ~state.w68;

        state.w66 = state.w23 & state.w178;
        state.w66 = state.w131 ^ state.w66;
        state.w66 = state.w15 | state.w66;

        state.w52 = state.w23 & ~state.w131;
        state.w52 = state.w127 ^ state.w52;

        state.w72 = state.w52 ^ state.w72;
        state.w72 = state.w7 & ~state.w72;

        state.w52 = state.w23 & state.w61;
        state.w66 = state.w52 ^ state.w66;

        state.w72 = state.w66 ^ state.w72;
        // w39 is never written in this method, so its entry value serves as the final gate on w72,
        // w68, w140 and w183 in this block.
        state.w72 = state.w39 & state.w72;

        state.w66 = state.w23 & ~state.w186;
        state.w66 = state.w127 ^ state.w66;
        state.w180 = state.w66 ^ state.w180;
        state.w68 = state.w180 ^ state.w68;
        state.w68 = state.w39 & state.w68;
        state.w180 = state.w23 & state.w61;
        state.w180 = state.w31 ^ state.w180;

        state.w140 = state.w180 ^ state.w140;
        state.w140 = state.w7 & state.w140;
        state.w180 = state.w23 & ~state.w131;
        state.w180 = state.w139 ^ state.w180;
        state.w140 = state.w180 ^ state.w140;
        state.w140 = state.w39 & ~state.w140;

        state.w178 = state.w23 & ~state.w178;
        state.w178 = state.w186 ^ state.w178;
        state.w58 = state.w178 ^ state.w58;

        state.w178 = state.w23 & state.w131;
        state.w178 = state.w181 ^ state.w178;
        state.w184 = state.w178 ^ state.w184;
        state.w184 = state.w7 & state.w184;
        // w83 still holds w15 | w31 from the top. It takes in w178 and passes into w81 and w140.
        // w140 ends XORed with w122's entry value, read before w122 is rewritten after w115's
        // update.
        state.w83 = state.w178 ^ state.w83;
        state.w81 = state.w83 ^ state.w81;
        state.w140 = state.w81 ^ state.w140;
        state.w140 = state.w140 ^ state.w122;
        state.w81 = state.w23 & state.w61;
        state.w81 = state.w61 ^ state.w81;
        state.w81 = state.w81 & state.w15;
        state.w81 = state.w7 & ~state.w81;
        state.w81 = state.w58 ^ state.w81;
        state.w58 = state.w23 & ~state.w131;
        state.w58 = state.w131 ^ state.w58;
        state.w183 = state.w58 ^ state.w183;
        state.w183 = state.w7 & state.w183;
        state.w183 = state.w39 & ~state.w183;
        state.w183 = state.w81 ^ state.w183;
        // w32 gets its new value. w183, w81 and w58 all take w32 & ~w159. w131 = w32 ^ (w159 |
        // w32) reduces to w159 & ~w32, and w83 = w159 | w32. For w32=0, w159=1, the first three
        // are 0 and w131 and w83 are 1.
        state.w32 = state.w183 ^ state.w32;
        state.w183 = state.w32 & ~state.w159;
        state.w81 = state.w32 & ~state.w159;
        state.w58 = state.w32 & ~state.w159;
        state.w131 = state.w159 | state.w32;
        state.w131 = state.w32 ^ state.w131;
        state.w83 = state.w159 | state.w32;
        state.w178 = state.w23 & ~state.w61;
        state.w178 = state.w139 ^ state.w178;
        state.w139 = state.w178 ^ state.w15;
        state.w184 = state.w139 ^ state.w184;
        state.w68 = state.w184 ^ state.w68;
        // w50 gets its new value, and the next statements tabulate it against w4: w68 = w4 | w50,
        // w184 = w50 & w4, w139 = w50 ^ w4, w181 = w4 & ~w50, w180 = w50 & ~w4. w186 reduces to w4
        // & w50 and w66 to w4 | w50.
        state.w50 = state.w68 ^ state.w50;
        state.w68 = state.w4 | state.w50;
        state.w184 = state.w50 & state.w4;
        state.w139 = state.w50 ^ state.w4;
        state.w181 = state.w4 & ~state.w50;
        state.w186 = state.w4 & ~state.w181;
        state.w180 = state.w50 & ~state.w4;
        state.w66 = state.w4 | state.w180;
        state.w178 = state.w15 | state.w178;
        state.w178 = state.w162 ^ state.w178;
        state.w156 = state.w178 ^ state.w156;
        state.w72 = state.w156 ^ state.w72;
        // w54 gets its new value only after all its uses as a mask in the block driven by w38, and
        // it is not read again in this method.
        state.w54 = state.w72 ^ state.w54;

        state.w71 = state.w56 | state.w71;
        state.w71 = state.w0 ^ state.w71;
        state.w71 = state.w71 & ~state.w36;

        state.w111 = state.w56 | state.w111;
        state.w163 = state.w111 ^ state.w163;
        state.w163 = state.w108 | state.w163;
        state.w163 = state.w99 ^ state.w163;
        // w117 gets its new value and gates most statements down to w115's update, as w117 & x, x
        // & ~w117 and w117 | x. w134, w11, w161 and w41 are the other recurring operands.
        state.w117 = state.w163 ^ state.w117;

        // w163 = w117 & ~w134, then w99 = w117 ^ (w163 & ~w11), which equals w117 & (w134 | w11).
        // For w117=1, w134=0, w11=0, w163 is 1 and w99 is 1 ^ 1 = 0.
        state.w163 = state.w117 & ~state.w134;
        state.w99 = state.w163 & ~state.w11;
        state.w99 = state.w117 ^ state.w99;

        state.w111 = state.w161 | state.w99;
        state.w111 = state.w117 ^ state.w111;
        state.w111 = state.w41 | state.w111;
        // w56 and w0 both take w163 & ~w161. This is w56's first write, after every read of its
        // entry value.
        state.w56 = state.w163 & ~state.w161;
        state.w0 = state.w163 & ~state.w161;

        state.w158 = state.w117 & ~state.w158;
        state.w158 = state.w1 ^ state.w158;

        // w158 has just consumed w1's entry value, so w1 serves as scratch here.
        state.w1 = state.w129 & state.w158;

        state.w72 = state.w117 | state.w67;

        state.w72 = state.w72 & ~state.w129;
        state.w72 = state.w158 ^ state.w72;

        state.w158 = state.w134 & ~state.w117;
        state.w156 = state.w158 & ~state.w11;
        state.w178 = state.w156 & ~state.w161;
        state.w156 = state.w161 | state.w156;

        state.w130 = state.w117 | state.w130;
        state.w130 = state.w64 ^ state.w130;
        state.w1 = state.w130 ^ state.w1;

        // w130 = w134 | w117. w52 (twice), w147 and w17 each take w130 & ~w11.
        state.w130 = state.w134 | state.w117;
        state.w162 = state.w11 | state.w130;

        state.w127 = state.w161 | state.w130;
        state.w127 = state.w130 ^ state.w127;
        state.w52 = state.w130 & ~state.w11;

        state.w52 = state.w134 ^ state.w52;
        state.w0 = state.w52 ^ state.w0;
        state.w0 = state.w41 | state.w0;
        state.w52 = state.w130 & ~state.w11;
        state.w147 = state.w130 & ~state.w11;
        state.w94 = state.w130 & ~state.w117;
        state.w166 = state.w11 | state.w94;
        state.w166 = state.w163 ^ state.w166;
        state.w17 = state.w130 & ~state.w11;
        state.w17 = state.w161 | state.w17;
        state.w168 = state.w117 & state.w168;
        state.w168 = state.w129 & ~state.w168;
        // w57 = w134 & w117, so w185 = w117 ^ (w57 & ~w11) clears w117 where w134 is set and w11
        // is clear. For w117=1, w134=1, w11=0, the result is 0.
        state.w57 = state.w134 & state.w117;
        state.w185 = state.w57 & ~state.w11;
        state.w185 = state.w117 ^ state.w185;
        state.w48 = state.w161 | state.w185;
        state.w185 = state.w185 & state.w161;

        state.w185 = state.w117 ^ state.w185;
        state.w185 = state.w41 | state.w185;
        state.w96 = state.w117 & ~state.w57;
        state.w137 = state.w11 | state.w96;
        state.w137 = state.w130 ^ state.w137;
        state.w156 = state.w137 ^ state.w156;
        state.w111 = state.w156 ^ state.w111;
        state.w147 = state.w96 ^ state.w147;
        state.w73 = state.w147 ^ state.w73;
        state.w73 = state.w73 & ~state.w41;
        state.w73 = state.w127 ^ state.w73;
        state.w73 = state.w112 & ~state.w73;

        state.w178 = state.w57 ^ state.w178;
        state.w127 = state.w57 & ~state.w11;
        state.w127 = state.w158 ^ state.w127;

        state.w158 = state.w11 | state.w117;
        state.w158 = state.w130 ^ state.w158;
        state.w158 = state.w161 & ~state.w158;
        state.w158 = state.w117 ^ state.w158;
        state.w158 = state.w158 & ~state.w41;
        state.w6 = state.w6 & ~state.w117;
        state.w74 = state.w117 & state.w74;
        state.w74 = state.w98 ^ state.w74;
        state.w74 = state.w129 & state.w74;

        state.w74 = state.w176 ^ state.w74;

        state.w74 = state.w161 | state.w74;
        state.w74 = state.w1 ^ state.w74;
        // w42 gets its second new value. The masks formed from w42 earlier used the first value,
        // and those after w26's update use this one.
        state.w42 = state.w74 ^ state.w42;
        state.w74 = state.w42 & ~state.w186;
        state.w74 = state.w50 ^ state.w74;
        state.w74 = state.w124 | state.w74;
        state.w1 = state.w42 & ~state.w180;
        // w176 = w134 ^ w117 is read through the rest of this block, for w98, w162, w182 and w52.
        state.w176 = state.w134 ^ state.w117;
        state.w98 = state.w176 & ~state.w11;

        state.w98 = state.w57 ^ state.w98;
        state.w48 = state.w98 ^ state.w48;
        state.w185 = state.w48 ^ state.w185;

        state.w162 = state.w176 ^ state.w162;

        state.w17 = state.w162 ^ state.w17;
        state.w0 = state.w17 ^ state.w0;

        state.w73 = state.w0 ^ state.w73;
        // w14 gets its new value and is crossed with the w187/w22 masks. For example, w73 = w187 ^
        // (w14 & w187) reduces to w187 & ~w14.
        state.w14 = state.w73 ^ state.w14;
        state.w73 = state.w14 & state.w187;
        state.w73 = state.w187 ^ state.w73;
        state.w0 = state.w78 ^ state.w14;
        state.w17 = state.w14 & state.w187;

        state.w17 = state.w22 ^ state.w17;
        state.w162 = state.w14 & state.w141;
        state.w48 = state.w14 & ~state.w187;
        state.w48 = state.w187 ^ state.w48;
        state.w98 = state.w14 & state.w22;
        state.w98 = state.w141 ^ state.w98;

        state.w57 = state.w14 & state.w182;
        state.w57 = state.w3 ^ state.w57;

        state.w3 = state.w14 & state.w3;
        state.w3 = state.w104 ^ state.w3;

        state.w130 = state.w14 & ~state.w27;
        state.w130 = state.w141 ^ state.w130;
        state.w147 = state.w14 & ~state.w187;

        state.w147 = state.w22 ^ state.w147;

        state.w96 = state.w14 & ~state.w187;
        state.w96 = state.w182 ^ state.w96;
        state.w156 = state.w14 & state.w27;
        state.w156 = state.w27 ^ state.w156;
        state.w137 = state.w14 & ~state.w78;
        state.w137 = state.w104 ^ state.w137;
        state.w104 = state.w14 & state.w187;
        state.w104 = state.w182 ^ state.w104;
        state.w182 = state.w176 & ~state.w11;

        state.w182 = state.w163 ^ state.w182;
        state.w56 = state.w182 ^ state.w56;

        state.w56 = state.w56 & ~state.w41;
        state.w56 = state.w112 & ~state.w56;
        state.w182 = state.w161 | state.w176;
        state.w182 = state.w99 ^ state.w182;
        state.w182 = state.w182 & ~state.w41;
        state.w182 = state.w178 ^ state.w182;
        state.w182 = state.w112 & state.w182;

        state.w182 = state.w111 ^ state.w182;
        state.w105 = state.w182 ^ state.w105;
        state.w52 = state.w176 ^ state.w52;
        state.w52 = state.w161 | state.w52;

        state.w52 = state.w166 ^ state.w52;
        state.w158 = state.w52 ^ state.w158;
        state.w56 = state.w158 ^ state.w56;
        // w36 gets its new value only here, after its uses as an OR operand in the block driven by
        // w44.
        state.w36 = state.w56 ^ state.w36;
        state.w172 = state.w172 & ~state.w117;
        state.w93 = state.w117 & state.w93;
        state.w93 = state.w129 & state.w93;
        state.w119 = state.w117 & ~state.w119;
        state.w119 = state.w177 ^ state.w119;
        state.w119 = state.w129 & state.w119;
        state.w119 = state.w6 ^ state.w119;
        state.w119 = state.w161 | state.w119;
        state.w173 = state.w117 & state.w173;
        state.w173 = state.w97 ^ state.w173;
        state.w173 = state.w129 & state.w173;
        state.w173 = state.w172 ^ state.w173;
        state.w173 = state.w161 | state.w173;
        state.w173 = state.w72 ^ state.w173;
        // w38 gets its second new value. Masks formed from its first value above are unaffected.
        state.w38 = state.w173 ^ state.w38;
        state.w173 = state.w161 | state.w117;

        state.w173 = state.w127 ^ state.w173;

        state.w173 = state.w41 | state.w173;
        state.w174 = state.w117 & ~state.w174;
        state.w174 = state.w60 ^ state.w174;
        state.w60 = state.w11 | state.w117;
        state.w60 = state.w161 | state.w60;

        state.w60 = state.w94 ^ state.w60;
        state.w173 = state.w60 ^ state.w173;
        state.w173 = state.w112 & ~state.w173;
        state.w173 = state.w185 ^ state.w173;

        // w76 gets its new value, and the block tabulates w76 and w32 against w159. For example,
        // w60 = w76 ^ w32, w172 = w32 & ~w76 and w177 = w76 & ~w32.
        state.w76 = state.w173 ^ state.w76;
        state.w173 = state.w32 | state.w76;
        state.w185 = state.w159 | state.w173;
        state.w173 = state.w159 | state.w173;
        state.w173 = state.w76 ^ state.w173;

        state.w60 = state.w76 ^ state.w32;
        state.w94 = state.w159 | state.w60;
        state.w127 = state.w60 & ~state.w159;
        state.w72 = state.w60 ^ state.w159;

        state.w172 = state.w32 & ~state.w76;
        // w97 = w32 & ~w172 reduces to w32 & w76. For w32=1, w76=0, w172 is 1 and w97 is 0.
        state.w97 = state.w32 & ~state.w172;
        state.w97 = state.w159 | state.w97;
        state.w97 = state.w172 ^ state.w97;

        state.w183 = state.w172 ^ state.w183;
        state.w127 = state.w172 ^ state.w127;

        state.w6 = state.w76 & state.w32;
        state.w6 = state.w6 ^ state.w159;
        state.w177 = state.w76 & ~state.w32;
        state.w56 = state.w32 | state.w177;
        state.w94 = state.w56 ^ state.w94;
        state.w56 = state.w56 & ~state.w159;
        state.w56 = state.w76 ^ state.w56;
        state.w158 = state.w159 | state.w177;

        state.w158 = state.w60 ^ state.w158;

        state.w60 = state.w177 & ~state.w159;
        state.w58 = state.w177 ^ state.w58;

        state.w171 = state.w117 & ~state.w171;
        state.w171 = state.w154 ^ state.w171;
        state.w171 = state.w129 & ~state.w171;
        state.w171 = state.w174 ^ state.w171;
        state.w119 = state.w171 ^ state.w119;
        // w24 gets its new value; the XOR into w145 at the top read its entry value. Below, w24
        // masks the w32/w76/w159 terms, and w86 gates them a second time.
        state.w24 = state.w119 ^ state.w24;
        state.w173 = state.w173 & ~state.w24;
        state.w173 = state.w72 ^ state.w173;
        state.w119 = state.w131 & state.w24;

        state.w119 = state.w83 ^ state.w119;
        state.w119 = state.w86 & ~state.w119;

        state.w56 = state.w24 | state.w56;

        state.w81 = state.w24 & ~state.w81;
        state.w81 = state.w94 ^ state.w81;

        state.w131 = state.w131 & state.w24;

        state.w131 = state.w185 ^ state.w131;
        state.w119 = state.w131 ^ state.w119;

        state.w131 = state.w172 & ~state.w24;
        state.w131 = state.w172 ^ state.w131;
        state.w131 = state.w86 & ~state.w131;
        state.w131 = state.w81 ^ state.w131;
        state.w158 = state.w24 & ~state.w158;
        state.w158 = state.w72 ^ state.w158;
        state.w83 = state.w24 & ~state.w83;
        state.w83 = state.w127 ^ state.w83;

        state.w83 = state.w86 & ~state.w83;
        state.w83 = state.w56 ^ state.w83;
        state.w172 = state.w24 & ~state.w172;

        state.w172 = state.w76 ^ state.w172;
        state.w172 = state.w86 & ~state.w172;
        state.w172 = state.w173 ^ state.w172;
        // w97 flips wherever w24 is set.
        state.w97 = state.w97 ^ state.w24;
        state.w173 = state.w24 & ~state.w6;
        state.w173 = state.w76 ^ state.w173;
        state.w173 = state.w173 & state.w86;

        state.w173 = state.w97 ^ state.w173;
        state.w6 = state.w24 | state.w6;
        state.w6 = state.w72 ^ state.w6;

        state.w6 = state.w86 & ~state.w6;
        state.w72 = state.w32 | state.w24;

        state.w58 = state.w58 & state.w24;
        state.w58 = state.w183 ^ state.w58;

        state.w58 = state.w86 & ~state.w58;
        state.w58 = state.w158 ^ state.w58;
        state.w158 = state.w24 & ~state.w32;
        state.w60 = state.w60 & state.w24;
        state.w60 = state.w32 ^ state.w60;
        state.w6 = state.w60 ^ state.w6;
        state.w60 = state.w24 & ~state.w32;
        // w175 reads its entry value through w117 & w175. w93 and w64 likewise fold in values
        // masked by w117 and w129.
        state.w175 = state.w117 & state.w175;

        state.w175 = state.w136 ^ state.w175;

        state.w93 = state.w175 ^ state.w93;
        state.w93 = state.w93 & ~state.w161;
        state.w64 = state.w117 & ~state.w64;
        state.w64 = state.w167 ^ state.w64;
        state.w168 = state.w64 ^ state.w168;

        state.w93 = state.w168 ^ state.w93;
        // w93 is finished by an XOR with w44, which still holds its value from the block driven by
        // w44. w93 is not read again in this method.
        state.w93 = state.w93 ^ state.w44;
        // w122 is rewritten only here, as w102 ^ (w44 & ~w122) with w102 = w44 ^ w132 and w122 at
        // its entry value.
        state.w122 = state.w44 & ~state.w122;
        state.w122 = state.w102 ^ state.w122;
        state.w114 = state.w122 ^ state.w114;
        state.w71 = state.w114 ^ state.w71;
        state.w95 = state.w71 ^ state.w95;
        // w115 gets its new value. The statements below tabulate w115 and w9 under w134 and w63,
        // gated by w89 and w112. Scratch names such as w95, w71, w100, w64, w148 and w168 are each
        // reassigned only after their previous value has been read.
        state.w115 = state.w95 ^ state.w115;
        state.w95 = state.w9 & ~state.w115;
        state.w71 = state.w134 & state.w95;
        state.w114 = state.w115 & state.w9;
        state.w102 = state.w134 & state.w114;
        state.w102 = state.w95 ^ state.w102;
        state.w102 = state.w63 | state.w102;
        state.w95 = state.w9 | state.w115;
        state.w95 = state.w134 & ~state.w95;
        state.w95 = state.w95 & state.w63;
        state.w95 = state.w100 ^ state.w95;
        state.w100 = state.w115 & ~state.w9;
        state.w44 = state.w134 & state.w100;
        state.w44 = state.w100 ^ state.w44;
        state.w44 = state.w44 & state.w63;
        state.w71 = state.w100 ^ state.w71;
        state.w168 = state.w63 | state.w71;
        state.w71 = state.w71 & state.w63;
        state.w100 = state.w9 | state.w100;
        state.w64 = state.w134 & state.w100;
        state.w64 = state.w114 ^ state.w64;

        state.w71 = state.w64 ^ state.w71;

        state.w100 = state.w100 ^ state.w134;
        state.w100 = state.w63 & state.w100;
        state.w100 = state.w142 ^ state.w100;
        state.w100 = state.w89 & ~state.w100;
        state.w142 = state.w115 & ~state.w63;
        state.w142 = state.w148 ^ state.w142;
        state.w142 = state.w89 & ~state.w142;
        state.w142 = state.w71 ^ state.w142;
        state.w142 = state.w142 & ~state.w112;
        // w71 holds w115 ^ w9 until w148 is rebuilt from it below.
        state.w71 = state.w115 ^ state.w9;
        state.w144 = state.w71 ^ state.w144;
        state.w144 = state.w89 & state.w144;
        state.w144 = state.w95 ^ state.w144;

        state.w95 = state.w134 & ~state.w71;
        state.w95 = state.w9 ^ state.w95;
        // w148 and w95 both take w63 | w95. w148 is held for the w138 XOR after w40's update,
        // while w95 is reworked at once.
        state.w148 = state.w63 | state.w95;
        state.w95 = state.w63 | state.w95;
        state.w64 = state.w134 & ~state.w71;
        state.w64 = state.w115 ^ state.w64;
        state.w95 = state.w64 ^ state.w95;
        state.w95 = state.w89 & ~state.w95;
        state.w95 = state.w168 ^ state.w95;
        state.w95 = state.w95 & ~state.w112;
        state.w168 = state.w134 & ~state.w71;
        state.w168 = state.w63 | state.w168;
        state.w114 = state.w134 & ~state.w115;
        state.w114 = state.w71 ^ state.w114;
        state.w114 = state.w114 ^ state.w63;
        state.w138 = state.w115 ^ state.w138;
        state.w102 = state.w138 ^ state.w102;
        state.w19 = state.w102 ^ state.w19;

        state.w95 = state.w19 ^ state.w95;
        // w30 gets its new value; it was read at its entry value in the block driven by w38. w17,
        // still w22 ^ (w14 & w187), then loses its bits where w30 is set.
        state.w30 = state.w95 ^ state.w30;

        state.w17 = state.w17 & ~state.w30;

        state.w95 = state.w89 & state.w138;
        state.w95 = state.w114 ^ state.w95;
        state.w142 = state.w95 ^ state.w142;
        // w40 gets its new value; the w188 and w120 chains at the top read its entry value. w142
        // becomes w40 ^ w24, and the block tabulates w40 and w24 against w32.
        state.w40 = state.w142 ^ state.w40;
        state.w142 = state.w40 ^ state.w24;

        state.w95 = state.w32 | state.w40;
        state.w95 = state.w142 ^ state.w95;
        state.w114 = state.w40 & ~state.w24;
        state.w19 = state.w114 & ~state.w32;
        state.w102 = state.w114 & ~state.w32;
        state.w167 = state.w24 | state.w114;
        state.w175 = state.w167 & ~state.w32;
        state.w136 = state.w167 & ~state.w32;

        state.w136 = state.w24 ^ state.w136;
        state.w60 = state.w114 ^ state.w60;
        state.w183 = state.w114 & ~state.w32;

        state.w183 = state.w24 ^ state.w183;
        state.w97 = state.w40 | state.w24;

        state.w72 = state.w97 ^ state.w72;
        state.w97 = state.w40 & ~state.w32;
        // w56 = w24 & ~w40, so w127 = w24 & ~w56 reduces to w24 & w40. For w24=1, w40=0, w56 is 1
        // and w127 is 0.
        state.w56 = state.w24 & ~state.w40;
        state.w102 = state.w56 ^ state.w102;
        state.w127 = state.w24 & ~state.w56;
        state.w175 = state.w127 ^ state.w175;
        state.w81 = state.w32 | state.w127;
        state.w81 = state.w56 ^ state.w81;
        state.w185 = state.w56 & ~state.w32;

        state.w185 = state.w167 ^ state.w185;

        state.w167 = state.w56 ^ state.w32;
        state.w94 = state.w40 & ~state.w32;
        state.w94 = state.w40 ^ state.w94;
        state.w171 = state.w40 & state.w24;
        state.w171 = state.w171 & ~state.w32;
        state.w171 = state.w127 ^ state.w171;

        // w138 here is w115 ^ (w134 & ~w9), and w148 is still w63 | w95.
        state.w148 = state.w138 ^ state.w148;
        state.w148 = state.w89 & state.w148;
        state.w168 = state.w138 ^ state.w168;
        state.w148 = state.w168 ^ state.w148;

        state.w148 = state.w148 | state.w112;

        state.w148 = state.w144 ^ state.w148;
        // w12 takes in w148 and is not read again in this method.
        state.w12 = state.w148 ^ state.w12;
        state.w148 = state.w134 & state.w115;
        state.w148 = state.w71 ^ state.w148;
        state.w71 = state.w63 & state.w148;
        state.w71 = state.w138 ^ state.w71;
        state.w100 = state.w71 ^ state.w100;
        state.w148 = state.w63 & ~state.w148;
        state.w148 = state.w64 ^ state.w148;
        state.w148 = state.w89 & state.w148;
        state.w148 = state.w44 ^ state.w148;
        state.w148 = state.w112 | state.w148;
        state.w148 = state.w100 ^ state.w148;
        // w26 gets its new value; it was read at its entry value in the block driven by w42. The
        // remaining statements combine w26 with the w4/w50 masks, gated by w42's second value and
        // w124.
        state.w26 = state.w148 ^ state.w26;

        // w148 = w4 ^ (w26 & w4) reduces to w4 & ~w26, and w42 & ~w148 then keeps w42 where that
        // is clear.
        state.w148 = state.w26 & state.w4;
        state.w148 = state.w4 ^ state.w148;
        state.w148 = state.w42 & ~state.w148;
        state.w100 = state.w26 & state.w180;

        state.w100 = state.w4 ^ state.w100;
        state.w44 = state.w42 & ~state.w100;
        state.w100 = state.w42 & ~state.w100;

        state.w64 = state.w4 ^ state.w26;
        state.w64 = state.w42 & ~state.w64;
        state.w71 = state.w26 & state.w139;

        state.w71 = state.w139 ^ state.w71;

        state.w138 = state.w42 & ~state.w26;
        state.w144 = state.w26 & state.w4;
        state.w144 = state.w186 ^ state.w144;
        state.w144 = state.w42 & ~state.w144;
        state.w168 = state.w26 & ~state.w180;
        state.w168 = state.w181 ^ state.w168;

        state.w138 = state.w168 ^ state.w138;
        state.w148 = state.w168 ^ state.w148;
        state.w148 = state.w148 & ~state.w124;

        state.w168 = state.w26 & ~state.w4;
        state.w168 = state.w181 ^ state.w168;
        state.w168 = state.w42 & state.w168;
        state.w127 = state.w26 & state.w181;

        state.w127 = state.w181 ^ state.w127;
        state.w174 = state.w26 & ~state.w181;

        state.w174 = state.w50 ^ state.w174;

        state.w64 = state.w174 ^ state.w64;

        state.w64 = state.w64 & ~state.w124;
        // w68 still holds w4 | w50, so this chain gives w26 & ~(w4 | w50) & ~w42. It then ORs in
        // w124 and XORs with w138.
        state.w68 = state.w26 & ~state.w68;
        state.w68 = state.w68 & ~state.w42;
        state.w68 = state.w124 | state.w68;

        state.w68 = state.w138 ^ state.w68;

        state.w138 = state.w26 & state.w50;
        state.w138 = state.w186 ^ state.w138;
        state.w138 = state.w42 & ~state.w138;
        state.w174 = state.w26 & state.w4;
        state.w174 = state.w42 & ~state.w174;

        state.w174 = state.w71 ^ state.w174;
        state.w174 = state.w174 & ~state.w124;

        state.w177 = state.w26 & ~state.w181;
        state.w177 = state.w4 ^ state.w177;

        // w1 still holds w42 & ~w180 and takes in w177. w74 still holds the w124 | x value built
        // after w42's second update and takes in w1. Both fields keep these final values.
        state.w1 = state.w177 ^ state.w1;
        state.w74 = state.w1 ^ state.w74;
    }
}
