/*
 * Exercises the search box of the main player activity under Robolectric, with each test getting a
 * fresh activity built in the field initializers, then reaching the search view, its bound
 * SearchWidget and its text field. Tests type by setting the field's text and advancing the main
 * looper clock, and submit through the field's IME search action. They then poll with waitFor
 * until the widget's result items or the fragment in page_container reach the expected state. The
 * view-tree helpers texts and clickMore let the assertions read and press what the page actually
 * shows.
 */
package com.talnemex.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.baselib.recievers.ConsoleCommandHandlerBase;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.ActivityMainPlayerBinding;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.v3.fragment.MoviesSearchPageFragment;
import com.talnemex.v3.fragment.PromoPageFragment;
import com.talnemex.v3.fragment.SearchFragment;
import com.talnemex.viewmodel.item.ChannelTopMatch;
import com.talnemex.viewmodel.item.SearchSuggestionItem;
import com.talnemex.viewmodel.item.VodTopMatch;
import com.talnemex.widgets.MaterialSearchView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Typing in the main activity's search box shows history and server suggestions and a top match;
 * submitting opens the sectioned search page, and a section's "more" opens its paged list. A console command
 * ("#...") goes to the developer console instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWidgetTest {
    /**
     * The backend AppProcess is a class rule, so one serves every test here, while mProcess is a
     * rule made again around each test.
     */
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * Checks the condition before each of at most 200 rounds. A round advances the main looper
     * clock by 50 ms and sleeps 25 ms of real time so work on other threads can finish, which caps
     * the wait at 10 s of looper time and about 5 s of real time. The final assertTrue turns a
     * timeout into a test failure instead of a silent return.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // The method declares no checked exceptions, so the interrupt is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Walks the tree depth-first, parent before children, collecting the text of each TextView for
     * which isShown is true. Hidden groups are still descended into, but their texts fail that
     * check. It returns the list it was given, so callers can pass a new ArrayList inline.
     */
    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /**
     * Null until the activity has put a page into page_container.
     */
    public static Fragment page(MainPlayerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    /**
     * Keeps only SearchSuggestionItem texts, in list order, so top-match entries in the same
     * result list are ignored.
     */
    private static List<String> suggestions(SearchWidget search) {
        List<String> result = new ArrayList<>();
        for (Object item : search.getSearchResults().getItems()) {
            if (item instanceof SearchSuggestionItem) {
                result.add(((SearchSuggestionItem) item).getText());
            }
        }
        return result;
    }

    /**
     * setText replaces any earlier text, and the 600 ms of looper time lets tasks the change posts
     * with a delay of up to that much run before the caller continues.
     */
    private static void type(EditText field, String text) {
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * JUnit makes a new instance per test method, so these run once per test in this order, each
     * later field reading the one above it. setup() takes the activity through creation to
     * resumed.
     */
    private final MainPlayerActivity activity = Robolectric.buildActivity(MainPlayerActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MainPlayerActivity.class)).setup().get();
    private final MaterialSearchView searchView = activity.findViewById(R.id.search_view);
    private final SearchWidget search = ((ActivityMainPlayerBinding) DataBindingUtil.findBinding(searchView)).getSearch();
    /**
     * The text field is found by position, as the second child of the search view's first child,
     * so a change to that layout breaks this cast.
     */
    private final EditText field = (EditText) ((ViewGroup) searchView.getChildAt(0)).getChildAt(1);

    @Test
    public void queryShowsSuggestionsThenResultsAndMoreList() {
        waitFor(() -> page(activity) != null);
        searchView.showSearch();
        // "sport" is expected to give a channel top match, and "Blue" below a movie one.
        type(field, "sport");
        waitFor(() -> search.getSearchResults().getItems().stream().anyMatch(item -> item instanceof ChannelTopMatch));
        type(field, "Blue");
        waitFor(() -> suggestions(search).contains("Blue Planet Kids"));
        assertTrue(suggestions(search).contains("Deep Blue"));
        // The noneMatch part keeps the wait going until the channel top match left by "sport" is
        // gone, not just until a movie match is added.
        waitFor(() -> search.getSearchResults().getItems().stream().anyMatch(item -> item instanceof VodTopMatch)
                && search.getSearchResults().getItems().stream().noneMatch(item -> item instanceof ChannelTopMatch));

        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The Series header is awaited as the sign that the section lists have arrived. The query
        // argument is then asserted lower-cased, "blue" for the typed "Blue".
        waitFor(() -> page(activity) instanceof SearchFragment && texts(page(activity).getView(), new ArrayList<>()).contains("Series"));
        List<String> shown = texts(page(activity).getView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Movies") && shown.contains("Deep Blue") && shown.contains("Blue Planet Kids"));
        assertEquals("blue", page(activity).getArguments().getString("query"));

        // the query went into the history: it is offered for a shorter text
        searchView.showSearch();
        // "bl" is a prefix of the submitted query, so the history entry "blue" must appear among
        // the suggestions.
        type(field, "bl");
        waitFor(() -> suggestions(search).contains("blue"));

        searchView.closeSearch();
        // Pressing the Movies section's More button should replace the page with the paged movies
        // list that contains Deep Blue.
        clickMore(page(activity).getView(), "Movies");
        waitFor(() -> page(activity) instanceof MoviesSearchPageFragment
                && texts(page(activity).getView(), new ArrayList<>()).contains("Deep Blue"));
    }

    @Test
    public void consoleQueryGoesToDevConsoleOnly() {
        // The start page is awaited so the last assertion can show the command left it in place.
        waitFor(() -> page(activity) instanceof PromoPageFragment);
        List<String> commands = new ArrayList<>();
        // Collects the KEY_COMMAND extra of every broadcast with action ".console_commands" sent
        // through the app's local broadcast manager.
        TvLocalBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                commands.add(intent.getStringExtra(ConsoleCommandHandlerBase.KEY_COMMAND));
            }
        }, new IntentFilter(".console_commands"));
        searchView.showSearch();
        type(field, "#dev-host-show");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // idle runs every task already queued on the main looper without moving its clock, which
        // is enough for the broadcast to arrive here.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one command arrives: the typed text with its leading '#'. The search query stays
        // null and the page stays the same.
        assertEquals(Collections.singletonList("#dev-host-show"), commands);
        assertNull(search.getQuery().get());
        assertTrue(page(activity) instanceof PromoPageFragment);
    }

    /** Presses the "More" button beside the section header with this title. */
    private static void clickMore(View view, String header) {
        // A match is a group with exactly two children, the first being a TextView whose text
        // equals the header, and its second child is clicked. The return ends only this branch, so
        // the caller's loop still searches the sibling subtrees.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.getChildCount() == 2 && group.getChildAt(0) instanceof TextView
                    && header.equals(((TextView) group.getChildAt(0)).getText().toString())) {
                group.getChildAt(1).performClick();
                return;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                clickMore(group.getChildAt(i), header);
            }
        }
    }
}
