// Stand-in for Play Services' OAuth Scope (not served in this build's registry); the code only passes empty arrays.
package com.google.android.gms.common.api;

public final class Scope {
}
