/*
 * Checks that the requestor turns search matches into story elements in the container built for
 * the target type Foo. Matches come for every method of BarTest and FooTest, for a field of
 * AardvarkTest (twice) and for the method-less SlothTest. The container must then list only test
 * methods, grouped under their classes in a set order. describe flattens the container into lines,
 * with methods indented two spaces, so the whole outcome is compared in one assertion.
 */
package com.sylerel.storyteller.views;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.sylerel.storyteller.domain.ActiveStoryElementCache;
import com.sylerel.storyteller.domain.CacheBackedStoryElementContainer;
import com.sylerel.storyteller.domain.JavaModelMocks;
import com.sylerel.storyteller.domain.StoryClass;
import com.sylerel.storyteller.domain.StoryElementContainer;
import com.sylerel.storyteller.domain.StoryMethod;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.search.SearchMatch;
import org.junit.Test;

public class CollectingSearchRequestorTest {

    /**
     * An accurate match with zero offset and length and no participant or resource; only the
     * element differs between matches.
     */
    private static SearchMatch matchOf(IJavaElement element) {
        return new SearchMatch(element, SearchMatch.A_ACCURATE, 0, 0, null, null);
    }

    private static List<String> describe(StoryElementContainer container) {
        List<String> lines = new ArrayList<String>();
        for (StoryClass storyClass : container.getStoryClassesAsArray()) {
            lines.add(storyClass.getDisplayName());
            for (StoryMethod storyMethod : container.getStoryMethodsFor(storyClass)) {
                lines.add("  " + storyMethod.getDisplayName());
            }
        }
        return lines;
    }

    @Test
    public void collectsTheTestsThatReferenceTheTargetGroupedByTestClass() throws Exception {
        JavaModelMocks model = new JavaModelMocks();
        IType foo = model.type("Foo");
        // No match names Foo's own methods. "Self check" still appears because the container built
        // for Foo holds its test methods. size is not listed.
        model.method(foo, "testSelfCheck");
        model.method(foo, "size");
        IType barTest = model.type("BarTest");
        // usesFoos lacks the test prefix but carries @Test, so it is listed as "Uses Foos".
        model.method(barTest, "usesFoos", Flags.AccPublic, true);
        // The Widget import makes "Widget" a preserved phrase, so it stays capitalized in "Makes
        // Widget for Foo".
        IType fooTest = model.type("FooTest", "org.junit.Test", "java.util.*", "com.y.Widget");
        model.method(fooTest, "testMakesWidgetForFoo");
        // The private test method and the helper without a prefix or annotation are both matched
        // yet not listed.
        model.method(fooTest, "testHiddenFoo", Flags.AccPrivate, false);
        model.method(fooTest, "helperMakingFoo");
        IType aardvarkTest = model.type("AardvarkTest");
        // A field whose parent is AardvarkTest. Matching it brings in both of that class's tests,
        // including testSleeps, which never mentions Foo.
        IField fooField = mock(IField.class);
        when(fooField.getParent()).thenReturn(aardvarkTest);
        when(fooField.exists()).thenReturn(true);
        // The capitals run "FOO" is kept as an acronym: "Feeds FOO data".
        model.method(aardvarkTest, "testFeedsFOOData");
        model.method(aardvarkTest, "testSleeps");

        StoryElementContainer container = CacheBackedStoryElementContainer.buildContainerFor(
                foo, new ActiveStoryElementCache());
        CollectingSearchRequestor requestor = new CollectingSearchRequestor(container);
        for (IJavaElement referrer : barTest.getMethods()) {
            requestor.acceptSearchMatch(matchOf(referrer));
        }
        for (IJavaElement referrer : fooTest.getMethods()) {
            requestor.acceptSearchMatch(matchOf(referrer));
        }
        requestor.acceptSearchMatch(matchOf(fooField));
        // The repeated match leaves each test listed once and the counts unchanged.
        requestor.acceptSearchMatch(matchOf(fooField));
        // SlothTest has no methods, so it adds no line and no class to the counts.
        requestor.acceptSearchMatch(matchOf(model.type("SlothTest")));

        // The target first, then its primary test, then the rest by qualified name; a field match
        // brings every test of its class, a method match only itself.
        assertEquals(List.of("Foo", "  Self check",
                "Foo test", "  Makes Widget for Foo",
                "Aardvark test", "  Feeds FOO data", "  Sleeps",
                "Bar test", "  Uses Foos"), describe(container));
        // 5 = 1 under Foo + 1 under FooTest + 2 under AardvarkTest + 1 under BarTest.
        assertEquals(5, container.getNumberOfRelatedTests());
        // The 4 classes include Foo itself, which holds a test.
        assertEquals(4, container.getNumberOfRelatedTestClasses());
    }
}
