#!/bin/bash
# Starts the app as a user does: builds it if needed, starts the backend's stand-in on 127.0.0.1
# (port QINGLV_PORT, default 8090; its console, with the verification codes, goes to stderr), then
# the phone's stand-in with the app's hosts pointed at it. Steps come from the file given, or else
# from standard input. Usage: bash tools/start.sh [steps-file]
set -e
if [ $# -gt 0 ]; then set -- "$(realpath "$1")" "${@:2}"; fi
cd "$(dirname "$0")/.."
if [ ! -f target/.built ] || [ -n "$(find src stubs pom.xml -newer target/.built -print -quit)" ]; then
  mvn -B -q -DskipTests test-compile && touch target/.built
fi
if [ ! -s target/phone.cp ] || [ pom.xml -nt target/phone.cp ]; then
  mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/phone.cp -Dmdep.includeScope=test > target/phone.cp.log 2>&1 \
    || { cat target/phone.cp.log; exit 1; }
fi
port=${QINGLV_PORT:-8090}
java -cp "target/classes:$(cat target/phone.cp)" standin.backend.BackendServer "$port" > >(sed -u 's/^/[backend] /' >&2) 2>&1 &
backend=$!
trap 'kill $backend 2>/dev/null' EXIT
for _ in $(seq 50); do (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.2; done
PHONE_OPTS="-Dqinglv.host=http://127.0.0.1:$port/ $PHONE_OPTS" bash tools/phone.sh "$@"
