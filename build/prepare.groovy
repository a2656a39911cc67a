// Build step run by gmavenplus before compiling: unpacks every AAR dependency (classes.jar into
// target/classes, res/ for aapt), runs Debian's aapt over our res and the AARs' res to make R and
// the resource package, and writes Robolectric's test_config.properties.
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def classes = new File(project.build.outputDirectory)
def gen = new File(target, 'generated-sources/r')
def aarRoot = new File(target, 'aar')

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            if (e.directory || e.name.startsWith('META-INF/')) return
            def out = new File(dest, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << z.getInputStream(e) }
        }
    }
}

def resArgs = []
def packages = ['com.vk.sdk']
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}")
    if (!dir.exists()) {
        unzip(a.file, dir)
    }
    def jar = new File(dir, 'classes.jar')
    if (jar.exists()) {
        unzip(jar, classes)
    }
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) {
        resArgs += ['-S', res.path]
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        packages << pkg
    }
}

gen.mkdirs()
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', "$base/src/main/AndroidManifest.xml", '-S', "$base/src/main/res"] + resArgs +
        ['-I', project.properties['framework.res'], '-J', gen.path,
         '--custom-package', 'com.ralvafen.android', '--extra-packages', packages.unique().join(':'),
         '-F', apk.path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessOutput(new StringBuffer(), err)
if (proc.waitFor() != 0) {
    throw new IllegalStateException("aapt failed:\n" + err)
}
project.addCompileSourceRoot(gen.path)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_resource_apk=${apk.path}
android_custom_package=com.ralvafen.android
"""
