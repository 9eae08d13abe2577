/*
 * Android build step for a support-library (pre-AndroidX) app built by Maven,
 * without Gradle or the Android SDK. Run in Maven's JVM by gmavenplus-plugin
 * (goal execute, phase generate-sources), which binds `project` and `log`.
 *
 *  1. Unpack every AAR dependency (transitive ones too) into target/android/aar
 *     and put its classes.jar and libs/*.jar on the classpath, in the AAR's own
 *     scope, next to the AAR in Maven's resolved artifacts: kotlinc, javac and
 *     surefire then see them like ordinary jar dependencies.
 *  2. aapt (Debian package aapt, framework-res.apk from android-framework-res):
 *     app res + the res of every compile/runtime AAR (as overlays) -> R.java for
 *     the app package and for each library package (same ids), plus the
 *     resource APK that Robolectric loads.
 *  3. Write com/android/tools/test_config.properties (a test resource) so that
 *     Robolectric's default binary-resources mode finds manifest, res and APK.
 *
 * Library manifests are not merged (no manifest merger): components that a
 * library declares in its own manifest must be in src/main/AndroidManifest.xml
 * if the tests need them.
 *
 * It also adds stubs/ (stand-ins for libraries that are not served) as a source
 * root and writes BuildConfig for the app package, as Gradle would.
 *
 * Settings (pom properties): android.package, android.minSdk, android.targetSdk,
 * android.frameworkRes.
 */
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource

def props = project.properties
String appPackage = props['android.package']
String minSdk = props['android.minSdk']
String targetSdk = props['android.targetSdk']
File frameworkRes = new File(props['android.frameworkRes'] ?: '/usr/share/android-framework-res/framework-res.apk')

File base = project.basedir
File build = new File(project.build.directory)
File work = new File(build, 'android')
File aarRoot = new File(work, 'aar')
File gen = new File(build, 'generated-sources/aapt')
File testRes = new File(build, 'generated-test-resources/android')
File manifestSrc = new File(base, 'src/main/AndroidManifest.xml')
File manifest = new File(work, 'AndroidManifest.xml')     // "merged" manifest (+ uses-sdk)
File res = new File(base, 'src/main/res')
File assets = new File(base, 'src/main/assets')
File apk = new File(work, 'resources.ap_')

if (!frameworkRes.isFile()) {
    throw new IllegalStateException("$frameworkRes missing: apt-get install aapt android-framework-res")
}
[aarRoot, gen, testRes].each { it.deleteDir(); it.mkdirs() }

// Gradle puts minSdk/targetSdk from build.gradle into the merged manifest, and
// Robolectric reads targetSdkVersion from this file: do the same here.
String manifestText = manifestSrc.getText('UTF-8')
if (!(manifestText =~ /<uses-sdk\b/)) {
    manifestText = manifestText.replaceFirst(/(<manifest\b[^>]*>)/,
        '$1\n    <uses-sdk android:minSdkVersion="' + minSdk + '" android:targetSdkVersion="' + targetSdk + '" />')
}
manifest.text = manifestText

def unzip = { File zip, File dest ->
    String root = dest.canonicalPath + File.separator
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(root)) throw new IllegalStateException("unsafe entry ${e.name} in $zip")
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { os -> os << ins } }
        }
    }
}
def nonEmptyDir = { File d -> d.isDirectory() && d.list().length > 0 }

// ---- 1. AARs -> classpath jars; res dirs and R packages of the app's AARs ----
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

// direct dependencies (g:a) from an artifact's POM, to order resource overlays
def xpath = XPathFactory.newInstance().newXPath()
def pomDependencies = { a ->
    File pom = new File(a.file.parentFile, a.file.name.replaceFirst(/\.aar$/, '.pom'))
    if (!pom.isFile()) return [] as Set
    def doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pom)
    def nodes = xpath.evaluate('/project/dependencies/dependency[not(scope="test") and not(scope="provided")]',
                               doc, XPathConstants.NODESET)
    (0..<nodes.length).collect { xpath.evaluate('groupId', nodes.item(it)) + ':' + xpath.evaluate('artifactId', nodes.item(it)) } as Set
}

List libs = []                          // compile/runtime AARs, Maven resolution order
Set resolved = new LinkedHashSet()
int aarCount = 0, jarCount = 0

project.artifacts.each { a ->            // execute requires test scope: all scopes, resolution order
    resolved << a
    if (a.type != 'aar') return
    File dir = new File(aarRoot, String.format('%03d-%s-%s-%s', ++aarCount, a.groupId, a.artifactId, a.baseVersion))
    unzip(a.file, dir)

    List<File> jars = [new File(dir, 'classes.jar')]
    jars.addAll(((new File(dir, 'libs').listFiles() ?: []) as List<File>).findAll { it.name.endsWith('.jar') }.sort())
    jars.findAll { it.isFile() }.eachWithIndex { File jar, int i ->
        String classifier = i == 0 ? 'aar-classes' : 'aar-libs-' + jar.name[0..-5]
        def cls = new DefaultArtifact(a.groupId, a.artifactId, a.version, a.scope, 'jar', classifier, jarHandler)
        cls.file = jar
        cls.resolved = true
        cls.optional = a.optional
        cls.dependencyTrail = a.dependencyTrail
        resolved << cls                  // right after its AAR: same classpath position
        jarCount++
    }
    if (a.scope in ['compile', 'runtime']) {   // provided/test AARs: classes only
        libs << [key: a.groupId + ':' + a.artifactId, dir: dir, deps: pomDependencies(a)]
    }
}
project.resolvedArtifacts = resolved   // each later mojo re-filters these by its scope

// aapt: the first -S wins. As in Gradle: app, then every library before the
// libraries it depends on (stable topological order, ties in Maven order).
List ordered = []
List pending = new ArrayList(libs)
while (pending) {
    def next = pending.find { l -> !pending.any { o -> o != l && l.key in o.deps } } ?: pending[0]
    ordered << next
    pending.remove(next)
}

List<File> resDirs = [res]
List<File> assetDirs = nonEmptyDir(assets) ? [assets] : []
Set<String> libPackages = new LinkedHashSet<>()
ordered.each { l ->
    if (nonEmptyDir(new File(l.dir, 'res'))) resDirs << new File(l.dir, 'res')
    if (nonEmptyDir(new File(l.dir, 'assets'))) assetDirs << new File(l.dir, 'assets')
    def m = new File(l.dir, 'AndroidManifest.xml').getText('UTF-8') =~ /(?s)<manifest\b[^>]*?\bpackage\s*=\s*"([^"]+)"/
    File rTxt = new File(l.dir, 'R.txt')
    if (m.find() && m.group(1) != appPackage && rTxt.isFile() && rTxt.length() > 0) {
        libPackages << m.group(1)        // its code references <package>.R
    }
}

// ---- 2. aapt -------------------------------------------------------------------
List<String> cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
                    '--min-sdk-version', minSdk, '--target-sdk-version', targetSdk,
                    '-M', manifest.path, '-I', frameworkRes.path]
resDirs.each { cmd += ['-S', it.path] }
assetDirs.each { cmd += ['-A', it.path] }
cmd += ['-J', gen.path]
if (libPackages) cmd += ['--extra-packages', libPackages.join(':')]
cmd += ['-F', apk.path]
new File(work, 'aapt-command.txt').text = cmd.join(' ') + '\n'

Process proc
try {
    proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
} catch (IOException e) {
    throw new IllegalStateException('aapt not found: apt-get install aapt android-framework-res', e)
}
String aaptOut = proc.inputStream.getText('UTF-8').trim()
int rc = proc.waitFor()
if (rc != 0) throw new IllegalStateException("aapt failed (exit $rc):\n$aaptOut\ncommand: ${cmd.join(' ')}")
if (aaptOut) log.warn(aaptOut)

// aapt writes Manifest.java when the manifest declares <permission>s; the app has
// its own hand-written <package>.Manifest, so aapt's copy is never compiled.
gen.eachFileRecurse { if (it.name == 'Manifest.java') it.delete() }
File buildConfig = new File(gen, appPackage.replace('.', '/') + '/BuildConfig.java')
buildConfig.text = """\
package ${appPackage};

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "${appPackage}";
}
"""
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)

// ---- 3. Robolectric test config --------------------------------------------------
File mergedAssets = nonEmptyDir(assets) ? assets : new File(work, 'assets')
mergedAssets.mkdirs()
File cfg = new File(testRes, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """\
android_merged_manifest=${manifest.path}
android_merged_resources=${res.path}
android_merged_assets=${mergedAssets.path}
android_resource_apk=${apk.path}
android_custom_package=${appPackage}
"""
project.addTestResource(new Resource(directory: testRes.path))

log.info("android: ${aarCount} AARs -> ${jarCount} classpath jars; R for ${appPackage} + ${libPackages.size()} library packages; ${apk}")
