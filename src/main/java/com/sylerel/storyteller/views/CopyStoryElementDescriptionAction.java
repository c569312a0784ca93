/*
 * Copy command handler. It turns the tree viewer's current selection into one description through
 * StoryElementDescriptionBuilder and places it on the clipboard as plain text. The viewer and
 * clipboard come from the view, which disposes the clipboard.
 */
package com.sylerel.storyteller.views;

import com.sylerel.storyteller.domain.StoryElementDescriptionBuilder;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

class CopyStoryElementDescriptionAction extends Action {
    private final Clipboard clipboard;
    private final TreeViewer viewer;

    public CopyStoryElementDescriptionAction(final TreeViewer viewer, final Clipboard clipboard) {
        this.viewer = viewer;
        this.clipboard = clipboard;
    }

    /**
     * The cast relies on the tree viewer supplying a structured selection. An empty selection
     * leaves the clipboard untouched, and every selected element goes to the builder.
     */
    @Override
    public void run() {
        final IStructuredSelection
                selection = (IStructuredSelection) viewer.getSelection();
        if (!selection.isEmpty()) {
            final String
            description = new StoryElementDescriptionBuilder().buildDescription(selection.toList());
            clipboard.setContents(
                    new Object[]{description}, new Transfer[]{TextTransfer.getInstance()});
        }


    }

}
