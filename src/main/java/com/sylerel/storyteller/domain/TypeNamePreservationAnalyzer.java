/*
 * Collects the simple type names a type can refer to directly: those imported by its compilation
 * unit, plus non-protected, non-private types declared in its package across the project's package
 * fragment roots. getTypeNamesToPreserve fills one set in three steps: imports, then same-package
 * types, then removal of the type's own name. The set drops duplicates, for example a name both
 * imported and declared nearby. JUnit and TestNG imports, wildcard imports and names ending in
 * Test are left out.
 */
package com.sylerel.storyteller.domain;

import com.sylerel.storyteller.util.EclipseUtils;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IImportDeclaration;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;

public class TypeNamePreservationAnalyzer {

    private static final String COMMON_TEST_CLASS_SUFFIX = "Test";
    private static final String IMPORT_WILDCARD = "*";
    private static final String JUNIT_BASE_PACKAGE = "org.junit.";
    private static final String TEST_NG_BASE_PACKAGE = "org.testng.annotations.";
    
    
    public static Set<String> getTypeNamesToPreserveFor(IType type) {
        return new TypeNamePreservationAnalyzer(type).getTypeNamesToPreserve();
    }
    
    private static Set<String> getTypeNamesForCompilationUnit(ICompilationUnit compilationUnit) {
        Set<String> result = new HashSet<String>();
        
        for (IType type : EclipseUtils.getAllTypesFor(compilationUnit)) {
            // The ignore check receives a simple name here, which has no dots and no asterisk, so
            // of its rules only the Test suffix can match.
            if (EclipseUtils.isProtected(type) == false &&
                EclipseUtils.isPrivate(type) == false &&
                ignoreTypeForNamePreservation(type.getElementName()) == false) {
                result.add(type.getElementName());
            }
        }
        
        return result;
    }

    /**
     * True for names under org.junit or org.testng.annotations, for on-demand imports ending in *,
     * and for names ending in Test; for example java.util.* and com.x.FooTest are ignored, while
     * com.x.Foo is kept.
     */
    private static boolean ignoreTypeForNamePreservation(String fullTypeName) {
        boolean isJUnitClass     = fullTypeName.startsWith(JUNIT_BASE_PACKAGE);
        boolean isTestNgClass    = fullTypeName.startsWith(TEST_NG_BASE_PACKAGE);
        boolean isWildcardImport = fullTypeName.endsWith(IMPORT_WILDCARD);
        boolean isTestClass      = fullTypeName.endsWith(COMMON_TEST_CLASS_SUFFIX);
        
        if (isJUnitClass || isTestNgClass || isWildcardImport || isTestClass) {
            return true;
        } else {
            return false;
        }
    }
    
    
    private final IType type;

    public TypeNamePreservationAnalyzer(IType type) {
        this.type = type;
    }

    public Set<String> getTypeNamesToPreserve() {
        Set<String> result = new HashSet<String>();
        
        addImportedTypeNames(result);
        addTypeNamesInSamePackage(result);
        // Removal runs last because the package scan also reaches the type's own compilation unit
        // and would otherwise add its name back.
        removeNameOfCurrentType(result);
        
        return result;
    }
    
    private void addImportedTypeNames(Set<String> result) {
        ICompilationUnit compilationUnit = type.getCompilationUnit();
        
        for (IImportDeclaration importDeclaration : EclipseUtils.getImportDeclarationsFor(compilationUnit)) {
            String fullTypeName = importDeclaration.getElementName();
            
            if (ignoreTypeForNamePreservation(fullTypeName) == false) {
                // For example java.util.List gives List; a name without a dot has lastIndexOf -1,
                // so the whole name is kept.
                String simpleName = fullTypeName.substring(fullTypeName.lastIndexOf(".") + 1);   // to get the simpleName, just take the last part of the fully-qualified name
                result.add(simpleName);
            }
        }
    }
    
    private void addTypeNamesInSamePackage(Set<String> result) {
        IJavaProject javaProject = type.getJavaProject();
        
        for (IPackageFragmentRoot packageFragmentRoot : EclipseUtils.getPackageFragmentRootsFor(javaProject)) {
            // Roots outside the workspace are skipped. Each remaining root is asked for the
            // fragment with the type's package name, so one package split over several source
            // folders is scanned in each of them.
            if (packageFragmentRoot.isExternal() == false) {
                IPackageFragment packageFragment = packageFragmentRoot.getPackageFragment(type.getPackageFragment().getElementName());
                
                // A fragment that is not open adds no names, so types in packages that are not
                // open are not preserved.
                if (packageFragment.isOpen()) {
                    for (ICompilationUnit childCompilationUnit : EclipseUtils.getCompilationUnitsFor(packageFragment)) {
                        result.addAll(getTypeNamesForCompilationUnit(childCompilationUnit));
                    }
                }
            }
        }
    }
    
    private void removeNameOfCurrentType(Set<String> result) {
        result.remove(type.getElementName());
    }
}
