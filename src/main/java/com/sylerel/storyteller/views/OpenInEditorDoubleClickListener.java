/*
 * Opens the Java element behind a double-clicked StoryElement in its Java editor. Other kinds of
 * tree items, and elements that no longer exist, are ignored. A failure to open the editor is
 * rethrown as an unchecked exception.
 */
package com.sylerel.storyteller.views;

import com.sylerel.storyteller.domain.StoryElement;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PartInitException;

class OpenInEditorDoubleClickListener implements IDoubleClickListener {
    @Override
    public void doubleClick(DoubleClickEvent event) {
        ISelection selection = event.getSelection();
        // The cast relies on the tree viewer's structured selection. Only the first element is
        // opened when several are selected.
        IStructuredSelection structuredSelection = (IStructuredSelection) selection;

        Object selectedElement = structuredSelection.getFirstElement();

        if (selectedElement instanceof StoryElement) {

            StoryElement storyElement = (StoryElement) selectedElement;

            IJavaElement javaElement = storyElement.getJavaElement();
            // Skips elements deleted or renamed since the search collected them.
            if (javaElement.exists()) {
                try {
                    // The two true arguments make the editor active and reveal the element in it.
                    JavaUI.openInEditor(javaElement, true, true);
                } catch (PartInitException e) {
                    throw new RuntimeException("Failed to open test in editor", e);
                } catch (JavaModelException e) {
                    throw new RuntimeException("Failed to open test in editor", e);
                }
            }

        }

    }
}
