/*
 * Checks the description text built from a list of story elements. A class is a line of its own. A
 * method is indented with a tab only when its own class appeared earlier in the list.
 */
package com.sylerel.storyteller.domain;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import java.util.List;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.junit.Test;

public class StoryElementDescriptionBuilderTest {

	@Test
	public void indentsMethodsOnlyUnderAClassListedBeforeThem() {
		StoryClass fooTest = new StoryClass(mock(IType.class), "Foo test");
		StoryClass barTest = new StoryClass(mock(IType.class), "Bar test");
		StoryMethod addsFoo = new StoryMethod(mock(IMethod.class), "Adds Foo", fooTest);
		StoryMethod addsBar = new StoryMethod(mock(IMethod.class), "Adds Bar", barTest);

		String description = new StoryElementDescriptionBuilder().buildDescription(
				List.of(fooTest, addsFoo, addsBar, barTest));

		// Adds Bar comes before its class Bar test, so it stays unindented. Lines are joined by
		// newlines with no trailing one.
		assertEquals("Foo test\n\tAdds Foo\nAdds Bar\nBar test", description);
	}
}
