/*
 * Supplies a JFace tree with story classes as roots and their story methods as children, all read
 * from a container that is replaced each time the viewer's input changes. On a new input the
 * provider cancels the running search job, empties the tree and shows it again. When the input is
 * a type root with a primary type, it builds a cache-backed container and schedules a
 * FindRelatedTestsJob to fill it; for any other input it hides the tree and posts a status
 * message.
 */
package com.sylerel.storyteller.views;

import com.sylerel.storyteller.StoryTellerPlugin;
import com.sylerel.storyteller.domain.CacheBackedStoryElementContainer;
import com.sylerel.storyteller.domain.EmptyStoryElementContainer;
import com.sylerel.storyteller.domain.StoryClass;
import com.sylerel.storyteller.domain.StoryElementCache;
import com.sylerel.storyteller.domain.StoryElementContainer;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Tree;

class StoryElementContentProvider implements ITreeContentProvider {

    /**
     * Only type roots carry a primary type; any other input, null included, yields null, which
     * inputChanged treats as nothing to show.
     */
    private static IType findPrimaryType(Object newInput) {

        if (newInput instanceof ITypeRoot) {
            ITypeRoot typeRoot = (ITypeRoot) newInput;
            return typeRoot.findPrimaryType();
        }

        return null;
    }

    private static void setViewerVisible(Viewer viewer, boolean visible) {

        if (viewer instanceof TreeViewer) {

            TreeViewer treeViewer = (TreeViewer) viewer;
            Tree tree = treeViewer.getTree();
            tree.setVisible(visible);
        }
    }

    private final ObservableStatus status;
    private final StoryElementCache storyElementCache;
    /**
     * Read by every tree query; it starts as the shared empty container, so queries made before
     * the first input return no elements.
     */
    private StoryElementContainer container;
    /**
     * The job scheduled for the current input, or null when none was scheduled; it is reset to
     * null whenever it is cancelled.
     */
    private Job lastJob;

    public StoryElementContentProvider(
                                       StoryElementCache storyElementCache,
                                       ObservableStatus status) {
        this.storyElementCache = storyElementCache;
        this.status = status;
        container = EmptyStoryElementContainer.EMPTY;
        lastJob = null;
    }

    @Override
    public void dispose() {
        cancelLastJob();
    }

    /**
     * The tree is two levels deep: only story classes have children, so methods and any other
     * element get an empty array.
     */
    @Override
    public Object[] getChildren(Object obj) {

        if (obj instanceof StoryClass) {
            return container.getStoryMethodsFor((StoryClass) obj);
        }

        return new Object[0];
    }

    @Override
    public Object[] getElements(Object parent) {
        return container.getStoryClassesAsArray();
    }

    @Override
    public Object getParent(Object element) {
        return null;
    }

    @Override
    public boolean hasChildren(Object obj) {

        if (obj instanceof StoryClass) {
            return container.hasStoryMethodsFor((StoryClass) obj);
        }

        return false;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

        // Because the old job is cancelled and set to null first, noJobScheduled below is true
        // exactly when this call scheduled nothing.
        cancelLastJob();
        // The tree is made visible again, since a previous input may have hidden it.
        resetViewer(viewer);

        IType primaryType = findPrimaryType(newInput);

        if (primaryType != null) {

            createStoryElementContainerFor(primaryType);
            scheduleNewJob(viewer);
        }

        if (noJobScheduled()) {
            hideViewerWithStatus(viewer, StoryTellerPlugin.MESSAGE_RELATED_TESTS_NOT_AVAILABLE);
        }
    }

    private void cancelLastJob() {

        if (lastJob != null) {
            lastJob.cancel();
            lastJob = null;
        }
    }

    private void createStoryElementContainerFor(IType primaryType) {

        container = CacheBackedStoryElementContainer.buildContainerFor(
                primaryType, storyElementCache);
    }

    private void hideViewerWithStatus(Viewer viewer, String message) {

        status.setStatusText(message);
        setViewerVisible(viewer, false);
    }

    private boolean noJobScheduled() {

        if (lastJob == null) {
            return true;
        }

        return false;
    }

    private void resetViewer(Viewer viewer) {

        container = EmptyStoryElementContainer.EMPTY;
        setViewerVisible(viewer, true);
    }

    private void scheduleNewJob(Viewer viewer) {

        // The cast requires the viewer to be a TreeViewer; any other Viewer throws
        // ClassCastException here.
        lastJob = new FindRelatedTestsJob((TreeViewer) viewer, container,
                status);
        lastJob.schedule();
    }
}
