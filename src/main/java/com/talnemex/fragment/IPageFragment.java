package com.talnemex.fragment;

import android.support.v7.widget.Toolbar;

/**
 * Page shown by a PageContainerActivity, which reads these values when the page resumes.
 */
public interface IPageFragment {
    Toolbar getToolbar();

    String getTitle();

    boolean isBackButtonVisible();

    String getTag();
}
