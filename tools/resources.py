#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the .aar dependencies, compiles the app's resources with
theirs through Debian's aapt, and writes R for the app and for each aar's package.

usage: resources.py TARGET_DIR FRAMEWORK_RES_APK [MANIFEST RES_DIR [SOURCE_ROOT FILE...]]
  MANIFEST, RES_DIR    default src/main/AndroidManifest.xml and src/main/res (the phone app)
  SOURCE_ROOT FILE...  link only these files (paths under SOURCE_ROOT) into TARGET_DIR/kotlin-src;
                       default all of src/main/java less pom.xml's compiler excludes
  TARGET_DIR/aars/*.aar     copied there by maven-dependency-plugin
  -> TARGET_DIR/classes     each aar's classes.jar and libs/*.jar, unpacked
  -> TARGET_DIR/generated-sources/r    R.java of the app and of every aar package
  -> TARGET_DIR/resources.ap_          the compiled resource package Robolectric loads
"""
import os, re, shutil, subprocess, sys, zipfile

target, framework = sys.argv[1], sys.argv[2]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
manifest = sys.argv[3] if len(sys.argv) > 3 else os.path.join(root, "src/main/AndroidManifest.xml")
app_res = sys.argv[4] if len(sys.argv) > 4 else os.path.join(root, "src/main/res")
named = sys.argv[6:] if len(sys.argv) > 5 else None
aar_dir = os.path.join(target, "aars")
work = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources/r")
stamp = os.path.join(work, ".stamp")

aars = sorted(f for f in os.listdir(aar_dir) if f.endswith(".aar")) if os.path.isdir(aar_dir) else []
NEWER = re.compile(r"-v(3[0-9])(-|$)")


def fix_values(text):
    """Rewrites what aapt v1 with an API 29 framework rejects in a library's values file."""
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<macro name="[^"]*">[^<]*</macro>\s*', "", text)
    text = re.sub(r'<attr [^>]*name="android:[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
    text = text.replace('name="android:lStar"', 'name="android_lStar"')
    return text


def unpack():
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(work)
    macros = {}
    for aar in aars:
        name = aar[:-4]
        dest = os.path.join(work, name)
        with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
            z.extractall(dest)
        for jar in ["classes.jar"] + ["libs/" + j for j in os.listdir(os.path.join(dest, "libs"))] \
                if os.path.isdir(os.path.join(dest, "libs")) else ["classes.jar"]:
            path = os.path.join(dest, jar)
            if os.path.exists(path):
                with zipfile.ZipFile(path) as z:
                    z.extractall(classes, [n for n in z.namelist()
                                           if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        res = os.path.join(dest, "res")
        if not os.path.isdir(res):
            continue
        for folder in os.listdir(res):
            if NEWER.search(folder):
                shutil.rmtree(os.path.join(res, folder))
        for dirpath, _, files in os.walk(res):
            for f in files:
                if f.endswith(".xml") and os.path.basename(dirpath).startswith("values"):
                    p = os.path.join(dirpath, f)
                    with open(p, encoding="utf-8") as fh:
                        text = fh.read()
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                        macros[m.group(1)] = m.group(2).strip()
    # second pass: inline the macros, fix values files
    for aar in aars:
        res = os.path.join(work, aar[:-4], "res")
        if not os.path.isdir(res):
            continue
        for dirpath, _, files in os.walk(res):
            for f in files:
                if not f.endswith(".xml"):
                    continue
                p = os.path.join(dirpath, f)
                with open(p, encoding="utf-8") as fh:
                    text = fh.read()
                new = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
                if os.path.basename(dirpath).startswith("values"):
                    new = fix_values(new)
                if new != text:
                    with open(p, "w", encoding="utf-8") as fh:
                        fh.write(new)


def res_dirs():
    return [os.path.join(work, a[:-4], "res") for a in aars if os.path.isdir(os.path.join(work, a[:-4], "res"))]


def extra_values():
    """Declares every @+id up front (aapt v1 refuses forward @id references) and android_lStar."""
    ids = set()
    for d in [app_res] + res_dirs():
        for dirpath, _, files in os.walk(d):
            for f in files:
                if f.endswith(".xml"):
                    with open(os.path.join(dirpath, f), encoding="utf-8") as fh:
                        ids.update(re.findall(r"@\+id/([A-Za-z0-9_]+)", fh.read()))
    extra = os.path.join(work, "extra-res/values")
    os.makedirs(extra, exist_ok=True)
    with open(os.path.join(extra, "ids.xml"), "w") as fh:
        fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            fh.write(f'  <item type="id" name="{i}"/>\n')
        fh.write('  <attr name="android_lStar" format="float"/>\n</resources>\n')
    return os.path.dirname(extra)


def parse_symbols(path):
    """R.txt lines: '<type> <class> <name> <value>' -> {(class, name): (type, value)}"""
    out = {}
    with open(path) as fh:
        for line in fh:
            parts = line.strip().split(" ", 3)
            if len(parts) == 4:
                out[(parts[1], parts[2])] = (parts[0], parts[3])
    return out


def write_r(package, symbols, final):
    classes_ = {}
    for (cls, name), (typ, _) in symbols.items():
        if (cls, name) in final:
            t, v = final[(cls, name)]
            classes_.setdefault(cls, []).append(f"    public static {t} {name} = {v};")
    path = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as fh:
        fh.write(f"package {package};\n\npublic final class R {{\n")
        for cls in sorted(classes_):
            fh.write(f"  public static final class {cls} {{\n" + "\n".join(sorted(classes_[cls])) + "\n  }\n")
        fh.write("}\n")


def kotlin_sources():
    """Links the sources kotlinc compiles, src/main/java less the pom's compiler excludes, into
    TARGET_DIR/kotlin-src (the Kotlin plugin compiles whole source folders)."""
    out = os.path.join(target, "kotlin-src")
    shutil.rmtree(out, ignore_errors=True)
    if named is not None:
        for rel in named:
            os.makedirs(os.path.dirname(os.path.join(out, rel)), exist_ok=True)
            os.symlink(os.path.abspath(os.path.join(sys.argv[5], rel)), os.path.join(out, rel))
        return
    pom = open(os.path.join(root, "pom.xml"), encoding="utf-8").read()
    excludes = [e.replace("**", "") for e in re.findall(r"<exclude>([^<]+)</exclude>", pom)]
    src = os.path.join(root, "src/main/java")
    for dirpath, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(dirpath, f), src)
            if f.endswith((".kt", ".java")) and not any(rel.startswith(e) for e in excludes):
                os.makedirs(os.path.dirname(os.path.join(out, rel)), exist_ok=True)
                os.symlink(os.path.join(src, rel), os.path.join(out, rel))


def main():
    kotlin_sources()
    key = "\n".join(aars)
    if not (os.path.exists(stamp) and open(stamp).read() == key):
        unpack()
        with open(stamp, "w") as fh:
            fh.write(key)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = extra_values()
    # aapt's API 29 framework lacks the specialUse service type (API 34): it only reaches Robolectric
    # through the text manifest, so aapt gets a copy without it.
    aapt_manifest = os.path.join(work, "AndroidManifest.xml")
    with open(manifest, encoding="utf-8") as fh, open(aapt_manifest, "w", encoding="utf-8") as out:
        out.write(fh.read().replace('android:foregroundServiceType="specialUse"', ""))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", aapt_manifest, "-I", framework, "-J", gen, "-F", os.path.join(target, "resources.ap_"),
           "--output-text-symbols", target, "-S", app_res]
    for d in res_dirs() + [extra]:
        cmd += ["-S", d]
    subprocess.run(cmd, check=True)
    final = parse_symbols(os.path.join(target, "R.txt"))
    for aar in aars:
        d = os.path.join(work, aar[:-4])
        rtxt, man = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
        if os.path.exists(rtxt) and os.path.exists(man):
            package = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read()).group(1)
            write_r(package, parse_symbols(rtxt), final)


main()
