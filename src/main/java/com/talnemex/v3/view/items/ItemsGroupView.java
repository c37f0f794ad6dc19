/*
 * Contract for views that expose a list of child items as plain objects.
 */
package com.talnemex.v3.view.items;

import java.util.List;

public interface ItemsGroupView {
    List<Object> getItems();
}
