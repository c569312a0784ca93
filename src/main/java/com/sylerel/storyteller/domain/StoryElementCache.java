/*
 * Contract for a store that maps Java types and methods to their StoryClass and StoryMethod, and
 * supplies the name converter to use for a type.
 */
package com.sylerel.storyteller.domain;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;

public interface StoryElementCache {

	void addClassToCache(IType type, StoryClass storyClass);

	void addMethodToCache(IMethod method, StoryMethod storyMethod);

	boolean containsClassFor(IType type);

	boolean containsMethodFor(IMethod method);

	StoryClass getClassFor(IType type);
	JavaNameConverter getJavaNameConverterFor(IType type);
	StoryMethod getMethodFor(IMethod method);
}
