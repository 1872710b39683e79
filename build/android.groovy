// Android build step for a plain Maven build. Run by gmavenplus-plugin (goal execute) in generate-sources.
//
//  1. unpacks every AAR that Maven resolved (direct and transitive, any scope) into target/aars/
//     and patches the few aapt2-only constructs that Debian's aapt (v1) rejects
//  2. puts each AAR's classes.jar (+ libs/*.jar) on the compile and test classpaths by adding
//     system-scoped dependencies to the project and making Maven resolve the dependencies again
//  3. runs aapt once: R.java for the app package and for every library package that has resources,
//     and the compiled resource apk (target/resources.ap_) that Robolectric loads
//  4. generates com/android/tools/test_config.properties (a test resource) so that Robolectric
//     finds the manifest and the resource apk
//  5. staged build: copies src/main/java, less the paths that README.md lists under "Out of the build",
//     to target/staged-src and compiles that copy together with the stand-ins in stubs/java
//
// Needs: apt-get install -y aapt android-framework-res   (or env AAPT / ANDROID_FRAMEWORK_RES)

import java.util.zip.ZipFile
import org.apache.maven.model.Dependency
import org.apache.maven.model.Resource

def fail = { String msg -> throw new org.apache.maven.plugin.MojoExecutionException(msg) }
def appPackage = project.properties['android.package'] ?: fail('property android.package is not set')
def base = project.basedir
def out = new File(project.build.directory)
def aarRoot = new File(out, 'aars')
def aapt = System.getenv('AAPT') ?: 'aapt'
def frameworkRes = new File(System.getenv('ANDROID_FRAMEWORK_RES') ?: '/usr/share/android-framework-res/framework-res.apk')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def assets = new File(base, 'src/main/assets')
def genR = new File(out, 'generated-sources/r')
def appResCopy = new File(out, 'app-res')
def resApk = new File(out, 'resources.ap_')
def testConfigDir = new File(out, 'generated-test-resources/robolectric')
def stubsJava = new File(base, 'stubs/java')
def stubsRes = new File(base, 'stubs/res')
def staged = new File(out, 'staged-src')

if (!frameworkRes.file) fail("$frameworkRes missing: apt-get install -y aapt android-framework-res")

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath + File.separator)) fail("bad zip entry ${e.name} in $zip")
            if (e.directory) { f.mkdirs() } else {
                f.parentFile.mkdirs()
                zf.getInputStream(e).withCloseable { i -> f.withOutputStream { o -> o << i } }
            }
        }
    }
}

// aapt v1 rejects a few things that AARs built with aapt2 contain:
//  * <id name="x"/> in values (lifecycle 2.3, savedstate 1.1, ...)      -> <item type="id" name="x"/>
//  * format="..." on android: attrs in a declare-styleable (constraintlayout 2.x) -> drop the format
//  * forward references "@id/x" in layouts/xml (material 1.4)             -> "@+id/x"
def patchRes = { File res ->
    if (!res.directory) return
    //  * resource dirs for API 30+ (values-v31, color-v31, ...) reference framework resources that the
    //    API-29 framework-res.apk lacks (material 1.6: @android:color/system_neutral1_*) -> dropped;
    //    the app then uses the pre-API-30 variants, also under Robolectric's sdk=35
    res.eachDir { d ->
        def m = d.name =~ /-v(\d+)(-|$)/
        if (m.find() && (m.group(1) as int) >= 30) { log.warn("android: dropping $d (API ${m.group(1)} > framework-res 29)"); d.deleteDir() }
    }
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.getText('UTF-8')
        def p = t
        if (f.parentFile.name.startsWith('values')) {
            p = p.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                 .replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
                 .replaceAll(/<attr name="(android:[^"]+)" format="[^"]*"/, '<attr name="$1"')
        } else {
            p = p.replace('"@id/', '"@+id/')
        }
        if (p != t) f.setText(p, 'UTF-8')
    }
}

// ---- 1 + 2: unpack AARs, add their jars as system dependencies -------------------------------
def mainScopes = ['compile', 'provided', 'runtime', 'system']
def resDirs = []
def rPackages = [] as LinkedHashSet
def newestInput = [manifest.lastModified()]
def aars = project.artifacts.findAll { it.type == 'aar' }   // Maven's resolution order: dependents first
aars.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}_${a.version}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.file || stamp.lastModified() < a.file.lastModified()) {
        dir.deleteDir(); dir.mkdirs()
        unzip(a.file, dir)
        patchRes(new File(dir, 'res'))
        stamp.text = a.file.path
    }
    newestInput << stamp.lastModified()
    def jars = [new File(dir, 'classes.jar')]
    def libs = new File(dir, 'libs')
    if (libs.directory) libs.eachFileMatch(groovy.io.FileType.FILES, ~/.*\.jar/) { jars << it }
    jars.findAll { it.file }.eachWithIndex { jar, i ->
        project.dependencies << new Dependency(groupId: a.groupId, artifactId: a.artifactId, version: a.version,
                classifier: i == 0 ? 'aar-classes' : "aar-lib$i", type: 'jar', scope: 'system',
                systemPath: jar.absolutePath)
    }
    if (a.scope in mainScopes) {
        def res = new File(dir, 'res')
        if (res.directory) resDirs << res
        def rTxt = new File(dir, 'R.txt')
        def m = new File(dir, 'AndroidManifest.xml').getText('UTF-8') =~ /package="([^"]+)"/
        // only libraries that have resource symbols need an R class
        if (m.find() && m.group(1) != appPackage && rTxt.file && rTxt.length() > 0) rPackages << m.group(1)
    }
}
// Maven resolves dependencies again before the next plugin runs (the dependency artifacts changed),
// which puts the system-scoped classes.jar files on the compile and test classpaths.
project.dependencyArtifacts = null
log.info("android: ${aars.size()} AARs unpacked and put on the classpath")

// ---- 3: aapt ------------------------------------------------------------------------------------
// ANY: directory mtimes catch deleted files
[appRes, stubsRes, assets].findAll { it.directory }.each { d ->
    newestInput << d.lastModified()
    d.eachFileRecurse(groovy.io.FileType.ANY) { newestInput << it.lastModified() }
}
(project.properties['android.extraPackages'] ?: '').split(/[:\s]+/).findAll { it }.each { rPackages << it }
def extraPackages = rPackages.join(':')
def stampFile = new File(out, 'aapt.inputs')
if (stubsRes.directory) resDirs.add(0, stubsRes)
def stamp = ([aapt, frameworkRes.path, appRes.path] + resDirs*.path + [extraPackages]).join('\n')
if (resApk.file && genR.directory && stampFile.file && stampFile.text == stamp && resApk.lastModified() >= newestInput.max()) {
    log.info("android: resources up to date")
} else {
    genR.deleteDir(); genR.mkdirs()
    // aapt v1 also rejects forward "@id/x" references in the app's own layouts (aapt2 accepts them):
    // compile a patched copy of src/main/res
    appResCopy.deleteDir(); appResCopy.mkdirs()
    if (appRes.directory) appRes.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def t = new File(appResCopy, appRes.toPath().relativize(f.toPath()).toString())
        t.parentFile.mkdirs(); t.bytes = f.bytes
    }
    patchRes(appResCopy)
    // App res first, then AARs in Maven's order: with aapt v1 the FIRST -S that defines a resource wins.
    def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', frameworkRes.path, '-S', appResCopy.path] +
            resDirs.collectMany { ['-S', it.path] } +
            (assets.directory ? ['-A', assets.path] : []) +
            (extraPackages ? ['--extra-packages', extraPackages] : []) +
            ['-J', genR.path, '-F', resApk.path]
    def proc
    try { proc = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start() }
    catch (IOException e) { fail("cannot run $aapt ($e.message): apt-get install -y aapt android-framework-res") }
    def text = proc.inputStream.getText('UTF-8')
    if (proc.waitFor() != 0) { log.error(text); fail("aapt failed (exit ${proc.exitValue()})") }
    if (text.trim()) log.info(text.trim())
    stampFile.text = stamp
    log.info("android: aapt -> ${resApk.name} + R for $appPackage and ${rPackages.size()} library packages")
}
project.addCompileSourceRoot(genR.path)

// ---- 5: staged sources --------------------------------------------------------------------------
// README.md, section "Out of the build": each item starts with a path in backticks (a file, or a folder
// ending in '/'); those stay out of the compile.
def readme = new File(base, 'README.md').getText('UTF-8')
def section = (readme =~ /(?s)## Out of the build\n(.*?)(\n## |$)/)
def excluded = section.find() ? (section.group(1) =~ /(?m)^- `([^`]+)`/).collect { it[1] } : []
def srcJava = new File(base, 'src/main/java')
staged.deleteDir(); staged.mkdirs()
int kept = 0
srcJava.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = base.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
    if (excluded.any { it.endsWith('/') ? rel.startsWith(it) : rel == it }) return
    def t = new File(staged, srcJava.toPath().relativize(f.toPath()).toString())
    t.parentFile.mkdirs(); t.bytes = f.bytes; kept++
}
project.compileSourceRoots.remove(srcJava.absolutePath)
project.addCompileSourceRoot(staged.path)
if (stubsJava.directory) project.addCompileSourceRoot(stubsJava.path)
log.info("android: $kept files of src/main/java in the build, ${excluded.size()} README entries out of it")

// ---- 4: Robolectric test config -----------------------------------------------------------------
def props = new File(testConfigDir, 'com/android/tools/test_config.properties')
props.parentFile.mkdirs()
props.text = """\
android_merged_manifest=${manifest.absolutePath}
android_merged_resources=${appRes.absolutePath}
android_merged_assets=${assets.absolutePath}
android_resource_apk=${resApk.absolutePath}
android_custom_package=${appPackage}
"""
project.addTestResource(new Resource(directory: testConfigDir.path))
