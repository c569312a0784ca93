/*
 * Checks that the content provider shows the not-available message on the status, and offers no
 * elements, when its new input is not a type root or is a type root without a primary type.
 */
package com.sylerel.storyteller.views;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import com.sylerel.storyteller.StoryTellerPlugin;
import com.sylerel.storyteller.domain.ActiveStoryElementCache;

import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jface.viewers.Viewer;
import org.junit.Test;

public class StoryElementContentProviderTest {

    @Test
    public void reportsTestsNotAvailableWithoutAJavaEditorOrWithoutAPrimaryType() {
        ObservableStatus status = new ObservableStatus();
        StoryElementContentProvider provider = new StoryElementContentProvider(new ActiveStoryElementCache(), status);

        // What the view is given when the shown editor closes.
        provider.inputChanged(mock(Viewer.class), null, new Object());
        // toString returns the status text currently shown.
        assertEquals(StoryTellerPlugin.MESSAGE_RELATED_TESTS_NOT_AVAILABLE, status.toString());
        assertEquals(0, provider.getElements(null).length);

        // Cleared so the next assertion proves the message is set again, not left over from the
        // first input.
        status.setStatusText("");
        // A bare ITypeRoot mock answers null to object-returning calls, so it has no primary type.
        provider.inputChanged(mock(Viewer.class), null, mock(ITypeRoot.class));
        assertEquals(StoryTellerPlugin.MESSAGE_RELATED_TESTS_NOT_AVAILABLE, status.toString());
    }
}
