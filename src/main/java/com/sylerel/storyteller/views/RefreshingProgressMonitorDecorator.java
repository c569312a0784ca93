package com.sylerel.storyteller.views;

import com.sylerel.storyteller.util.EclipseUtils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ProgressMonitorWrapper;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Refreshes the tree viewer on the UI thread as the search reports work and when it is done, so
 * the elements found so far show up. Every call is passed on to the wrapped monitor.
 */
class RefreshingProgressMonitorDecorator extends ProgressMonitorWrapper {

    private final TreeViewer viewer;

    public RefreshingProgressMonitorDecorator(final IProgressMonitor monitor, final TreeViewer viewer) {
        super(monitor);
        this.viewer = viewer;
    }

    @Override
    public void done() {
        super.done();
        refreshViewer();
    }

    @Override
    public void worked(final int work) {
        super.worked(work);
        refreshViewer();
    }

    private void refreshViewer() {
        EclipseUtils.safelyRunAsynchronously(new Runnable() {

            @Override
            public void run() {

                if (!viewer.getControl().isDisposed()) {
                    viewer.refresh();
                    // Elements that a refresh adds are not auto-expanded as a new input's are.
                    viewer.expandToLevel(viewer.getAutoExpandLevel());
                }
            }
        });
    }
}
