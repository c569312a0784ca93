/*
 * Collects the story methods related to a target type and groups them by their story class,
 * reading and filling the shared cache through a story element builder. buildContainerFor creates
 * the container and seeds it with the target type itself; more elements can be added later, and
 * each Java element is expanded at most once. Story classes are kept in the order given by a
 * comparator built from the target type.
 */
package com.sylerel.storyteller.domain;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;

/**
 * Used to locate related story methods and organize them based upon their
 * associated story class.
 */
public final class CacheBackedStoryElementContainer implements StoryElementContainer {

	public static StoryElementContainer buildContainerFor(IType targetType, StoryElementCache storyElementCache) {
		StoryElementContainer container = new CacheBackedStoryElementContainer(targetType, storyElementCache);
		container.addStoryElementsFor(targetType);
		return container;
	}

	private final Set<IJavaElement> processedJavaElements;

	private final StoryElementCache storyElementCache;

	private final MultiMap<StoryClass, StoryMethod> storyMethodsByStoryClass;

	private final IType targetType;

	private CacheBackedStoryElementContainer(IType targetType, StoryElementCache storyElementCache) {
		this.targetType = targetType;
		this.storyElementCache = storyElementCache;

		TestAwareStoryClassComparator comparator = new TestAwareStoryClassComparator(targetType);
		processedJavaElements = new HashSet<IJavaElement>();
		storyMethodsByStoryClass = new MultiMap<StoryClass, StoryMethod>(comparator);
	}

	public void addStoryElementsFor(IJavaElement javaElement) {
		if (processedJavaElements.contains(javaElement)) {
			return;
		}
		processedJavaElements.add(javaElement);

		StoryElementBuilder storyElementBuilder = new StoryElementBuilder(storyElementCache);
		List<StoryMethod> storyMethods = storyElementBuilder.buildStoryMethodsFor(javaElement);
		for (StoryMethod storyMethod : storyMethods) {
			storyMethodsByStoryClass.put(storyMethod.getParent(), storyMethod);
			// Each resulting method's own element is marked too, so adding that element later does
			// not build its story methods again.
			processedJavaElements.add(storyMethod.getJavaElement());
		}
	}

	public int getNumberOfRelatedTestClasses() {
		return storyMethodsByStoryClass.keySet().size();
	}

	public int getNumberOfRelatedTests() {
		// Counts methods across all classes; a method put twice under one class counts once,
		// because each class keeps a set.
		return storyMethodsByStoryClass.size();
	}

	public StoryClass[] getStoryClassesAsArray() {
		Set<StoryClass> storyClasses = storyMethodsByStoryClass.keySet();
		return storyClasses.toArray(new StoryClass[storyClasses.size()]);
	}

	public StoryMethod[] getStoryMethodsFor(StoryClass storyClass) {
		// The map returns null for a class that was never put, so this fails for unknown classes;
		// check hasStoryMethodsFor first.
		Set<StoryMethod> storyMethods = storyMethodsByStoryClass.get(storyClass);
		return storyMethods.toArray(new StoryMethod[storyMethods.size()]);
	}

	public IType getTargetType() {
		return targetType;
	}

	public boolean hasStoryMethodsFor(StoryClass storyClass) {
		return storyMethodsByStoryClass.containsKey(storyClass);
	}

	public String toString() {
		StoryElementDescriptionBuilder descriptionBuilder = new StoryElementDescriptionBuilder();
		Collection<StoryMethod> storyMethods = storyMethodsByStoryClass.values();
		// Newlines in the description become comma separators so the whole result fits on one
		// line.
		String relatedClasses = descriptionBuilder.buildDescription(storyMethods).replace("\n", ", ");
		return new StringBuilder().append("Container for ").append(targetType.getElementName()).append(" (")
				.append(relatedClasses).append(")").toString();
	}
}
