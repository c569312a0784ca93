package com.sylerel.storyteller.views;

import com.sylerel.storyteller.StoryTellerPlugin;
import com.sylerel.storyteller.domain.StoryClass;

import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jdt.junit.launcher.JUnitLaunchShortcut;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchPartSite;

/** The "Run related tests..." toolbar action of the related tests view. */
class RunRelatedTestsAction extends Action {

    private final IWorkbenchPartSite site;

    /**
     * The icon path is resolved inside the plugin's own bundle.
     */
    public RunRelatedTestsAction(final IWorkbenchPartSite site) {
        super("Run related tests...");
        this.site = site;
        setImageDescriptor(
                StoryTellerPlugin.imageDescriptorFromPlugin(StoryTellerPlugin.PLUGIN_ID,
                        StoryTellerPlugin.RUN_IMAGE_ID));
    }

    @Override
    public void run() {
        // The view's tree viewer is its site's selection provider; its roots are the listed test
        // classes, and the shortcut launches one element per call.
        TreeViewer viewer = (TreeViewer) site.getSelectionProvider();
        ITreeContentProvider contentProvider = (ITreeContentProvider) viewer.getContentProvider();
        for (Object storyClass : contentProvider.getElements(viewer.getInput())) {
            new JUnitLaunchShortcut().launch(new StructuredSelection(
                    ((StoryClass) storyClass).getJavaElement()), ILaunchManager.RUN_MODE);
        }
    }

}
