/*
 * Orders story classes by fully qualified name: the target class comes first, its primary test
 * (target name plus the Test suffix) second, and all others alphabetically.
 */
package com.sylerel.storyteller.domain;

import java.util.Comparator;

import org.eclipse.jdt.core.IType;

public class TestAwareStoryClassComparator
	implements Comparator<StoryClass> {

	private final String nameOfPrimaryTest;
	private final String nameOfTarget;
	
    
	public TestAwareStoryClassComparator(IType targetType) {
		nameOfTarget = (targetType != null ? targetType.getFullyQualifiedName() : "");
		nameOfPrimaryTest = nameOfTarget + StoryElementBuilder.JUNIT_TEST_CLASS_SUFFIX;
	}
	
    
	public int compare(StoryClass class1, StoryClass class2) {
		String name1 = getNameFor(class1);
		String name2 = getNameFor(class2);						
		
		int value;
		
		// Equal names give 0 before the extreme values apply. With target a.Foo, a.Foo before
		// a.FooTest is negative, a.FooTest before a.Bar is negative, and a.Bar against a.Baz uses
		// String order.
		if (name1.equals(name2)) {
			value = 0;
		} else if (isTarget(name1)) {
			value = Integer.MIN_VALUE;
		} else if (isTarget(name2)) {
			value = Integer.MAX_VALUE;
		} else if (isPrimaryTest(name1)) {
			value = Integer.MIN_VALUE + 1;
		} else if (isPrimaryTest(name2)) {
			value = Integer.MAX_VALUE - 1;
		} else {
			value = name1.compareTo(name2);
		}
		
		return value;
	}
	
	private String getNameFor(StoryClass storyClass) {
		return storyClass.getJavaElement().getFullyQualifiedName();
	}
	
	private boolean isPrimaryTest(String name) {
		return nameOfPrimaryTest.equals(name);
	}
	
	private boolean isTarget(String name) {
		return nameOfTarget.equals(name);
	}
}
