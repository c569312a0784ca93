/*
 * Checks which type names are preserved for FooTest. These are the simple names of its imports,
 * minus JUnit, TestNG, wildcard and test-class imports, plus the visible types of its own package
 * other than test classes.
 */
package com.sylerel.storyteller.domain;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.when;

import java.util.Set;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IType;
import org.junit.Test;

public class TypeNamePreservationAnalyzerTest {

	@Test
	public void keepsVisibleTypeNamesButNotTestFrameworkWildcardTestOrHiddenOnes() throws Exception {
		JavaModelMocks model = new JavaModelMocks();
		IType fooTest = model.type("FooTest", "org.junit.Assert", "org.testng.annotations.BeforeMethod",
				"java.util.*", "com.y.Widget", "com.y.WidgetTest", "org.junitx.Helper");
		model.type("Foo");
		model.type("Order", 0);
		model.type("Secret", Flags.AccPrivate);
		model.type("Guarded", Flags.AccProtected);
		model.type("BarTest");

		// Order has flags 0 and is kept, while the private and protected types are not. FooTest
		// and BarTest are left out as test classes.
		assertEquals(Set.of("Widget", "Helper", "Foo", "Order"),
				TypeNamePreservationAnalyzer.getTypeNamesToPreserveFor(fooTest));

		// Roots outside the workspace are not scanned for the package's types.
		when(model.root.isExternal()).thenReturn(true);
		// With the root external, only the names from the imports remain.
		assertEquals(Set.of("Widget", "Helper"), TypeNamePreservationAnalyzer.getTypeNamesToPreserveFor(fooTest));
	}
}
