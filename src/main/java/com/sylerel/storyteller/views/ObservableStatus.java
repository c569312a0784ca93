package com.sylerel.storyteller.views;

import java.util.HashSet;
import java.util.Set;

/** Holds the status text associated with the "Related Tests" view and informs listeners when it
 * changes. */
class ObservableStatus {
    
    /**
     * A HashSet registers a listener only once even if added twice, and notification order is
     * unspecified.
     */
    private final Set<StatusListener> listeners = new HashSet<StatusListener>();
    private String statusText;

    public void addStatusListener(final StatusListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners are notified on every call, even when the text is unchanged.
     */
    public void setStatusText(final String statusText) {
        this.statusText = statusText;
        notifyListeners();
    }

    @Override
    public String toString() {
        // Null until setStatusText is first called.
        return statusText;
    }

    private void notifyListeners() {
        for (StatusListener statusListener : listeners) {
            statusListener.onStatusChanged(statusText);
        }
    }

}
