/*
 * Stand-in for com.google.android.gms.internal.zzai$1, the compiler-made marker class of the Play
 * services internal zzai (see zzai.java). unnamed.BitslicedRound, BitslicedTransform and
 * StateTransform take it only as the type of an unused constructor parameter.
 */
package com.google.android.gms.internal;

public class zzai$1 {
}
