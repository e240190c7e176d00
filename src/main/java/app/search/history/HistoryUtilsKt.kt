/*
 * Keeps two newest-first search histories as JSON lists in the news preferences: people entries
 * keyed by id and text entries keyed by name. Each add function reads the stored list through its
 * getter, drops the duplicate, trims the list and puts the new entry first. It writes on the IO
 * dispatcher and only then posts a HistoryUpdateEvent on RxBus, so a listener that reacts to the
 * event reads the new value.
 */
@file:JvmName("HistoryUtilsKt")

package app.search.history

import android.annotation.SuppressLint
import app.rx.RxBus
import app.rx.SharedPrefsHelper
import com.fentedex.news.search.data.SearchAutoComplete
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("ApplySharedPref")
fun addPeopleHistory(people: SearchAutoComplete) {
    // Removing the same id first and keeping indices 0 to 8 caps the list at 10 after the prepend;
    // for example, ten stored entries without this id keep the first nine, and the tenth is
    // dropped.
    val list = getPeopleHistory().filter { it.id != people.id }.filterIndexed { index, _ ->
        index < 9
    }
    val newList = list.toMutableList()
    newList.add(0, people)
    val json = Gson().toJson(newList)
    // persist in the background, then notify listeners that the history changed
    GlobalScope.launch(Dispatchers.IO) {
        SharedPrefsHelper.getNewsPrefs().edit().putString("search_people_history", json).commit()
        RxBus.Holder.INSTANCE.subject.onNext(HistoryUpdateEvent())
    }
}

@SuppressLint("ApplySharedPref")
fun addTextHistory(people: SearchAutoComplete) {
    // Same scheme keyed by name, capped at three entries; the stored copy always has type 0,
    // whatever type the caller passed.
    val copy = people.copy(type = 0)
    val list = getTextHistory().filter { it.name != copy.name }.filterIndexed { index, _ ->
        index < 2
    }
    val newList = list.toMutableList()
    newList.add(0, copy)
    val json = Gson().toJson(newList)
    // persist in the background, then notify listeners that the history changed
    GlobalScope.launch(Dispatchers.IO) {
        SharedPrefsHelper.getNewsPrefs().edit().putString("search_text_history", json).commit()
        RxBus.Holder.INSTANCE.subject.onNext(HistoryUpdateEvent())
    }
}


fun getPeopleHistory(): ArrayList<SearchAutoComplete> {
    val json = SharedPrefsHelper.getNewsPrefs().getString("search_people_history", "")
    val typeToken = object : TypeToken<List<SearchAutoComplete>>() {}.type
    val list: ArrayList<SearchAutoComplete>? = Gson().fromJson(json, typeToken)
    // When the stored JSON yields no list, an empty list is returned.
    return list ?: arrayListOf()
}

fun getTextHistory(): List<SearchAutoComplete> {
    val json = SharedPrefsHelper.getNewsPrefs().getString("search_text_history", "")
    val list = Gson().fromJson<List<SearchAutoComplete>>(
        json,
        object : TypeToken<List<SearchAutoComplete>>() {}.type
    )
    return list ?: arrayListOf()
}
