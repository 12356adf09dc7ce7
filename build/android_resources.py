#!/usr/bin/env python3
"""The Android part of the Maven build.

Maven resolves the AARs but puts none on a class path. This step, run at generate-sources:
  1. unpacks each AAR, and its classes.jar and libs/*.jar into target/classes (test AARs into
     target/test-classes);
  2. runs Debian's aapt over src/main/res and the AARs' res, against Debian's framework-res.apk,
     giving com.ixvebex.app.R and the resource apk that Robolectric loads;
  3. writes an R class for each AAR package and for the app's library packages, with aapt's values;
  4. writes com/android/tools/test_config.properties, which tells Robolectric where they are.
usage: android_resources.py TARGET_DIR
"""
import os, re, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1])
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.ixvebex.app'
# packages of the app that read the app's own resources under their own R
APP_R_PACKAGES = ['com.ixvebex.library', 'com.ixvebex.library.emotion']
R_DIR = os.path.join(TARGET, 'generated-sources', 'r')
AAPT_DIR = os.path.join(TARGET, 'aapt')


def aar_paths(name):
    path = os.path.join(TARGET, 'aar', name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith('.aar')]


def unpack_jar(data, into):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.namelist():
            if entry.endswith('/') or entry.startswith('META-INF/'):
                continue
            dest = os.path.join(into, entry)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, 'wb') as out:
                out.write(jar.read(entry))


def unpack_aar(path, classes_dir):
    name = os.path.basename(path)[:-4]
    dest = os.path.join(TARGET, 'aar', name)
    with zipfile.ZipFile(path) as aar:
        if not os.path.isdir(dest):
            aar.extractall(dest)
            fix_values(os.path.join(dest, 'res'))
        for entry in aar.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                unpack_jar(aar.read(entry), classes_dir)
    return dest


def fix_values(res):
    """Values written for aapt2, rewritten for aapt v1."""
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        if not folder.startswith('values'):
            continue
        for f in os.listdir(os.path.join(res, folder)):
            p = os.path.join(res, folder, f)
            text = open(p, encoding='utf-8').read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
            new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', new)
            if new != text:
                open(p, 'w', encoding='utf-8').write(new)


def used_ids(res_dirs):
    """Every @id/@+id the AARs name: material refers to some before it creates them."""
    ids = set()
    for res in res_dirs:
        for root, _, files in os.walk(res):
            for f in files:
                if f.endswith('.xml'):
                    ids.update(re.findall(r'@\+?id/([A-Za-z0-9_]+)', open(os.path.join(root, f), encoding='utf-8').read()))
    out = os.path.join(AAPT_DIR, 'ids-res', 'values')
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            f.write('  <item type="id" name="%s"/>\n' % i)
        f.write('</resources>\n')
    return os.path.join(AAPT_DIR, 'ids-res')


def read_symbols(path):
    symbols = []
    for line in open(path):
        parts = line.strip().split(' ', 3)
        if len(parts) == 4:
            symbols.append(tuple(parts))
    return symbols


def write_r(package, symbols, values, final=True):
    by_type = {}
    for kind, rtype, name, _ in symbols:
        if (rtype, name) in values:
            by_type.setdefault(rtype, []).append((kind, name, values[(rtype, name)][1]))
    folder = os.path.join(R_DIR, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    mod = 'public static final ' if final else 'public static '
    with open(os.path.join(folder, 'R.java'), 'w') as out:
        out.write('/* Written by build/android_resources.py from aapt\'s R.txt. */\npackage %s;\n\npublic final class R {\n' % package)
        for rtype in sorted(by_type):
            out.write('  public static final class %s {\n' % rtype)
            for kind, name, value in by_type[rtype]:
                out.write('    %s%s %s = %s;\n' % (mod, kind, name, value.replace('{', 'new int[]{') if kind == 'int[]' else value))
            out.write('  }\n')
        out.write('}\n')


def main():
    os.makedirs(AAPT_DIR, exist_ok=True)
    classes = os.path.join(TARGET, 'classes')
    test_classes = os.path.join(TARGET, 'test-classes')
    libraries = []
    for path in aar_paths('main.txt'):
        libraries.append(unpack_aar(path, classes))
    for path in aar_paths('test.txt'):
        if path not in aar_paths('main.txt'):
            unpack_aar(path, test_classes)

    res_dirs = [d for d in (os.path.join(l, 'res') for l in libraries) if os.path.isdir(d)]
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(BASE, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-S', os.path.join(BASE, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-S', used_ids(res_dirs)]
    if os.path.isdir(os.path.join(BASE, 'src/main/assets')):
        cmd += ['-A', os.path.join(BASE, 'src/main/assets')]
    os.makedirs(R_DIR, exist_ok=True)
    cmd += ['-J', R_DIR, '--output-text-symbols', AAPT_DIR, '-F', os.path.join(AAPT_DIR, 'resources.ap_')]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)

    app_symbols = read_symbols(os.path.join(AAPT_DIR, 'R.txt'))
    values = {(t, n): (k, v) for k, t, n, v in app_symbols}
    for package in APP_R_PACKAGES:
        write_r(package, app_symbols, values)
    for lib in libraries:
        r_txt = os.path.join(lib, 'R.txt')
        manifest = os.path.join(lib, 'AndroidManifest.xml')
        if not (os.path.exists(r_txt) and os.path.exists(manifest)):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
        write_r(package, read_symbols(r_txt), values, final=False)

    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(BASE, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(AAPT_DIR, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


main()
