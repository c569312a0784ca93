/*
 * Background job that searches the sources of the target type's project for references to the
 * container's target type. Each referencing field or method is handed to the container through
 * CollectingSearchRequestor. Search progress passes through two monitor decorators tied to the
 * viewer and the shared status. The job ends with an error status on CoreException, a cancel
 * status if the monitor was cancelled, and OK otherwise.
 */
package com.sylerel.storyteller.views;

import com.sylerel.storyteller.StoryTellerPlugin;
import com.sylerel.storyteller.domain.StoryElementContainer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.SearchParticipant;
import org.eclipse.jdt.core.search.SearchPattern;
import org.eclipse.jface.viewers.TreeViewer;

/** Search job that finds the tests related to the container's target type.
 * @see CollectingSearchRequestor
 * @see ObservableStatus
 * @see RelatedTestsView
 * @see StoryElementContainer */
class FindRelatedTestsJob extends Job {
    
    private final StoryElementContainer container;
    private final ObservableStatus status;
    private final TreeViewer viewer;

    /**
     * Static so it can build the job name inside the super() call before any field is set. For a
     * target type "Foo" it gives "Finding related tests for 'Foo'...". The container's target type
     * must not be null.
     */
    private static String buildProgressMessage(final StoryElementContainer container) {
        return "Finding related tests for '"
                + container.getTargetType().getElementName() + "'...";
    }

    public FindRelatedTestsJob(final TreeViewer viewer, final StoryElementContainer container,
                               final ObservableStatus status) {
        super(buildProgressMessage(container));
        this.viewer = viewer;
        this.container = container;
        this.status = status;
    }

    @Override
    protected IStatus run(final IProgressMonitor monitor) {

        CollectingSearchRequestor collectingRequestor = new CollectingSearchRequestor(container);

        // Calls go first to the status-updating decorator, then to the refreshing one, then to the
        // job's own monitor.
        IProgressMonitor decoratedProgressMonitor = new StatusUpdatingProgressMonitorDecorator(
                new RefreshingProgressMonitorDecorator(monitor, viewer), status, container);
        decoratedProgressMonitor.setTaskName(buildProgressMessage(container));

        SearchEngine searchEngine = new SearchEngine();

        IType targetType = container.getTargetType();
        // R_ERASURE_MATCH lets a parameterized reference such as List<String> match the type List,
        // whatever its type arguments.
        SearchPattern pattern = SearchPattern.createPattern(
                targetType, IJavaSearchConstants.REFERENCES, SearchPattern.R_ERASURE_MATCH);

        SearchParticipant[] participants = { SearchEngine.getDefaultSearchParticipant() };

        IJavaElement[] scopeElements = createScopeElements();
        // SOURCES limits the search to source folders, so binary libraries are not scanned.
        IJavaSearchScope
                scope = SearchEngine.createJavaSearchScope(scopeElements, IJavaSearchScope.SOURCES);

        try {

            searchEngine.search(
                    pattern, participants, scope, collectingRequestor, decoratedProgressMonitor);

        } catch (CoreException e) {
            String
                    errorMessage = "Failed while searching for tests for " + targetType.getElementName();
            return new Status(IStatus.ERROR, StoryTellerPlugin.PLUGIN_ID, errorMessage, e);

        }

        // This checks the job's original monitor after the search returns, so a cancellation is
        // reported as CANCEL_STATUS rather than OK.
        if (monitor.isCanceled()) {
            return Status.CANCEL_STATUS;
        }

        return Status.OK_STATUS;
    }

    /**
     * The scope holds only the target type's own project, so tests in other projects are not
     * found.
     */
    private IJavaElement[] createScopeElements() {
        return new IJavaElement[] { container.getTargetType().getJavaProject() };
    }
}
