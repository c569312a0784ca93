/*
 * Turns a Java element into StoryMethod objects for its public test methods, each linked to a
 * StoryClass for its declaring type. buildStoryMethodsFor picks the candidate methods and filters
 * them by the test rules. For each test it reuses any StoryMethod or StoryClass already held in
 * the shared StoryElementCache, and otherwise creates one and caches it. Display names come from
 * the cache's name converter for the type, with a leading test prefix stripped from method names.
 */
package com.sylerel.storyteller.domain;

import com.sylerel.storyteller.util.EclipseUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

public class StoryElementBuilder {
	public static final String JUNIT_TEST_ANNOTATION_NAME = "Test";
	public static final String JUNIT_TEST_CLASS_SUFFIX = "Test";
	public static final String JUNIT_TEST_METHOD_PREFIX = "test";
		
	/**
	 * A method element yields only itself and an element that does not exist yields an empty
	 * array. Anything else is resolved to its type, whose methods are returned, and a
	 * JavaModelException is rethrown unchecked.
	 */
	private static IMethod[] getMethodsFor(IJavaElement javaElement) {
		if (javaElement instanceof IMethod) {
			return new IMethod[] { (IMethod) javaElement };
		} else if (javaElement.exists() == false) {
			return new IMethod[0];
		} else {
            try {
            	return EclipseUtils.findTypeFor(javaElement).getMethods();
            } catch (JavaModelException e) {
            	throw new RuntimeException("Failed to get methods for element", e);    
            }
		}
	}
	
    private static boolean isTestMethod(IMethod method) {
    	boolean jUnit3StyleTestMethod = method.getElementName().startsWith(JUNIT_TEST_METHOD_PREFIX);
    	boolean jUnit4OrTestNGStyleTestMethod = method.getAnnotation(JUNIT_TEST_ANNOTATION_NAME).exists();
        
        // A method counts as a test only when it is public and either starts with the test prefix
        // or has an existing annotation named Test, so a private testFoo is skipped.
        if (EclipseUtils.isPublic(method) && (jUnit3StyleTestMethod || jUnit4OrTestNGStyleTestMethod)) {
            return true;
        } else {
            return false;    
        }
    }
	
	private final StoryElementCache storyElementCache;
	/**
	 * Set on each class build and read for method names, so it holds the converter of the most
	 * recently built class; null until the first build.
	 */
	private JavaNameConverter converter = null;
		
	public StoryElementBuilder(StoryElementCache storyElementCache) {
		this.storyElementCache = storyElementCache;
	}
	
	public List<StoryMethod> buildStoryMethodsFor(IJavaElement javaElement) {
		IMethod[] methods = getMethodsFor(javaElement);			
		List<StoryMethod> storyMethods = new ArrayList<StoryMethod>();
		
		for (IMethod method : methods) {
			if (isTestMethod(method)) {
				StoryMethod storyMethod = buildStoryMethodFor(method);
				storyMethods.add(storyMethod);	
			}
		}		
		
		return storyMethods;
	}
    
	private StoryClass buildStoryClassFor(IType type) {
		converter = storyElementCache.getJavaNameConverterFor(type);
		
		StoryClass parentClass;
		if (storyElementCache.containsClassFor(type)) {
			parentClass = storyElementCache.getClassFor(type);
		} else {
            String displayName = converter.convert(type.getElementName());
            parentClass = new StoryClass(type, displayName);
            
            storyElementCache.addClassToCache(type, parentClass);
		}
		return parentClass;
	}
	
	private StoryMethod buildStoryMethodFor(IMethod method) {
		StoryMethod storyMethod;
		if (storyElementCache.containsMethodFor(method)) {
			storyMethod = storyElementCache.getMethodFor(method);
		} else {
            IType parentType = EclipseUtils.findTypeFor(method);
            
            // The class is built before the display name because buildStoryClassFor sets the
            // converter that generateMethodDisplayName reads.
            StoryClass parentClass = buildStoryClassFor(parentType);
            String displayName = generateMethodDisplayName(method);
            storyMethod = new StoryMethod(method, displayName, parentClass);
            
            storyElementCache.addMethodToCache(method, storyMethod);
		}
		return storyMethod;
	}
	
	private String generateMethodDisplayName(IMethod method) {
		String rawName = method.getElementName();
		
		return converter.convert(withoutTestPrefix(rawName));
	}
	
	/**
	 * Strips the prefix once and case-sensitively: testAddsItem becomes AddsItem, while TestFoo
	 * and an annotated addsItem keep their names.
	 */
	private String withoutTestPrefix(String rawName) {
        boolean hasTestPrefix = rawName.startsWith(JUNIT_TEST_METHOD_PREFIX);
        return (hasTestPrefix ? rawName.substring(JUNIT_TEST_METHOD_PREFIX.length()) : rawName);
    }


}
