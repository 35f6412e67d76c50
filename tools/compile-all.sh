#!/usr/bin/env bash
# Compiles every file under src/main/java, with no exclude list, into target/all, and prints how many
# compile errors each file has (Kotlin first; then javac, which sees the Kotlin classes only once they compile).
# Usage: bash tools/compile-all.sh [-v]   (-v also prints the error lines)
cd "$(dirname "$0")/.." || exit 1
log=target/compile-all.log
mkdir -p target
mvn -B -Pall compile > "$log.kt" 2>&1
mvn -B -Pall -Dkotlin.phase=none compile > "$log.java" 2>&1
cat "$log.kt" "$log.java" > "$log"
grep -E '^(\[ERROR\]|e:) ' "$log.kt" | grep -oE 'build-src/[^: ]+\.kt' | sed 's|^build-src/||' > target/errors.txt
grep -E '^\[ERROR\] /' "$log.java" | grep -oE 'build-src/[^:]+\.java' | sed 's|^build-src/||' >> target/errors.txt
sort target/errors.txt | uniq -c | sort -rn
echo "files with errors: $(sort -u target/errors.txt | wc -l)   errors: $(wc -l < target/errors.txt)"
[ "$1" = -v ] && grep -E '^(\[ERROR\] /|e: )' "$log"
exit 0
