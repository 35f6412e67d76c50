#!/usr/bin/env python3
"""Rewrites pom.xml's build.excludes: the files of src/main/java that do not compile, found by compiling
everything, then again without the failing files, until what is left compiles (a file that needs an
excluded one fails too). Usage: python3 tools/excludes.py"""
import os, re, subprocess

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))


def failing(excludes):
    cmd = ["mvn", "-B", "-Pall", "-Dall.dir=excludes", "-Dbuild.excludes=" + (",".join(sorted(excludes)) or "nothing"), "compile"]
    out = subprocess.run(cmd, capture_output=True, text=True).stdout
    if "BUILD SUCCESS" not in out and "COMPILATION ERROR" not in out and "Compilation error" not in out:
        if not re.search(r"^\[ERROR\] .*build-src/", out, re.M):
            raise SystemExit(out[-3000:])
    lines = [l for l in out.splitlines() if l.startswith("[ERROR]") or l.startswith("e:")]
    return set(re.findall(r"build-src/(\S+?\.(?:java|kt))", "\n".join(lines)))


excludes = set()
while True:
    new = failing(excludes) - excludes
    print(len(excludes), "excluded;", len(new), "more fail", flush=True)
    if not new:
        break
    excludes |= new
pom = open("pom.xml").read()
body = "".join("      %s,\n" % e for e in sorted(excludes)) or "      nothing\n"
pom = re.sub(r"(<build\.excludes>\n).*?(    </build\.excludes>)", lambda m: m.group(1) + body + m.group(2), pom, count=1, flags=re.S)
open("pom.xml", "w").write(pom)
