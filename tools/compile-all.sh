#!/usr/bin/env bash
# Compiles every file under src/main/java, with no exclude list, into target/all (or target/$ALL_DIR), and prints how many
# compile errors each file has (Kotlin first; then javac, which sees the Kotlin classes only once they compile).
# Usage: bash tools/compile-all.sh [-v]   (-v also prints the error lines)
# ALL_DIR=name builds into target/name instead of target/all, so that two runs can go side by side.
cd "$(dirname "$0")/.." || exit 1
dir=${ALL_DIR:-all}
log=target/compile-$dir.log
err=target/errors-$dir.txt
mkdir -p target
mvn -B -Pall -Dall.dir="$dir" compile > "$log.kt" 2>&1
mvn -B -Pall -Dall.dir="$dir" -Dkotlin.phase=none compile > "$log.java" 2>&1
cat "$log.kt" "$log.java" > "$log"
grep -E '^(\[ERROR\]|e:) ' "$log.kt" | grep -oE 'build-src/[^: ]+\.kt' | sed 's|^build-src/||' > $err
grep -E '^\[ERROR\] /' "$log.java" | grep -oE 'build-src/[^:]+\.java' | sed 's|^build-src/||' >> $err
sort $err | uniq -c | sort -rn
echo "files with errors: $(sort -u $err | wc -l)   errors: $(wc -l < $err)"
[ "$1" = -v ] && grep -E '^(\[ERROR\] /|e: )' "$log"
exit 0
