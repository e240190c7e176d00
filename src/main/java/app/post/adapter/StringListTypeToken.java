package app.post.adapter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type token for a list of strings. */
public final class StringListTypeToken extends TypeToken<List<? extends String>> {}
