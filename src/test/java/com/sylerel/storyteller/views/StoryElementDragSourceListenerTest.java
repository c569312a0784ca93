/*
 * Checks that dragging from the tree sets the drag data to the description of the selected story
 * elements. The description lists them in selection order, with a method indented under its class
 * when the class comes first.
 */
package com.sylerel.storyteller.views;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.sylerel.storyteller.domain.StoryClass;
import com.sylerel.storyteller.domain.StoryMethod;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.junit.Test;

public class StoryElementDragSourceListenerTest {

    @Test
    public void dragsTheDescriptionOfTheWholeSelectionAsText() {
        StoryClass fooTest = new StoryClass(mock(IType.class), "Foo test");
        StoryMethod addsFoo = new StoryMethod(mock(IMethod.class), "Adds Foo", fooTest);
        TreeViewer viewer = mock(TreeViewer.class);
        when(viewer.getSelection()).thenReturn(new StructuredSelection(new Object[] { fooTest, addsFoo }));
        // data is a public field, which Mockito does not stub, so the value the listener assigns
        // can be read back directly.
        DragSourceEvent event = mock(DragSourceEvent.class);

        new StoryElementDragSourceListener(viewer).dragSetData(event);

        // The same layout the description builder produces: the class, then a tab-indented method,
        // with no trailing newline.
        assertEquals("Foo test\n\tAdds Foo", event.data);
    }
}
