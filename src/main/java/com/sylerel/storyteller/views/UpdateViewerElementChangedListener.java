/*
 * Refreshes the story viewer when Java model changes matter. ElementChangedEventAnalyzer filters
 * each element-changed event first. Only events it flags lead to an asynchronous
 * UpdateViewerRunnable, which re-reads the active editor of the site's page.
 */
package com.sylerel.storyteller.views;

import com.sylerel.storyteller.domain.ElementChangedEventAnalyzer;
import com.sylerel.storyteller.util.EclipseUtils;

import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * An {@link IElementChangedListener} that updates a {@link Viewer}.
 */
class UpdateViewerElementChangedListener implements IElementChangedListener {

    private final IWorkbenchPartSite site;
    private final Viewer viewer;

    public UpdateViewerElementChangedListener(Viewer viewer,
                                              IWorkbenchPartSite site) {
        this.viewer = viewer;
        this.site = site;
    }

    @Override
    public void elementChanged(ElementChangedEvent event) {

        if (ElementChangedEventAnalyzer
                .containsChangesThatRequireUpdate(event)) {
            updateViewerAsynchronously();
        }
    }

    private void updateViewerAsynchronously() {

        // The viewer is not touched while handling the event; the runnable reads the active editor
        // only when it runs, so the input matches the editor current at that moment.
        EclipseUtils.safelyRunAsynchronously(new UpdateViewerRunnable(viewer,
                site));
    }
}
