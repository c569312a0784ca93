package com.sylerel.storyteller.views;

/**
 * Registered through ObservableStatus.addStatusListener and called on every status change.
 */
interface StatusListener {
    /** Reports the new status text when a {@link ObservableStatus} changes. */
    void onStatusChanged(String newStatusText);
}
