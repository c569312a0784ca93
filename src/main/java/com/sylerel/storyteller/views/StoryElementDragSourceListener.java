/*
 * Fills in the drag data when the drop target asks for it, using a description of every element
 * selected in the story tree.
 */
package com.sylerel.storyteller.views;

import com.sylerel.storyteller.domain.StoryElementDescriptionBuilder;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

class StoryElementDragSourceListener implements DragSourceListener {

    private final StoryElementDescriptionBuilder descriptionBuilder = new StoryElementDescriptionBuilder();
    private final TreeViewer treeViewer;

    public StoryElementDragSourceListener(TreeViewer treeViewer) {
        this.treeViewer = treeViewer;
    }

    @Override
    public void dragFinished(DragSourceEvent event) {
    }

    @Override
    public void dragSetData(DragSourceEvent event) {

        IStructuredSelection selection = (IStructuredSelection) treeViewer
                .getSelection();
        // The whole selection is passed in selection order, so a multi-selection drags one
        // combined description; the viewer offers only text transfer, so this value has to be a
        // String.
        event.data = descriptionBuilder.buildDescription(selection.toList());
    }

    @Override
    public void dragStart(DragSourceEvent event) {
    }
}
