/*
 * Holds the whole working state of the bitsliced transforms as plain int fields, with no methods.
 * In a bitsliced layout, each of the 32 bit positions of an int is a separate lane, so every field
 * carries one wire for up to 32 lanes at once. Java starts every field at zero when an instance is
 * created. Transforms read and overwrite these fields in place, and values persist from one step
 * to the next. The result of a step therefore depends on which steps ran earlier on the same
 * instance. The class is final and package-private, so only transforms in this package can touch
 * the state.
 */
package unnamed;

// The shared state the bitsliced transforms read and rewrite in place, one int per wire.
final class CipherState {
	/**
	 * Single-letter and two-letter wires come first, then the s, t and w series; the names are
	 * only field names and carry no meaning in this class.
	 */
	int a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p;
	int q, r, s, t, u, w, x, z, A, B, C, D, E, F, G, H;
	int I, J, K, L, M, N, O, P, R, T, U, V, W, X, Y, Z;
	int aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap;
	int aq, ar, as, at, au, av, aw, ax, ay, az, aA, aB, aC, aD, aE, aH;
	int aI, aJ, aK, aL, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY;
	int aZ, ba, bb, bc, bd, be, bg, bh, bi, bj, bk, bl, bm, bo, bp, bq;
	int br, bs, bt, bu, bv, bw, bx, by, bz, bA, bB, bC, bD, bE, bF, bG;
	int bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bT, bU, bV, bW, bX;
	/**
	 * The s-numbered wires start partway through this line, after the two-letter names.
	 */
	int bY, bZ, cb, cc, cd, ce, cf, cg, ch, ci, s0, s1, s2, s3, s4, s5;
	int s6, s7, s8, s9, s10, s11, s13, s14, s15, s16, s17, s18, s19, s20, s21, s22;
	int s23, s24, s25, s26, s27, s28, s29, s31, s32, s33, s34, s35, s36, s37, s38, s39;
	int s40, s41, s42, s44, s45, s47, s48, s49, s50, s52, s53, s54, s56, s57, s58, s59;
	int s60, s61, s62, s63, s64, s65, s66, s67, s68, s69, s70, s71, s72, s73, s74, s75;
	int s76, s77, s78, s79, s80, s81, s82, s84, s85, s86, s87, s88, s89, s91, s92, s93;
	int s94, s95, s96, s97, s98, s99, s100, s101, s102, s103, s104, s105, s106, s107, s108, s110;
	int s111, s112, s113, s114, s115, s116, s117, s118, s119, s120, s121, s122, s123, s124, s125, s126;
	int s127, s128, s129, s130, s131, s132, s133, s134, s135, s136, s137, s138, s139, s140, s141, s142;
	int s143, s144, s145, s146, s147, s149, s150, s151, s152, s153, s154, s155, s157, s158, s159, s160;
	/**
	 * The t-numbered wires start partway through this line.
	 */
	int s161, s162, s163, s164, t0, t1, t2, t3, t4, t6, t7, t8, t9, t10, t11, t12;
	int t13, t14, t15, t16, t17, t18, t19, t20, t21, t22, t23, t24, t25, t26, t27, t28;
	int t29, t30, t31, t32, t33, t34, t35, t36, t37, t38, t39, t40, t41, t42, t43, t44;
	int t45, t46, t47, t48, t49, t50, t51, t52, t54, t55, t56, t57, t58, t59, t60, t61;
	int t62, t63, t64, t65, t66, t67, t68, t69, t70, t71, t72, t73, t74, t75, t76, t77;
	int t78, t79, t80, t81, t83, t84, t85, t86, t87, t88, t89, t90, t91, t92, t93, t94;
	int t95, t96, t97, t98, t99, t100, t101, t102, t103, t104, t105, t106, t107, t108, t109, t110;
	int t111, t112, t113, t114, t115, t116, t118, t119, t120, t121, t122, t123, t124, t125, t126, t127;
	int t128, t129, t130, t131, t132, t133, t134, t135, t136, t137, t138, t139, t140, t141, t142, t143;
	int t144, t145, t146, t147, t148, t149, t150, t151, t152, t153, t154, t155, t156, t157, t158, t159;
	int t161, t162, t163, t164, t165, t166, t168, t169, t170, t171, t172, t173, t175, t176, t177, t179;
	/**
	 * The last field on this line begins the w-numbered wires, which run to the end of the class.
	 */
	int t180, t181, t182, t183, t184, t185, t186, t187, t188, t189, t190, t191, t192, t193, t194, w0;
	int w1, w2, w3, w4, w5, w6, w7, w8, w9, w10, w11, w12, w13, w14, w15, w16;
	int w17, w18, w19, w20, w21, w22, w23, w24, w25, w26, w27, w28, w29, w30, w31, w32;
	int w33, w34, w35, w36, w37, w38, w39, w40, w41, w42, w43, w44, w45, w46, w47, w48;
	int w49, w50, w51, w52, w53, w54, w55, w56, w57, w58, w59, w60, w61, w62, w63, w64;
	int w65, w66, w67, w68, w69, w70, w71, w72, w73, w74, w75, w76, w77, w78, w79, w80;
	int w81, w82, w83, w84, w85, w86, w87, w88, w89, w90, w91, w92, w93, w94, w95, w96;
	int w97, w98, w99, w100, w101, w102, w103, w104, w105, w106, w107, w108, w109, w110, w111, w112;
	int w113, w114, w115, w116, w117, w118, w119, w120, w121, w122, w123, w124, w125, w126, w127, w128;
	int w129, w130, w131, w132, w133, w134, w135, w136, w137, w138, w139, w140, w141, w142, w143, w144;
	int w145, w146, w147, w148, w149, w150, w151, w152, w153, w154, w155, w156, w157, w158, w159, w160;
	int w161, w162, w163, w164, w165, w166, w167, w168, w169, w170, w171, w172, w173, w174, w175, w176;
	int w177, w178, w179, w180, w181, w182, w183, w184, w185, w186, w187, w188;
}
