/*
 * Stand-in for com.google.android.gms.internal.zzai, a Google Play services internal class. No
 * served artifact holds it under this name with these field names (play-services-ads 8.4.0 has a
 * zzai with other names), so it is written here: only the int fields that unnamed.BitslicedRound,
 * BitslicedTransform and StateTransform read and write.
 */
package com.google.android.gms.internal;

public class zzai {
    public int a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p;
    public int q, r, s, t, u, v, w, x, y, z, A, B, C, D, E, F;
    public int G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V;
    public int W, X, Y, Z, aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al;
    public int am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az, aA, aB;
    public int aC, aD, aE, aF, aG, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR;
    public int aS, aT, aU, aV, aW, aX, aY, aZ, ba, bb, bc, bd, be, bf, bg, bh;
    public int bi, bj, bk, bl, bm, bn, bo, bp, bq, br, bs, bt, bu, bv, bw, bx;
    public int by, bz, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN;
    public int bO, bP, bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ca, cb, cc, cd;
    public int ce, cf, cg, ch, ci, cj, ck, cl, cm, cn, co, cp, cq, cr, cs, ct;
    public int cu, cv, cw, cx, cy, cz, cA, cB, cC, cD, cE, cF, cG;
}
