// Stand-in for Google Places SDK (com.google.android.libraries.places:places), which no registry
// here serves: just the members the app calls.
package com.google.android.libraries.places.api.model;

/**
 * An area that autocomplete results lean toward.
 */
public interface LocationBias {
}
