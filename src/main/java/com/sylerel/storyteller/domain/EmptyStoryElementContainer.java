/*
 * Stands in for a container when there is nothing to show: it ignores additions, reports zero
 * counts, returns new empty arrays, and has no target type.
 */
package com.sylerel.storyteller.domain;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;

/**
 * "Null object" implementation of {@link StoryElementContainer}
 */
public final class EmptyStoryElementContainer implements StoryElementContainer {
	public static final StoryElementContainer EMPTY = new EmptyStoryElementContainer();

	private EmptyStoryElementContainer() {
		super();
	}

	public void addStoryElementsFor(IJavaElement javaElement) {
		// do nothing
	}

	public int getNumberOfRelatedTestClasses() {
		return 0;
	}

	public int getNumberOfRelatedTests() {
		return 0;
	}

	public StoryClass[] getStoryClassesAsArray() {
		return new StoryClass[0];
	}

	public StoryMethod[] getStoryMethodsFor(StoryClass storyClass) {
		return new StoryMethod[0];
	}

	public IType getTargetType() {
		// Callers holding the shared EMPTY instance must handle this null target type.
		return null;
	}

	public boolean hasStoryMethodsFor(StoryClass storyClass) {
		return false;
	}
}
