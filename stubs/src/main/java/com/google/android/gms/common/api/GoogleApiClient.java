// Stand-in for Google Play services' GoogleApiClient: the device's Play services are not here. It keeps
// the Context so that the location stand-ins can ask Android's own LocationManager, and connecting
// always succeeds: onConnected runs as a callback on the main Looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle bundle);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private ConnectionCallbacks callbacks;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		// Connecting never fails here, so the listener is never called.
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks);
		}
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	public Context getContext() {
		return context;
	}

	public void connect() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callbacks.onConnected(null);
			}
		});
	}

	// A connection still waiting on the Looper is dropped.
	public void disconnect() {
		handler.removeCallbacksAndMessages(null);
	}
}
