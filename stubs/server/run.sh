#!/usr/bin/env bash
# Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
# Start: bash stubs/server/run.sh [PORT]   (default 18765 = the app's default base URL http://127.0.0.1:18765)
# Compiles just the server (stubs/server + app/util/SecurityUtil, with Gson) into target/stand-in and runs it.
set -euo pipefail
cd "$(dirname "$0")/../.."
OUT=target/stand-in
mkdir -p "$OUT"
mvn -q -B -o dependency:build-classpath -Dmdep.includeArtifactIds=gson -Dmdep.outputFile="$OUT/cp.txt" >/dev/null
CP="$(cat "$OUT/cp.txt")"
javac -nowarn -encoding UTF-8 -d "$OUT" -cp "$CP" $(find stubs/server -name '*.java') src/main/java/app/util/SecurityUtil.java
exec java -cp "$OUT:$CP" server.Main "$@"
