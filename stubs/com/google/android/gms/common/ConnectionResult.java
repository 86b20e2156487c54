// Stand-in for Play Services' ConnectionResult (not served in this build's registry).
// The in-process GoogleApiClient never fails to connect, so no instance is ever handed out.
package com.google.android.gms.common;

public class ConnectionResult {
}
