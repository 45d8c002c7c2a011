/*
 * Stand-in for the sticky-headers library (org.zakariya.stickyheaders), which no registry serves:
 * a vertical LinearLayoutManager; section headers scroll with the list instead of floating.
 */
package org.zakariya.stickyheaders;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Unlike the library class, which extends RecyclerView.LayoutManager directly, this inherits all
 * LinearLayoutManager behaviour.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager does not use the context it is given.
        super(null);
    }
}
