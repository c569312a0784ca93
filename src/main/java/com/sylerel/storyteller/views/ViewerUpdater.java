/*
 * Sets the viewer's input from an editor and is shared by the part listener and the asynchronous
 * runnable.
 */
package com.sylerel.storyteller.views;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

class ViewerUpdater {

    private final Viewer viewer;

    public ViewerUpdater(Viewer viewer) {
        this.viewer = viewer;
    }

    public void updateForEditor(IEditorPart editorPart) {

        IEditorInput editorInput = editorPart.getEditorInput();
        // The Java element may be null for a non-Java editor; the content provider then finds no
        // primary type and hides the tree.
        IJavaElement activeJavaElement = JavaUI
                .getEditorInputJavaElement(editorInput);

        viewer.setInput(activeJavaElement);
    }

    public void updateForNoEditor() {
        // A fresh plain object is not a type root, so the content provider treats it as having
        // nothing to show.
        viewer.setInput(new Object());
    }
}
