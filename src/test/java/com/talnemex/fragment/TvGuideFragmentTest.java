package com.talnemex.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradanor.AppProcess;
import com.talnemex.app.Page;
import com.talnemex.smartphone.databinding.PageTvChannelsEpgBinding;
import com.talnemex.v3.fragment.CatalogPagesTest;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static com.talnemex.v3.fragment.CatalogPagesTest.rows;
import static com.talnemex.v3.fragment.CatalogPagesTest.texts;
import static com.talnemex.v3.fragment.CatalogPagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 11: the TV guide (page EPG) shows each channel's programmes for a day and moves between days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class TvGuideFragmentTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /** The programme times shown, e.g. "12:00 AM - 12:30 AM". */
    private static List<String> programmes(Fragment page) {
        List<String> result = new ArrayList<>();
        for (String text : texts(page.getView())) {
            if (text.matches("\\d{1,2}:\\d{2}\\s?[AP]M - .*")) result.add(text);
        }
        return result;
    }

    @Test
    public void guideOpensOnTheGivenDayAndReturnsToNow() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        Bundle args = new Bundle();
        args.putString("date", day.format(new Date(System.currentTimeMillis() + 2 * 86400000L)));
        final Fragment page = CatalogPagesTest.open(Page.EPG, args);
        assertTrue(page instanceof TvGuideFragment);
        // the day strip: a week back, today and a week ahead
        assertEquals(15, rows(page));
        waitFor(() -> programmes(page).size() >= 6 * 3);
        final List<String> later = programmes(page);

        PageTvChannelsEpgBinding binding = DataBindingUtil.getBinding(page.getView());
        binding.onAirContainer.performClick();
        waitFor(() -> programmes(page).size() >= 6 * 3 && !programmes(page).equals(later));
        assertTrue(texts(page.getView()).size() > 0);
    }
}
