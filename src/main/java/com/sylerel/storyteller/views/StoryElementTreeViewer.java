/*
 * Builds the story tree viewer and wires in its helpers: the content provider that loads story
 * elements, the label provider, the double-click listener and text drag support.
 */
package com.sylerel.storyteller.views;

import com.sylerel.storyteller.domain.StoryElementCache;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;

public class StoryElementTreeViewer extends TreeViewer {

    /**
     * A single shared array, so drags offer the description as plain text only.
     */
    private static final Transfer[] DEFAULT_TRANSFERS = { TextTransfer
            .getInstance() };

    public StoryElementTreeViewer(Composite parent,
                                  ImageRegistry imageRegistry,
                                  StoryElementCache storyElementCache,
                                  ObservableStatus status) {

        // MULTI allows several elements to be selected, and the drag listener turns them into one
        // description.
        super(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);

        // ALL_LEVELS expands every class to show its methods each time the tree is filled.
        setAutoExpandLevel(TreeViewer.ALL_LEVELS);
        setContentProvider(new StoryElementContentProvider(storyElementCache,
                status));
        setLabelProvider(new StoryElementLabelProvider(imageRegistry));

        addDoubleClickListener(new OpenInEditorDoubleClickListener());

        // Dragging only copies; the listener reads this viewer's selection when the data is
        // requested.
        addDragSupport(DND.DROP_COPY, DEFAULT_TRANSFERS,
                new StoryElementDragSourceListener(this));
    }
}
