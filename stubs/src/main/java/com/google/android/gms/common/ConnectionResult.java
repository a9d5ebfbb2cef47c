// Stand-in for Google Play services' ConnectionResult: the device's Play services are not here. The
// stand-in client never fails to connect, so nothing builds one; it is only a parameter type.
package com.google.android.gms.common;

public class ConnectionResult {
}
