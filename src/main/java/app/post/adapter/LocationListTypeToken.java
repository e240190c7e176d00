package app.post.adapter;

import com.fentedex.common.data.Location;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Gson type token for a list of locations. */
public final class LocationListTypeToken extends TypeToken<ArrayList<Location>> {}
