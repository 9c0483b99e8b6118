#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Maven puts no AAR on a class path and Debian's aapt (1) cannot read the newer libraries' resources,
so this script:
  1. unzips every AAR listed by maven-dependency-plugin and puts its classes.jar and libs/*.jar into
     target/classes (test AARs into target/test-classes);
  2. rewrites a copy of each AAR's res/ into the aapt 1 syntax;
  3. builds a tiny resource package named `android` that declares, with their real ids, the public
     android.R entries of the Robolectric SDK (android-all) that framework-res.apk (API 29) lacks;
  4. links the app's res and every library's res with aapt into target/resources.ap_ and writes
     R.java for the app and each library package;
  5. writes com/android/tools/test_config.properties so Robolectric finds the resources.

Arguments: <basedir> <aar list file> <test aar list file> <android-all jar>
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

base, aar_list, test_aar_list, android_all = sys.argv[1:5]
target = os.path.join(base, "target")
work = os.path.join(target, "aars")
framework = "/usr/share/android-framework-res/framework-res.apk"
os.makedirs(work, exist_ok=True)


def read_list(path):
    text = open(path).read().strip() if os.path.exists(path) else ""
    return [p for p in text.split(os.pathsep) if p]


def unpack(aar, classes_dir):
    folder = os.path.join(work, hashlib.sha1(aar.encode()).hexdigest()[:12])
    if not os.path.isdir(folder):
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
    jars = [os.path.join(folder, "classes.jar")]
    libs = os.path.join(folder, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if not name.endswith("/") and not name.startswith("META-INF/"):
                        z.extract(name, classes_dir)
    return folder


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>[^<]*</id>', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def styleable(m):
        return re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*?/?>',
                      lambda a: re.sub(r'\s+format="[^"]*"', "", a.group(0)), m.group(0))
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
    return text


def fix_res(src, dst):
    macros = {}
    for root, _, files in os.walk(src):
        for f in files:
            if f.endswith(".xml") and os.path.basename(root).startswith("values"):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, f), encoding="utf-8").read()):
                    macros[m.group(1)] = m.group(2).strip()
    for root, _, files in os.walk(src):
        kind = os.path.basename(root)
        out = os.path.join(dst, os.path.relpath(root, src))
        os.makedirs(out, exist_ok=True)
        for f in files:
            path = os.path.join(root, f)
            if not f.endswith(".xml"):
                shutil.copy(path, os.path.join(out, f))
                continue
            text = open(path, encoding="utf-8").read()
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            text = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            if kind.startswith("values"):
                text = fix_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(os.path.join(out, f), "w", encoding="utf-8").write(text)


def aar_package(folder):
    manifest = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', manifest).group(1)


def framework_public_names():
    out = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
    names = set()
    for m in re.finditer(r'spec resource 0x[0-9a-f]+ android:(\w+)/(\w+): flags=0x([0-9a-f]+)', out):
        names.add((m.group(1), m.group(2)))
    return names


VALUES = {"attr": '<attr name="{n}" format="reference|string|color|dimension|boolean|integer|float|fraction"/>',
          "id": '<item type="id" name="{n}"/>', "string": '<string name="{n}">{n}</string>',
          "dimen": '<dimen name="{n}">0dp</dimen>', "color": '<color name="{n}">#000000</color>',
          "array": '<string-array name="{n}"/>', "drawable": '<drawable name="{n}">#000000</drawable>',
          "bool": '<bool name="{n}">false</bool>'}


def android_extra():
    apk = os.path.join(target, "android-extra.apk")
    if os.path.exists(apk):
        return apk
    known = framework_public_names()
    folder = os.path.join(target, "android-extra")
    os.makedirs(os.path.join(folder, "res", "values"), exist_ok=True)
    entries, publics = [], []
    for kind in VALUES:
        javap = os.path.join(os.environ.get("JAVA_HOME", ""), "bin", "javap")
        out = subprocess.run([javap if os.path.exists(javap) else "javap", "-constants", "-cp", android_all, "android.R$" + kind],
                             capture_output=True, text=True).stdout
        for m in re.finditer(r'public static final int (\w+) = (-?\d+);', out):
            name, rid = m.group(1), int(m.group(2)) & 0xffffffff
            if (kind, name) not in known and (rid >> 24) == 1:
                entries.append(VALUES[kind].format(n=name))
                publics.append(f'<public type="{kind}" name="{name}" id="0x{rid:08x}"/>')
    open(os.path.join(folder, "res", "values", "values.xml"), "w").write(
        "<resources>\n" + "\n".join(entries + publics) + "\n</resources>\n")
    open(os.path.join(folder, "AndroidManifest.xml"), "w").write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(folder, "AndroidManifest.xml"),
                    "-S", os.path.join(folder, "res"), "-F", apk], check=True)
    return apk


def run(cmd):
    # aapt 1 warns at length about the API 35 ids it does not know; show only the rest.
    r = subprocess.run(cmd, capture_output=True, text=True)
    noise = re.compile(r"ResourceType W .*(entry index|beyond type)")
    for line in (r.stdout + r.stderr).splitlines():
        if not noise.search(line):
            print(line)
    if r.returncode:
        sys.exit(r.returncode)


def main():
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    res_dirs, packages = [], []
    for aar in read_list(aar_list):
        folder = unpack(aar, classes)
        res = os.path.join(folder, "res")
        if os.path.isdir(res) and os.listdir(res):
            fixed = os.path.join(folder, "res-aapt1")
            if not os.path.isdir(fixed):
                fix_res(res, fixed)
            res_dirs.append(fixed)
        rtxt = os.path.join(folder, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            packages.append(aar_package(folder))
    for aar in read_list(test_aar_list):
        unpack(aar, test_classes)

    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    ap = os.path.join(target, "resources.ap_")
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-S", os.path.join(base, "src", "main", "res")]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", framework, "-I", android_extra(), "-J", gen, "-F", ap]
    packages = sorted(set(packages) - {"com.br.lanvelia"})
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    run(cmd)

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={ap}\n"
                "android_custom_package=com.br.lanvelia\n")


main()
