#!/usr/bin/env bash
# Starts a real Eclipse 4.26 IDE with the plug-in installed, on the current DISPLAY.
# Usage: ./eclipse.sh [workspace folder]   (default: target/workspace)
# It lays out target/eclipse from Debian's Eclipse bundles, the few bundles that Debian lacks (from
# Maven Central, listed in pom.xml as dependency:copy@host-bundles) and the plug-in jar in target/.
set -euo pipefail
cd "$(dirname "$0")"
workspace=$(realpath -m "${1:-target/workspace}")
host=$PWD/target/eclipse
plugins=$host/plugins

packages="libeclipse-jdt-ui-java libeclipse-ui-ide-application-java libequinox-launcher-java
  libfelix-scr-java libequinox-event-java libeclipse-emf-ecore-change-java
  libeclipse-ui-navigator-resources-java libbatik-java libcommons-jxpath-java libservlet-api-java
  libeclipse-jdt-junit-core-java libeclipse-jdt-junit-runtime-java libeclipse-jdt-junit4-runtime-java
  libeclipse-jdt-debug-ui-java junit4"
if ! dpkg -s $packages >/dev/null 2>&1; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends $packages
fi

mvn -B -q package -DskipTests

rm -rf "$host"
mkdir -p "$plugins" "$host/configuration"
# Real copies: the launcher follows its own link and looks for org.eclipse.osgi beside the target.
for jar in /usr/lib/eclipse/plugins/*.jar; do
    case $(basename "$jar") in
        # Not needed, and they do not resolve here.
        org.eclipse.osgi.services_*|org.eclipse.jdt.annotation_*|org.eclipse.jface.notifications_*) ;;
        *) cp -L "$jar" "$plugins/" ;;
    esac
done
for jar in icu4j-60.2 jna-5.13.0 jna-platform-5.13.0 atinject-jsr330-api-1.0 geronimo-annotation-1.3-spec \
        xml-apis-ext-1.4.01 batik-css batik-util batik-i18n batik-gui-util xz-1.9 commons-jxpath \
        servlet-api org.apache.felix.scr junit4; do
    cp -L "/usr/share/java/$jar.jar" "$plugins/"
done
mvn -B -q dependency:copy@host-bundles
# Manifests mended with the headers given. Debian's junit4 breaks its Import-Package line with two
# spaces ("1. 3") and declares 4.12 for 4.13.2 code, below the JUnit 4 container's [4.13,5);
# Debian's jdt.debug names a jdimodel.jar that its classes are not in; the container also needs
# hamcrest core 1.x as bundle org.hamcrest.core, and Maven Central's jar has no OSGi headers.
mend_manifest() {
    printf '%s\n' "${@:2}" > "$host/mended.mf"
    jar --update --file "$1" --manifest "$host/mended.mf" 2>/dev/null
}
mend_manifest "$plugins/junit4.jar" 'Bundle-Version: 4.13.2' \
    'Import-Package: org.hamcrest;version="1.3",org.hamcrest.core;version="1.3"'
mend_manifest "$(ls "$plugins"/org.eclipse.jdt.debug_*.jar)" 'Bundle-ClassPath: .'
mend_manifest "$plugins/hamcrest-core-1.3.jar" 'Bundle-ManifestVersion: 2' \
    'Bundle-SymbolicName: org.hamcrest.core' 'Bundle-Version: 1.3.0' \
    'Export-Package: org.hamcrest;version="1.3",org.hamcrest.core;version="1.3",org.hamcrest.internal;version="1.3"'
cp target/com.sylerel.storyteller-1.0.0.jar "$plugins/com.sylerel.storyteller_1.0.0.jar"

bundles=""
for jar in "$plugins"/*.jar; do
    case $(basename "$jar") in
        org.eclipse.osgi_*|org.eclipse.equinox.launcher_*) continue ;;
        org.apache.felix.scr*|org.eclipse.equinox.common_*|org.eclipse.equinox.event_*) start="@2:start" ;;
        org.eclipse.core.runtime_*) start="@start" ;;
        *) start="" ;;
    esac
    bundles="${bundles:+$bundles,}reference:file:$jar$start"
done
cat > "$host/configuration/config.ini" <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
eclipse.pluginCustomization=$host/configuration/plugin_customization.ini
INI
echo "org.eclipse.ui/defaultPerspectiveId=org.eclipse.jdt.ui.JavaPerspective" \
    > "$host/configuration/plugin_customization.ini"

exec java -Dosgi.configuration.area="file:$host/configuration" \
    -jar "$(ls "$plugins"/org.eclipse.equinox.launcher_*.jar)" \
    -data "$workspace" -application org.eclipse.ui.ide.workbench -consoleLog -clean
