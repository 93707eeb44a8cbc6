// Android build step for Maven: puts each AAR's classes on the class path, compiles the resources
// with Debian's aapt and writes the R classes and Robolectric's test config.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def base = project.basedir
def appPackage = project.properties['app.package']
def resDirs = [new File(base, 'src/main/res')]
def libPackages = [:]
def resolved = new LinkedHashSet(project.artifacts)
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true

project.artifacts.findAll { it.type == 'aar' }.each { aar ->
    def dir = new File(target, "aars/${aar.groupId}-${aar.artifactId}-${aar.version}")
    if (!dir.exists()) {
        def zip = new java.util.zip.ZipFile(aar.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def f = new File(dir, e.name)
            f.parentFile.mkdirs()
            f.bytes = zip.getInputStream(e).bytes
        }
        zip.close()
    }
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.eachWithIndex { jar, i ->
        def a = new DefaultArtifact(aar.groupId, aar.artifactId, aar.version, aar.scope, 'jar', "aar-classes$i", jarHandler)
        a.file = jar
        resolved << a
    }
    if (aar.scope == 'test') return
    if (new File(dir, 'res').isDirectory()) resDirs << new File(dir, 'res')
    def rTxt = new File(dir, 'R.txt')
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (rTxt.length() > 0 && manifest.exists()) {
        libPackages[(manifest.text =~ /package="([^"]+)"/)[0][1]] = rTxt
    }
}
project.resolvedArtifacts = resolved

def aaptDir = new File(target, 'aapt')
def scratch = new File(aaptDir, 'java')
scratch.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', "$base/src/main/AndroidManifest.xml",
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-J', scratch.path, '-F', "$aaptDir/resources.ap_", '--output-text-symbols', aaptDir.path]
resDirs.each { cmd += ['-S', it.path] }
if (new File(base, 'src/main/assets').isDirectory()) cmd += ['-A', "$base/src/main/assets"]
def proc = cmd.execute()
def out = new StringBuilder()
proc.consumeProcessOutput(out, out)
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$out")
if (out) log.info(out.toString())

// R.txt lines: "int id name 0x7f..." or "int[] styleable Name { 0x.., 0x.. }"
def symbols = { File f -> f.readLines().findAll { it }.collect { it.split(' ', 4) } }
def appSymbols = symbols(new File(aaptDir, 'R.txt'))
def values = appSymbols.collectEntries { [("${it[1]} ${it[2]}".toString()): it] }
def writeR = { String pkg, List syms ->
    def src = new StringBuilder("package $pkg;\n\npublic final class R {\n")
    syms.groupBy { it[1] }.each { type, entries ->
        src << "    public static final class $type {\n"
        entries.each { s -> src << "        public static final ${s[0]} ${s[2]} = ${s[3]};\n" }
        src << "    }\n"
    }
    src << "}\n"
    def file = new File(target, "generated-sources/r/${pkg.replace('.', '/')}/R.java")
    file.parentFile.mkdirs()
    file.text = src.toString()
}
writeR(appPackage, appSymbols)
libPackages.each { pkg, rTxt ->
    if (pkg == appPackage) return
    writeR(pkg, symbols(rTxt).collect { values["${it[1]} ${it[2]}".toString()] }.findAll { it })
}

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$aaptDir/resources.ap_
android_custom_package=$appPackage
"""
