/*
 * Captures the full generic type List<TribesBean>, which Gson needs to rebuild the stored tribe
 * history in TribeHistory.
 */
package com.news.publication.ui;

import com.fentedex.common.data.TribesBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class TribeListTypeToken extends TypeToken<List<TribesBean>> {
}
