/*
 * A lazily created, process-wide holder for the current sort and filter choices, read and written
 * directly through its public fields; resetFilter restores the starting values.
 */
package com.app.ahlan.Utils;

import java.util.ArrayList;

public class FilterSession {
    private static FilterSession filterSession;
    public String selectedSortBy = "";
    public String selectedSortOrder = "";
    /**
     * -1 means no sort option is selected.
     */
    public int selectedSortByIndex = -1;
    public boolean isDataChanged = false;
    public ArrayList<String> selectedFilters = new ArrayList<>();

    public static FilterSession getFilterSession() {
        if (filterSession == null) {
            filterSession = new FilterSession();
        }
        return filterSession;
    }


    public void resetFilter() {
        selectedSortBy = "";
        selectedSortOrder = "";
        selectedSortByIndex = -1;
        isDataChanged = false;
        // A new list rather than clear(), so a reference taken earlier keeps its old contents.
        selectedFilters = new ArrayList<>();
    }
}
