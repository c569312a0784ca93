/*
 * When run, derives the viewer input from the site's page: the active editor's Java element, or
 * the no-editor input when no editor is active.
 */
package com.sylerel.storyteller.views;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;

class UpdateViewerRunnable extends ViewerUpdater implements Runnable {

    private final IWorkbenchPartSite site;

    public UpdateViewerRunnable(Viewer viewer, IWorkbenchPartSite site) {

        super(viewer);
        this.site = site;
    }

    @Override
    public void run() {

        IWorkbenchPage page = site.getPage();
        IEditorPart activeEditor = page.getActiveEditor();

        // With no active editor the viewer gets a plain object as input, and the content provider
        // shows that as unavailable.
        if (activeEditor != null) {
            updateForEditor(activeEditor);
        }
        else {
            updateForNoEditor();
        }
    }
}
