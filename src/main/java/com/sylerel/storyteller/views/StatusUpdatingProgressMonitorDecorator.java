package com.sylerel.storyteller.views;

import com.sylerel.storyteller.StoryTellerPlugin;
import com.sylerel.storyteller.domain.StoryElementContainer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ProgressMonitorWrapper;

/**
 * Shows the task name as the view's status while the search runs, and the search result from the
 * container's counts when it is done. Every call is passed on to the wrapped monitor.
 */
class StatusUpdatingProgressMonitorDecorator extends ProgressMonitorWrapper {

    private final StoryElementContainer container;
    private final ObservableStatus status;

    public StatusUpdatingProgressMonitorDecorator(final IProgressMonitor monitor,
                                                  final ObservableStatus status,
                                                  final StoryElementContainer container) {
        super(monitor);
        this.status = status;
        this.container = container;
    }

    @Override
    public void done() {
        super.done();
        // A cancelled search has been replaced by the next one, which owns the status now.
        if (!isCanceled()) {
            status.setStatusText(buildResultMessage());
        }
    }

    @Override
    public void setTaskName(final String name) {
        super.setTaskName(name);
        status.setStatusText(name);
    }

    private String buildResultMessage() {
        // Counted once: the container copies all its methods to count them.
        int numberOfRelatedTests = container.getNumberOfRelatedTests();
        if (numberOfRelatedTests == 0) {
            return StoryTellerPlugin.MESSAGE_RELATED_TESTS_NOT_AVAILABLE;
        }
        return "Related tests: " + numberOfRelatedTests + ", in test classes: "
                + container.getNumberOfRelatedTestClasses() + ".";
    }
}
