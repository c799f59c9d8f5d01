#!/bin/sh
# Stand-in for the genome server: builds the replacement server in stubs/ with javac (JDK only)
# and starts it on 127.0.0.1. Port: first argument, else $RECOGSTUB_PORT, else 8080.
# Run from the repository root or from stubs/.
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
PORT=${1:-${RECOGSTUB_PORT:-8080}}
mkdir -p "$DIR/target/classes"
javac -source 8 -target 8 -nowarn -encoding UTF-8 -d "$DIR/target/classes" "$DIR"/src/recogstub/*.java 2>/dev/null \
  || javac -source 8 -target 8 -nowarn -encoding UTF-8 -d "$DIR/target/classes" "$DIR"/src/recogstub/*.java
exec java -cp "$DIR/target/classes" recogstub.Server "$PORT" "$DIR/data" "$DIR/target/store"
