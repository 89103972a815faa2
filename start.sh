#!/bin/sh
# The start: builds the app, starts the API stand-in server (stubs/server) on 127.0.0.1 and runs the
# app from its launcher activity under Robolectric (src/test/java/com/ralvania/StartApp.java),
# pointed at that server by the ralvania.api.url setting.
set -e
PORT=${PORT:-8089}
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "$(cat target/classpath.txt)" stubs/server/ApiServer.java stubs/server/data.json "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
# The server compiles its source file as it starts: wait until it answers.
for i in $(seq 1 60); do
  curl -s -o /dev/null "http://127.0.0.1:$PORT/api/faq" && break
  sleep 1
done
mvn -B surefire:test -Dtest=StartApp -Dralvania.api.url="http://127.0.0.1:$PORT/"
