/*
 * Receives JDT search matches and passes each matched field or method to the shared container.
 * Matches on any other kind of element, such as types or imports, are ignored. The container is
 * the same object the search job was created with, so results accumulate there as the search runs.
 */
package com.sylerel.storyteller.views;

import com.sylerel.storyteller.domain.StoryElementContainer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.search.SearchMatch;
import org.eclipse.jdt.core.search.SearchRequestor;

/** Collects matched methods and fields into the given element container. */
class CollectingSearchRequestor extends SearchRequestor {

    private final StoryElementContainer container;

    public CollectingSearchRequestor(final StoryElementContainer container) {
        this.container = container;
    }


    /**
     * The search engine calls this once per match. getElement returns Object, hence the instanceof
     * checks before the cast.
     */
    @Override
    public void acceptSearchMatch(SearchMatch match) throws CoreException {

        Object element = match.getElement();


        boolean isField = element instanceof IField;
        boolean isMethod = element instanceof IMethod;
        if (isField || isMethod) {
            container.addStoryElementsFor((IJavaElement) element);
        }



    }
}
