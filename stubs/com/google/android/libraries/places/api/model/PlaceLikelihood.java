// Stand-in for Google Places SDK (com.google.android.libraries.places:places), which no registry
// here serves: just the members the app calls.
package com.google.android.libraries.places.api.model;

/**
 * A place near the device and how likely the device is there.
 */
public abstract class PlaceLikelihood {

    public abstract Place getPlace();

    public abstract double getLikelihood();
}
