/*
 * Lets the user pick a place and returns it to the caller. Each edit of the search field goes into
 * querySubject, which is debounced and turned into place searches that fill the search list. A
 * second list of default locations starts loading after the fine-location permission is requested.
 * Both subscriptions go into disposables, which onDestroy releases. Picking a default entry
 * returns it as "RESULT" with RESULT_OK, the back arrow cancels, and the refresh text reruns
 * setupDefaultList through ToolbarClickListener. The static helpers take the activity as an
 * argument and write currentLatLng and countryCode on it.
 */
package com.news.publication.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.LayoutIds;
import app.ViewIds;
import app.post.adapter.DummyClickListener;
import app.post.adapter.ErrorSwallowingConsumer;
import app.post.adapter.LocationLoadConsumer;
import app.post.adapter.LocationSearchConsumer;
import app.post.adapter.LocationSearchEmptyConsumer;
import app.post.adapter.LocationSearchFunction;
import app.post.adapter.LocationSelectionListener;
import app.post.adapter.NoopErrorConsumer;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.data.Location;
import com.fentedex.common.widget.decoration.Decoration;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.adapter.LocationAdapter;
import com.fentedex.news.widget.LoadingImage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.helper.AppUtils;

public final class SelectLocationActivity extends BaseAccountAuthenticatorActivity implements TextWatcher {
    /**
     * Created lazily by findCachedViewById and keyed by view id.
     */
    public HashMap viewCache;

    /**
     * Holds the search and default-load subscriptions so that onDestroy can release them together.
     */
    public final CompositeDisposable disposables;

    /**
     * Overwritten by toLocation with the country code of the latest successful reverse geocode; an
     * earlier value is left as is when geocoding fails.
     */
    public String countryCode;
    public String countryName;

    /**
     * Null until onCreate runs.
     */
    public PlacesClient placesClient;

    /**
     * Set by updateLastLocation. It is null when no provider is enabled or there is no cached fix,
     * and it is left untouched while the location permission is missing.
     */
    @Nullable
    public LatLng currentLatLng;

    /**
     * Receives the full search text on every edit. Values sent before the pipeline in onCreate
     * subscribes are lost, because a PublishSubject does not replay.
     */
    public final PublishSubject<String> querySubject;

    /**
     * Backing list of the search adapter built in onCreate.
     */
    public final ArrayList<Location> searchLocations;

    /**
     * Backing list shared by every adapter that setupDefaultList creates, so a refresh reuses the
     * same rows list.
     */
    public final List<Location> defaultLocations;

    public SelectLocationActivity() {
        super();

        this.disposables = new CompositeDisposable();

        PublishSubject<String> querySubject = PublishSubject.create();
        this.querySubject = querySubject;

        this.searchLocations = new ArrayList<>();
        this.defaultLocations = new ArrayList<>();
    }

    @Override
    public void afterTextChanged(Editable p0) {
        // Clearing the field still emits "", so the doOnNext stage in onCreate also sees empty
        // queries.
        if (p0 != null) {
            String text = p0.toString();
            this.querySubject.onNext(text);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
    }

    @Override
    public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.post_activity_seletc_location);

        ((ImageView)this.findCachedViewById(ViewIds.iv_back)).setOnClickListener(new ToolbarClickListener(0, this));

        PlacesClient placesClient = Places.createClient(this);
        this.placesClient = placesClient;

        // One session token per activity; every search that LocationSearchFunction issues reuses
        // it.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        LocationAdapter adapter = new LocationAdapter(this, null, this.searchLocations);
        LocationSelectionListener clickListener = new LocationSelectionListener(this);
        adapter.clickListener = clickListener;

        ((TextView)this.findCachedViewById(ViewIds.no_matched_result)).setOnClickListener(DummyClickListener.INSTANCE);

        // LocationSearchEmptyConsumer sees every raw keystroke, but the search only runs once
        // typing pauses for 600 ms. For example, typing "par" and then "pari" within 600 ms
        // searches only "pari". switchMap drops an in-flight search when a newer query arrives, so
        // stale results cannot overwrite newer ones. An error ends this subscription, so later
        // text no longer reaches it.
        Disposable searchDisposable = this.querySubject.doOnNext(new LocationSearchEmptyConsumer<Object>(this)).debounce(600, TimeUnit.MILLISECONDS).switchMap(new LocationSearchFunction(this, token)).compose(RxSchedulers.ioToMainTransformer()).subscribe(new LocationSearchConsumer(this, adapter), ErrorSwallowingConsumer.instance);
        this.disposables.add(searchDisposable);

        RecyclerView list = (RecyclerView)this.findCachedViewById(ViewIds.search_list);
        Decoration dec = new Decoration(this, AppUtils.dpToPxForContext(this, 1), AppUtils.dpToPxForContext(this, 16), AppUtils.dpToPxForContext(this, 16));
        list.addItemDecoration(dec);

        RecyclerView searchList = (RecyclerView)this.findCachedViewById(ViewIds.search_list);
        searchList.setAdapter(adapter);

        ((EditText)this.findCachedViewById(ViewIds.et_search)).addTextChangedListener(this);
        AppUtils.showKeyboard(((EditText)this.findCachedViewById(ViewIds.et_search)));
        ((EditText)this.findCachedViewById(ViewIds.et_search)).requestFocus();

        // Builds the default list and starts the permission request that loads its contents.
        this.setupDefaultList();

        ((TextView)this.findCachedViewById(ViewIds.refresh)).setOnClickListener(new ToolbarClickListener(1, this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every subscription collected in disposables when the activity is destroyed.
        RxBus.disposeCompositeIfActive(this.disposables);
    }

    // Looks up views by id once and caches them
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null lookup is cached as null too, and get returns null either way, so an id that is
        // absent from the layout is looked up again on each call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * The four fields requested here (name, id, lat/lng and address) are the ones toLocation reads
     * from a Place.
     */
    public static final ArrayList getPlaceFields(SelectLocationActivity activity) {
        return activity.createPlaceFields();
    }

    public final ArrayList<Place.Field> createPlaceFields() {
        // A fresh list is built on each call, so a caller may change it without affecting later
        // calls.
        ArrayList<Place.Field> fields = new ArrayList<>();
        fields.add(Place.Field.NAME);
        fields.add(Place.Field.ID);
        fields.add(Place.Field.LAT_LNG);
        fields.add(Place.Field.ADDRESS);
        return fields;
    }

    @SuppressLint("CheckResult")
    public final void setupDefaultList() {
        LocationAdapter adapter = new LocationAdapter(this, null, this.defaultLocations);
        adapter.clickListener = new BaseSimpleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                Location location = (Location)item;
                Activity activity = SelectLocationActivity.this;
                Intent intent = activity.getIntent();
                // Callers read the chosen Location back under the key "RESULT".
                intent.putExtra("RESULT", location);
                // The picked Location is put on the activity's own launch intent and returned
                // with it.
                SelectLocationActivity.this.setResult(Activity.RESULT_OK, intent);
                SelectLocationActivity.this.finish();
            }
        };

        RecyclerView defList = (RecyclerView)this.findCachedViewById(ViewIds.default_list);
        defList.setAdapter(adapter);

        Decoration dec = new Decoration(this, AppUtils.dpToPxForContext(this, 1), AppUtils.dpToPxForContext(this, 16), AppUtils.dpToPxForContext(this, 16));
        RecyclerView defList2 = (RecyclerView)this.findCachedViewById(ViewIds.default_list);
        // The guard adds the spacing decoration only on the first run; otherwise each refresh
        // would stack another copy.
        if (defList2.getItemDecorationCount() == 0) {
            defList2.addItemDecoration(dec);
        }

        // The empty view is hidden and the loading view shown before loading starts.
        LinearLayout emptyView = (LinearLayout)this.findCachedViewById(ViewIds.empty_view);
        emptyView.setVisibility(View.GONE);

        LoadingImage loadingView = (LoadingImage)this.findCachedViewById(ViewIds.loading);
        loadingView.setVisibility(View.VISIBLE);

        // RxPermissions asks for fine location and hands the grant result to LocationLoadConsumer
        // together with this run's adapter. Errors go to NoopErrorConsumer.
        Disposable loadDisposable = new RxPermissions(this).request("android.permission.ACCESS_FINE_LOCATION").subscribe(new LocationLoadConsumer(this, adapter), NoopErrorConsumer.instance);
        this.disposables.add(loadDisposable);
    }

    // Prefers the GPS provider, falls back to the network provider
    public static final void updateLastLocation(SelectLocationActivity activity) {
        // provider stays null when there is no LocationManager, the list of enabled providers is
        // null, or neither "gps" nor "network" is enabled.
        String provider = null;
        LatLng latLng = null;
        // Without the permission, currentLatLng keeps whatever it held before.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) activity.getSystemService("location");
            if (locationManager != null) {
                // getProviders(true) lists only enabled providers, so a provider that is disabled
                // is never chosen.
                List<String> providers = locationManager.getProviders(true);
                if (providers != null) {
                    if (!providers.contains("gps")) {
                        if (providers.contains("network")) {
                            provider = "network";
                        }
                    } else {
                        provider = "gps";
                    }
                }
            }

            if (provider != null) {
                // This returns the cached last fix without requesting a new one, and it is null if
                // the provider has no fix yet.
                android.location.Location nowLoc = locationManager.getLastKnownLocation(provider);
                if (nowLoc != null) {
                    latLng = new LatLng(nowLoc.getLatitude(), nowLoc.getLongitude());
                }
            }
            // Written even when latLng is null, so an earlier position does not survive a call
            // that finds no fix.
            activity.currentLatLng = latLng;
        }
    }

    public static final void loadDefaultLocations(SelectLocationActivity activity) {
        activity.setupDefaultList();
    }

    /**
     * Builds a Location from the Place fields, then reverse-geocodes its coordinates to add
     * administrative-area, locality, sub-locality and country fields.
     */
    public static final Location toLocation(SelectLocationActivity activity, Place place) {
        Location location = new Location();
        location.id = place.getId();
        location.name = place.getName();
        // Without a LatLng, latitude and longitude keep whatever defaults Location gives them, and
        // the geocoding below is skipped.
        if(place.getLatLng() != null) {
            LatLng latLng = place.getLatLng();
            location.latitude = latLng.latitude;
            LatLng latLng1 = place.getLatLng();
            location.longitude = latLng1.longitude;
        }
        location.detail = place.getAddress();
        LatLng latLng = place.getLatLng();
        if(latLng != null) {
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            try {
                // Asks for at most one address. Geocoder does blocking I/O here, so this call
                // belongs off the main thread.
                List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                if(addresses != null && !addresses.isEmpty()) {
                    Address firstAddress = addresses.get(0);
                    String countryCode = firstAddress != null ? firstAddress.getCountryCode() : null;
                    activity.countryCode = countryCode;
                    String adminArea = firstAddress != null ? firstAddress.getAdminArea() : null;
                    location.adminArea = adminArea;
                    String locality = firstAddress != null ? firstAddress.getLocality() : null;
                    location.locality = locality;
                    String subLocality = firstAddress != null ? firstAddress.getSubLocality() : null;
                    location.subLocality = subLocality;
                    // country is copied from activity.countryCode, which was just assigned, so it
                    // equals this address's code, which may be null.
                    location.country = activity.countryCode;
                }
            } catch(IOException | IllegalArgumentException ex) {
            }
        }
        return location;
    }
}
