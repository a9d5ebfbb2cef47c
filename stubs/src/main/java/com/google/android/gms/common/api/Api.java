// Stand-in for Google Play services' Api: the device's Play services are not here. Only a token that
// GoogleApiClient.Builder.addApi accepts.
package com.google.android.gms.common.api;

public final class Api {
}
