/*
 * Checks the decorator that mirrors a search's progress into ObservableStatus. A listener records
 * every text shown, starting with the task name set in setUp. Each test then calls done and checks
 * what was added. The container is a Mockito mock, so its counts are zero unless stubbed.
 * Cancellation is set on the wrapped monitor and read through the decorator.
 */
package com.sylerel.storyteller.views;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.sylerel.storyteller.StoryTellerPlugin;
import com.sylerel.storyteller.domain.StoryElementContainer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Before;
import org.junit.Test;

public class StatusUpdatingProgressMonitorDecoratorTest {

    private final List<String> shownTexts = new ArrayList<String>();
    private final StoryElementContainer container = mock(StoryElementContainer.class);
    /**
     * A real NullProgressMonitor stores the cancel flag, so setCanceled on it is seen by the
     * decorator's isCanceled.
     */
    private final IProgressMonitor jobMonitor = new NullProgressMonitor();
    private IProgressMonitor decorator;

    @Before
    public void setUp() {
        ObservableStatus status = new ObservableStatus();
        // Appends each text in the order shown, so assertions check the whole sequence.
        status.addStatusListener(shownTexts::add);
        decorator = new StatusUpdatingProgressMonitorDecorator(jobMonitor, status, container);
        decorator.setTaskName("Finding related tests for 'Foo'...");
    }

    @Test
    public void showsTheTaskNameThenTheCountsOfTheFinishedSearch() {
        // The class count is asked for only after a non-zero test count.
        when(container.getNumberOfRelatedTests()).thenReturn(5);
        when(container.getNumberOfRelatedTestClasses()).thenReturn(2);
        decorator.done();

        assertEquals(List.of("Finding related tests for 'Foo'...", "Related tests: 5, in test classes: 2."),
                shownTexts);
    }

    @Test
    public void showsNotAvailableWhenTheSearchFoundNoTests() {
        // Unstubbed, the mock reports 0 tests, so the second text is the not-available message.
        decorator.done();

        assertEquals(StoryTellerPlugin.MESSAGE_RELATED_TESTS_NOT_AVAILABLE, shownTexts.get(1));
    }

    @Test
    public void leavesTheStatusToTheNextSearchWhenCancelled() {
        jobMonitor.setCanceled(true);
        decorator.done();

        // After cancellation, done adds no text; only the task name remains.
        assertEquals(List.of("Finding related tests for 'Foo'..."), shownTexts);
    }
}
