#!/bin/bash
# The phone's stand-in: launches the app under Robolectric and plays steps (tap, hold, type, back, wait, open, restart, shot, put),
# one a line, from the file given as first argument or else from standard input. See stubs/standin/phone/.
# Options for the JVM (e.g. -Dphone.shots=DIR, -Dqinglv.host=URL) may be given in PHONE_OPTS.
set -e
if [ $# -gt 0 ]; then set -- "$(realpath "$1")" "${@:2}"; fi
cd "$(dirname "$0")/.."
if [ ! -d target/classes/standin/phone ]; then mvn -B -q -DskipTests test-compile; fi
if [ ! -s target/phone.cp ] || [ pom.xml -nt target/phone.cp ]; then
  mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/phone.cp -Dmdep.includeScope=test > target/phone.cp.log 2>&1 \
    || { cat target/phone.cp.log; exit 1; }
fi
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.windowManager.useRequestedSize=true --add-opens java.base/java.io=ALL-UNNAMED $PHONE_OPTS \
  -cp "$(cat target/phone.cp):target/classes:target/test-classes" standin.phone.Phone "$@"
