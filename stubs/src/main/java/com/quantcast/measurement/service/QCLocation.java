// Stand-in for the Quantcast measurement SDK's QCLocation: gathers no location here.
package com.quantcast.measurement.service;

public class QCLocation {

	public static void setEnableLocationGathering(boolean enable) {
	}
}
