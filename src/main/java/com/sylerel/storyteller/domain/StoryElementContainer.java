/*
 * Contract for story elements gathered from Java elements and grouped by StoryClass, with counts
 * of related test classes and tests and a target type.
 */
package com.sylerel.storyteller.domain;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;

public interface StoryElementContainer {

	void addStoryElementsFor(IJavaElement javaElement);
	int getNumberOfRelatedTestClasses();
	int getNumberOfRelatedTests();
	StoryClass[] getStoryClassesAsArray();
	StoryMethod[] getStoryMethodsFor(StoryClass storyClass);
	IType getTargetType();
	boolean hasStoryMethodsFor(StoryClass storyClass);

}
