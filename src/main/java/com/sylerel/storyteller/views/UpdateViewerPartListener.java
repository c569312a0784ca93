/*
 * Keeps the viewer's input in step with editors. Bringing an editor to the top makes its Java
 * element the input, and closing that same editor switches to the no-editor input. Other part
 * events, and views brought to the top, are ignored.
 */
package com.sylerel.storyteller.views;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * An {@link IPartListener} that updates a {@link Viewer}.
 */
class UpdateViewerPartListener implements IPartListener {

    /**
     * Holds the last editor brought to the top, so closing any other part, such as a background
     * editor, leaves the viewer as it is.
     */
    private IWorkbenchPart lastBroughtToTop;
    private final ViewerUpdater viewerUpdater;

    public UpdateViewerPartListener(Viewer viewer, IWorkbenchPartSite site) {
        viewerUpdater = new ViewerUpdater(viewer);
    }

    @Override
    public void partActivated(IWorkbenchPart part) {
    }

    @Override
    public void partBroughtToTop(IWorkbenchPart part) {

        if (part instanceof IEditorPart) {
            IEditorPart editorPart = (IEditorPart) part;
            viewerUpdater.updateForEditor(editorPart);

            // Recorded only for editors, and only after the viewer has been updated.
            lastBroughtToTop = part;
        }
    }

    @Override
    public void partClosed(IWorkbenchPart part) {

        if (part == lastBroughtToTop) {
            viewerUpdater.updateForNoEditor();
        }
    }

    @Override
    public void partDeactivated(IWorkbenchPart part) {
    }

    @Override
    public void partOpened(IWorkbenchPart part) {
    }
}
