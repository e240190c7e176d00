/*
 * Exercises the post composer's pickers end to end against a LocalBackend. Each test opens
 * PostCommonActivity through the post URI router and taps a picker option. search() then types
 * into the picker's list, clicks a result row, and hands the picker's result intent back to the
 * composer. publish() taps post, runs the PostService the composer started, and waits until the
 * backend's article list grows by one. It returns the first article in that list, which the tests
 * check for hashtags, mentions, tribe and location. A small PlacesClient answers place searches
 * from a fixed list of names.
 */
package com.news.publication.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import app.config.UrlConfig;
import com.fentedex.news.follow.homepage.LocationActivity;
import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import app.network.LocalBackend;
import app.post.PostUriRouter;
import com.news.publication.service.PostService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The composer's pickers as a user reaches them: search a hashtag, mention a user, pick a tribe, pick a place. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PickerJobsTest {

    /**
     * The backend keeps its articles in a JSON object under "articles"; it is stopped after each
     * test.
     */
    private LocalBackend server;
    private PostCommonActivity composer;
    /**
     * The article count taken before the test, so publish() can wait for exactly one more.
     */
    private int articles;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend();
        articles = server.backend.data.getAsJsonArray("articles").size();
        // The router must accept the text-post URI, and the activity it starts is then fetched
        // with LocalBackend.started.
        assertTrue(new PostUriRouter().openUri("morebuzz://post_text", null));
        composer = LocalBackend.started(PostCommonActivity.class);
        // Idling the main looper lets work the composer queued while starting run before the tests
        // touch its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }


    /** Types into the picker's search box and taps the row that shows text; hands the pick back to the composer. */
    private void search(Activity picker, String query, String row) throws Exception {
        // The intent the composer started the picker with is read before picking, because
        // receiveResult below must be given that same intent to match the result to its request.
        Intent pick = shadowOf(composer).peekNextStartedActivityForResult().intent;
        ((EditText) picker.findViewById(R.id.et_search)).setText(query);
        // Results arrive asynchronously, so the row is waited for before clicking. Waiting for
        // isFinishing then confirms the click chose a result and closed the picker.
        LocalBackend.waitFor(() -> LocalBackend.find(picker.findViewById(R.id.search_list), row) != null);
        LocalBackend.clickRow(picker.findViewById(R.id.search_list), row);
        LocalBackend.waitFor(picker::isFinishing);
        // Robolectric does not pass results between activities on its own, so the picker's result
        // intent is delivered to the composer by hand, and the looper is drained so the composer
        // applies it.
        shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps post and runs the PostService it starts; the published post. */
    private JsonObject publish() throws Exception {
        // A valid post finishes the composer and starts PostService. Other services can be started
        // first, so started services are taken one by one until one names PostService.
        composer.textFragment.postButton.performClick();
        assertTrue(composer.isFinishing());
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!PostService.class.getName().equals(service.getComponent().getClassName()));
        // The service is built and started by hand because Robolectric does not run started
        // services. The wait ends once the backend has stored the new article.
        Robolectric.buildService(PostService.class, service).create().startCommand(0, 1);
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == articles + 1);
        return server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject();
    }

    @Test
    public void aHashtagIsSearchedAndPickedIntoThePost() throws Exception {
        composer.findViewById(R.id.option_topic).performClick();
        SelectHashtagActivity picker = LocalBackend.started(SelectHashtagActivity.class);
        // The query "stree" matches the "Street food" row. The pick inserts "#Street food " with a
        // trailing space, and the published post lists the tag with id food1 and type Tag.
        search(picker, "stree", "Street food");
        assertEquals("#Street food ", composer.textFragment.contentEditText.getText().toString());
        JsonObject tag = publish().getAsJsonArray("hashTag").get(0).getAsJsonObject();
        assertEquals("food1 Tag", tag.get("id").getAsString() + " " + tag.get("type").getAsString());
    }

    @Test
    public void typingAnAtSignMentionsAUserFoundByNicknameWithinTheMentionLimit() throws Exception {
        composer.textFragment.contentEditText.setText("Lunch with ");
        // Appending "@" with the cursor at the end is what opens the user picker; idling lets
        // SelectUserActivity start.
        composer.textFragment.contentEditText.append("@");
        composer.textFragment.contentEditText.setSelection(composer.textFragment.contentEditText.length());
        shadowOf(Looper.getMainLooper()).idle();
        SelectUserActivity picker = LocalBackend.started(SelectUserActivity.class);
        search(picker, "kof", "Kofi");
        assertEquals("Lunch with @Kofi ", composer.textFragment.contentEditText.getText().toString());
        // a second mention passes a limit of two, not one
        composer.textFragment.contentEditText.appendMention(new com.news.publication.data.UserSearch() {{
            id = "u1";
            nickname = "Ama";
            type = "User";
        }});
        // UrlConfig.pageSize serves as the mention limit here. Lowered to 1, the two mentions are
        // refused with a toast and the composer stays open. The finally block restores the shared
        // static so later tests keep the normal limit.
        int limit = UrlConfig.pageSize;
        UrlConfig.pageSize = 1;
        try {
            composer.textFragment.postButton.performClick();
            assertFalse(composer.isFinishing());
            assertEquals("You can mention at most 1 people in a post", ShadowToast.getTextOfLatestToast());
        } finally {
            UrlConfig.pageSize = limit;
        }
        // Resetting the guard lets publish() tap post again right after the refused tap.
        LocalBackend.resetDoubleTapGuard();
        JsonObject blog = publish();
        assertEquals("Lunch with @Kofi @Ama ", blog.get("title").getAsString());
        JsonObject mention = blog.getAsJsonArray("hashTag").get(0).getAsJsonObject();
        // The first mention starts at index 11, just after "Lunch with ". Its length of 5 spans
        // the "@" and the four-letter nickname, and its id u2 comes from the user the search
        // found.
        assertEquals("u2 User 11 5", mention.get("id").getAsString() + " " + mention.get("type").getAsString()
                + " " + mention.get("start") + " " + mention.get("length"));
    }

    @Test
    public void aTribeIsSuggestedSearchedAndPostedTo() throws Exception {
        composer.textFragment.contentEditText.setText("Ships in at dawn");
        composer.findViewById(R.id.selectTribe).performClick();
        SelectTribeActivity picker = LocalBackend.started(SelectTribeActivity.class);
        // the suggestions: the tribes the user has not joined, most members first
        LocalBackend.waitFor(() -> LocalBackend.texts(picker.findViewById(R.id.default_list)).matches(".*Black Stars Fans.*Accra Foodies.*Harbour Watch.*"));
        search(picker, "harb", "Harbour Watch");
        // The composer's tribe row shows the picked tribe's name, and the post is sent with that
        // tribe's id, tr3.
        assertEquals("Harbour Watch", ((android.widget.TextView) composer.textFragment.getView().findViewById(R.id.tribe_name)).getText().toString());
        assertEquals("tr3", publish().getAsJsonObject("tribeInfo").get("id").getAsString());
    }

    @Test
    public void aTribePickedInAComposerOpenedFromAnotherTribeIsTheOnePostedTo() throws Exception {
        // Opening the composer with TRIBE_ID and TRIBE_NAME preselects that tribe. The activity is
        // built with a controller so the test can drive its lifecycle.
        Bundle fromTribe = new Bundle();
        fromTribe.putString("TRIBE_ID", "tr1");
        fromTribe.putString("TRIBE_NAME", "Black Stars Fans");
        assertTrue(new PostUriRouter().openUri("morebuzz://post_text", fromTribe));
        ActivityController<PostCommonActivity> opened = Robolectric.buildActivity(PostCommonActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        composer = opened.get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView tribe = composer.textFragment.getView().findViewById(R.id.tribe_name);
        assertEquals("Black Stars Fans", tribe.getText().toString());
        composer.textFragment.contentEditText.setText("Ships in at dawn");
        composer.findViewById(R.id.selectTribe).performClick();
        // the picker covers the composer; the pick comes back and the composer resumes
        opened.pause().stop();
        search(LocalBackend.started(SelectTribeActivity.class), "harb", "Harbour Watch");
        // Restarting and resuming returns the user to the composer. After onResume the label must
        // still show the picked tribe, not the one from the bundle.
        opened.restart().resume();
        assertEquals("Harbour Watch", tribe.getText().toString());
        assertEquals("tr3", publish().getAsJsonObject("tribeInfo").get("id").getAsString());
    }

    @Test
    public void aPlaceFoundByItsNameIsPostedAsTheLocation() throws Exception {
        // Location permission and an enabled GPS provider are set up so the location option opens
        // the place picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) composer.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        composer.textFragment.contentEditText.setText("Sunset");
        composer.findViewById(R.id.option_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SelectLocationActivity picker = LocalBackend.started(SelectLocationActivity.class);
        // The picker's client is replaced before searching, so its predictions come from these two
        // names.
        picker.placesClient = new Places("Jamestown Lighthouse", "Osu Castle");
        search(picker, "lighth", "Jamestown Lighthouse");
        assertTrue(LocalBackend.texts(composer.getWindow().getDecorView()).contains("[Jamestown Lighthouse]"));
        JsonObject blog = publish();
        JsonObject location = blog.getAsJsonObject("location");
        // The latitude 5.53 comes from the fixed coordinates every place below carries.
        assertEquals("Jamestown Lighthouse 5.53", location.get("name").getAsString() + " " + location.get("latitude").getAsString());
        // the post's detail shows the place; the place's page lists the posts made there
        MicroBlogDetailActivity.startByArticleId(RuntimeEnvironment.getApplication(), "", blog.get("id").getAsString(), false, false);
        MicroBlogDetailActivity detail = LocalBackend.started(MicroBlogDetailActivity.class);
        LocalBackend.waitFor(() -> LocalBackend.find(detail.getWindow().getDecorView(), "Jamestown Lighthouse") != null);
        LocalBackend.click(detail.getWindow().getDecorView(), "Jamestown Lighthouse");
        LocationActivity place = LocalBackend.started(LocationActivity.class);
        LocalBackend.waitFor(() -> LocalBackend.texts(place.getWindow().getDecorView()).contains("[Jamestown Lighthouse]")
                && LocalBackend.texts(place.getWindow().getDecorView()).contains("[Sunset]"));
    }

    /** Google Places as it would answer for a few places of Accra: searched by name, fetched by id. */
    private static final class Places implements PlacesClient {
        /**
         * The names this client knows about; a query matches any name that contains it, ignoring
         * case.
         */
        private final String[] names;

        Places(String... names) {
            this.names = names;
        }

        /**
         * Each place built from a name gets the id "place:" plus the name, the same coordinates,
         * and an address made of the name followed by ", Accra".
         */
        private Place place(String name) {
            return new Place() {
                public String getId() { return "place:" + name; }
                public String getName() { return name; }
                public LatLng getLatLng() { return new LatLng(5.53, -0.21); }
                public String getAddress() { return name + ", Accra"; }
            };
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            List<AutocompletePrediction> found = new java.util.ArrayList<>();
            for (String name : names) {
                // For example, the query "lighth" is found in "jamestown lighthouse" but not in
                // "osu castle", so only one prediction is returned.
                if (name.toLowerCase().contains(request.getQuery().toLowerCase())) {
                    found.add(new AutocompletePrediction() {
                        public String getPlaceId() { return "place:" + name; }
                        public SpannableString getPrimaryText(CharacterStyle style) { return new SpannableString(name); }
                        public SpannableString getSecondaryText(CharacterStyle style) { return new SpannableString("Accra"); }
                    });
                }
            }
            return Tasks.forResult(new FindAutocompletePredictionsResponse() {
                public List<AutocompletePrediction> getAutocompletePredictions() { return found; }
            });
        }

        @Override
        public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
            // The current-place lookup always answers with an empty list of likely places.
            return Tasks.forResult(new FindCurrentPlaceResponse(Collections.emptyList()));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            // Stripping the "place:" prefix turns the id back into a name, so fetchPlace returns
            // the same place the prediction pointed to.
            return Tasks.forResult(new FetchPlaceResponse(place(request.getPlaceId().substring("place:".length()))));
        }
    }
}
